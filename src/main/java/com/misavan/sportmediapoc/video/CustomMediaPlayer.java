package com.misavan.sportmediapoc.video;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * A MediaPlayer that remembers its state and the index of the view it plays on.
 */
public class CustomMediaPlayer extends MediaPlayer {

    public enum EnumMediaState {
        Prepared,
        Started,
        Paused,
        Error
    }

    private EnumMediaState state;

    /**
     * Index shared with the texture view, surface and track lists of the activity.
     */
    private int tag;

    public CustomMediaPlayer(Context context) {
        super();
    }

    @Override
    public void start() {
        super.start();
        state = EnumMediaState.Started;
    }

    @Override
    public void pause() {
        super.pause();
        state = EnumMediaState.Paused;
    }

    public EnumMediaState getState() {
        return state;
    }

    public void setState(EnumMediaState state) {
        this.state = state;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }
}
