package com.misavan.sportmediapoc;

import android.media.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * ShadowMediaPlayer that keeps the video track selected last and answers it, as the device does.
 * Like the device, it ignores start, pause and seekTo on a player that is Idle because it was just
 * made: no error, state unchanged. After reset() they fail as ShadowMediaPlayer has them fail.
 */
@Implements(MediaPlayer.class)
public class ShadowTrackMediaPlayer extends ShadowMediaPlayer {
    int selectedTrack = -1;
    private boolean wasReset;

    @Implementation
    protected void selectTrack(int index) {
        selectedTrack = index;
    }

    @Implementation
    protected int getSelectedTrack(int trackType) {
        return selectedTrack;
    }

    @Implementation
    @Override
    protected void _reset() {
        wasReset = true;
        super._reset();
    }

    private boolean justMade() {
        return getState() == State.IDLE && !wasReset;
    }

    @Implementation
    @Override
    protected void start() {
        if (!justMade()) super.start();
    }

    @Implementation
    @Override
    protected void _pause() {
        if (!justMade()) super._pause();
    }

    @Implementation
    @Override
    protected void seekTo(int msec) {
        if (!justMade()) super.seekTo(msec);
    }

    @Implementation
    @Override
    protected void seekTo(long msec, int mode) {
        if (!justMade()) super.seekTo(msec, mode);
    }
}
