/*
 * Robolectric tests of the player controls on a started MainActivity: play and pause, event
 * replays, the live button, marker thumbnails, the seek bar and the periodic tick that moves the
 * labels, score and info text. Each test starts from empty video files with the permission
 * granted, lets time pass through Host.run, and reads the activity's players by reflection through
 * StartTest's helpers. Positions are compared against the second player in the activity's list,
 * which these tests take as the live point.
 */
package com.misavan.sportmediapoc;

import static com.misavan.sportmediapoc.StartTest.file;
import static com.misavan.sportmediapoc.StartTest.main;
import static com.misavan.sportmediapoc.StartTest.players;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.misavan.sportmediapoc.info.FirstFragment;
import com.misavan.sportmediapoc.video.CustomMediaPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ControllerTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Empty files are enough: the durations come from Host's provider, and ShadowMediaPlayer
        // reads no file content.
        Host.putFiles(null);
        activity = Host.start(true).get();
    }

    private String text(int id) {
        return StartTest.text(activity, id);
    }

    /**
     * The second player's position is the live point that the main player is measured against
     * here.
     */
    private int live() {
        return players(activity).get(1).getCurrentPosition();
    }

    private void dropSeekBar(int progress) {
        StartTest.dropSeekBar(activity, progress);
    }

    @Test
    public void playButtonPausesAndResumesMainPlayer() {
        // The first click pauses the playing main player and swaps the icon to play; the second
        // click resumes it and shows pause again.
        ImageView ivPlay = activity.findViewById(R.id.ivPlay);
        activity.findViewById(R.id.btnPlay).performClick();
        assertEquals(CustomMediaPlayer.EnumMediaState.Paused, main(activity).getState());
        assertEquals(R.drawable.play, shadowOf(ivPlay.getDrawable()).getCreatedFromResId());

        activity.findViewById(R.id.btnPlay).performClick();
        assertEquals(CustomMediaPlayer.EnumMediaState.Started, main(activity).getState());
        assertEquals(R.drawable.pause, shadowOf(ivPlay.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void replayButtonLoadsEventVideoAndRefusesWhileLoading() {
        // Replay button 1 loads event/7.mp4 with the Pitcher camera; the 3.5 s gives the
        // background load time to finish.
        activity.findViewById(R.id.btnReplayImg1).performClick();
        Host.run(3500);
        assertEquals(file("event/7.mp4"), shadowOf(main(activity)).getDataSource());
        assertEquals("Pitcher", text(R.id.tvCameraLogo));
        activity.findViewById(R.id.btnPlay).performClick();
        int position = main(activity).getCurrentPosition();
        Host.run(1000);
        // After the pause and one more second, the label shows the clip's own time and the seek
        // bar sits at position/100; a position of 3000 ms, for example, gives progress 30.
        assertEquals("00:00:03", text(R.id.tvDuration));
        assertEquals(position / 100, ((SeekBar) activity.findViewById(R.id.seekBar)).getProgress());

        // Two replay clicks with no time between them: the second comes while the first clip is
        // still loading, so it only brings the waiting toast.
        activity.findViewById(R.id.btnReplayImg7).performClick();
        activity.findViewById(R.id.btnReplayImg2).performClick();
        assertEquals("영상 준비 중 입니다. 잠시만 기다려 주세요.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void liveButtonPutsMainPlayerAtLivePosition() {
        // At 57 s in, dropping the seek bar at 22 leaves the main player more than a second behind
        // live.
        Host.run(57000);
        dropSeekBar(22);
        Host.run(1000);
        assertTrue(main(activity).getCurrentPosition() < live() - 1000);
        activity.findViewById(R.id.ivLive).performClick();
        // run(0) lets the posted seek run before the position is read.
        Host.run(0);
        assertEquals(live(), main(activity).getCurrentPosition());

        // After switching to camera 1 and pausing, the live button must both catch the main player
        // up and start it playing again.
        activity.findViewById(R.id.btn_textureview1).performClick();
        activity.findViewById(R.id.btnPlay).performClick();
        Host.run(2000);
        activity.findViewById(R.id.ivLive).performClick();
        Host.run(0);
        assertEquals(live(), main(activity).getCurrentPosition());
        assertEquals(CustomMediaPlayer.EnumMediaState.Started, main(activity).getState());
    }

    @Test
    public void markerThumbnailReplaysEventAndPausesTenSecondsLater() {
        // Touching the first marker thumbnail after 57 s seeks the main player to 62000 ms and
        // moves the seek bar to 22.
        Host.run(57000);
        View marker = activity.findViewById(R.id.rlMarkerThum1);
        marker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Host.run(0);
        assertEquals(62000, main(activity).getCurrentPosition());
        assertEquals(22, ((SeekBar) activity.findViewById(R.id.seekBar)).getProgress());

        // The clip still plays at 9.5 s and is paused by 11.5 s, so it stops between 72000 and
        // 74000 ms, about one event length (10000 ms) after 62000.
        Host.run(9500);
        assertEquals(CustomMediaPlayer.EnumMediaState.Started, main(activity).getState());
        Host.run(2000);
        assertEquals(CustomMediaPlayer.EnumMediaState.Paused, main(activity).getState());
        int position = main(activity).getCurrentPosition();
        assertTrue(position > 72000 && position <= 74000);
    }

    @Test
    public void seekBarActsInsideMarkerWindowsOnceLiveHasPassedTheEvent() {
        // Once live has passed the event, drops at 19, 25, 68 and 83 fall outside the marker
        // windows and leave the position alone, while 20 falls inside one and jumps to the event
        // start at 62000 ms.
        Host.run(57000);
        int position = main(activity).getCurrentPosition();
        for (int progress : new int[]{19, 25, 68, 83}) {
            dropSeekBar(progress);
            assertEquals(position, main(activity).getCurrentPosition());
        }
        dropSeekBar(20);
        assertEquals(62000, main(activity).getCurrentPosition());
    }

    @Test
    public void tickFollowsPositionWithLabelSeekBarScoreAndInfo() {
        // getInstance gives the page the pager made last; before any time passes, it already shows
        // the opening info text.
        TextView info = FirstFragment.getInstance().getView().findViewById(R.id.tvInfoScore);
        assertEquals("Live · NYM R 2 H 5", info.getText().toString());
        // At 16.5 s the clock, the seek bar (5), the hit count and the info text have all moved
        // on; 58 s more brings progress 24, the eighth-inning and total runs, and only the first
        // event icon.
        Host.run(16500);
        assertEquals("03:10:16", text(R.id.tvDuration));
        assertEquals(5, ((SeekBar) activity.findViewById(R.id.seekBar)).getProgress());
        assertEquals("6", text(R.id.tvNYMH));
        assertEquals("Pitch 1 · hit, NYM H 6", info.getText().toString());

        Host.run(58000);
        assertEquals("03:11:14", text(R.id.tvDuration));
        assertEquals(24, ((SeekBar) activity.findViewById(R.id.seekBar)).getProgress());
        assertEquals("2", text(R.id.tvNYMScore8));
        assertEquals("4", text(R.id.tvNYMR));
        assertEquals("Two runs score · NYM R 4", info.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivEvent1).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ivEvent2).getVisibility());

        Host.run(170000);
        assertEquals("Pitch 10", info.getText().toString());
    }
}
