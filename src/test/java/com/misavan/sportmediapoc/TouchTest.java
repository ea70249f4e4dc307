/*
 * Robolectric tests that feed synthetic finger events into the activity's video texture view and
 * check the results: a tap toggles the media controller, a vertical drag seeks, a horizontal drag
 * steps the selected track, and a pinch zooms, which a camera change undoes. Each test builds
 * events through touch, which dispatches one MotionEvent and then calls Host.run(0) before the
 * next event or assertion. drag sends a down, one move and an up, so the whole gesture is judged
 * by its start and end points.
 */
package com.misavan.sportmediapoc;

import static com.misavan.sportmediapoc.StartTest.main;
import static com.misavan.sportmediapoc.StartTest.selectedTrack;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import com.misavan.sportmediapoc.video.CustomTextureView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class TouchTest {
    private MainActivity activity;
    private CustomTextureView video;

    /**
     * Runs before each test, so every test starts from a fresh activity and video view.
     */
    @Before
    public void setUp() throws Exception {
        Host.putFiles(null);
        activity = Host.start(true).get();
        video = activity.findViewById(R.id.id_textureview);
    }

    /** Sends one touch event with a pointer at each (x, y) pair. */
    private void touch(int action, float... xy) {
        // Coordinates come in x, y pairs, so an odd trailing value is ignored, and pointer ids
        // equal their array index.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with precision 1, no meta state and no flags;
        // only the pointers and the touchscreen source vary.
        video.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0));
        Host.run(0);
    }

    private void drag(float fromX, float fromY, float toX, float toY) {
        touch(MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(MotionEvent.ACTION_MOVE, toX, toY);
        touch(MotionEvent.ACTION_UP, toX, toY);
    }

    @Test
    public void tapShowsAndHidesMediaController() {
        drag(800, 450, 800, 450);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlProgress).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlCameraTitle).getVisibility());

        // A 5 px move in each direction still counts as a tap and hides the controller and marker
        // views again.
        drag(800, 450, 805, 455);
        assertEquals(View.GONE, activity.findViewById(R.id.rlProgress).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rlCameraTitle).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rlMarkerThum1).getVisibility());
    }

    @Test
    public void touchWhileVideoLoadsStillShowsController() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(Host.EVENT_MS, 1000));
        activity.findViewById(R.id.btnReplayImg1).performClick();
        // Sent after the replay click, with the player's media info set to a Host.EVENT_MS
        // duration, so the vertical drag arrives while the video loads; the following tap must
        // still show the controller.
        drag(800, 300, 800, 500);
        drag(800, 450, 800, 450);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlProgress).getVisibility());
    }

    @Test
    public void verticalDragMovesPositionByPixelsWithinDuration() {
        Host.run(300);
        int position = main(activity).getCurrentPosition();
        // A 200 px downward drag moves the position forward by 200 ms.
        drag(800, 300, 800, 500);
        assertEquals(position + 200, main(activity).getCurrentPosition());

        // A 600 px upward drag would take the position below zero, so it must leave the position
        // unchanged.
        drag(800, 800, 800, 200);
        assertEquals(position + 200, main(activity).getCurrentPosition());

        main(activity).seekTo(Host.LIVE_MS - 100);
        // With 100 ms left before Host.LIVE_MS, a 200 px drag would pass the end and is rejected.
        drag(800, 300, 800, 500);
        assertEquals(Host.LIVE_MS - 100, main(activity).getCurrentPosition());
    }

    @Test
    public void horizontalDragStepsTrackWithinViewRange() {
        activity.findViewById(R.id.btn_textureview1).performClick();
        assertEquals(2, selectedTrack(activity));

        // Going from track 2 to 7 over 160 px gives 32 px per step. The later drags show the track
        // stopping at 52 on the right and at 2 on the left.
        drag(100, 450, 260, 450);
        assertEquals(7, selectedTrack(activity));
        drag(0, 450, 1420, 450);
        assertEquals(52, selectedTrack(activity));
        drag(0, 450, 32, 450);
        assertEquals(52, selectedTrack(activity));
        drag(1599, 450, 0, 450);
        assertEquals(2, selectedTrack(activity));
        drag(100, 450, 68, 450);
        assertEquals(2, selectedTrack(activity));
    }

    @Test
    public void pinchZoomsPansAndCameraChangeResets() {
        touch(MotionEvent.ACTION_DOWN, 600, 450);
        // Puts pointer index 1 into the action bits, so the second finger is reported as going
        // down.
        int pointerDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        touch(pointerDown, 600, 450, 1000, 450);
        // The finger spread grows in eight steps of 50 px per side, from 400 px to 1200 px apart,
        // which must raise the scale factor above 1.
        for (int spread = 50; spread <= 400; spread += 50) {
            touch(MotionEvent.ACTION_MOVE, 600 - spread, 450, 1000 + spread, 450);
        }
        int pointerUp = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        touch(pointerUp, 200, 450, 1400, 450);
        touch(MotionEvent.ACTION_UP, 200, 450);
        assertTrue(video.getScaleFactor() > 1);

        // Saved so the one-finger drag that follows can be shown to pan the zoomed view while
        // keeping the zoom.
        Matrix zoomed = video.getTransform(null);
        touch(MotionEvent.ACTION_DOWN, 800, 450);
        touch(MotionEvent.ACTION_MOVE, 700, 400);
        touch(MotionEvent.ACTION_UP, 700, 400);
        assertNotEquals(zoomed, video.getTransform(null));
        assertTrue(video.getScaleFactor() > 1);

        // Switching the camera must reset the scale to exactly 1 and leave an identity transform.
        activity.findViewById(R.id.btn_textureview2).performClick();
        assertEquals(1, video.getScaleFactor(), 0);
        assertTrue(video.getTransform(null).isIdentity());
    }
}
