/*
 * Robolectric tests of the screen around the video: the bird-view camera panel and how it hides
 * itself, the small screen's return to live, the info pager's dots, the more-information toggle
 * and the layout on rotation. Each test starts MainActivity through Host with the permission
 * granted. The controller is kept so that the rotation test can push configuration changes to the
 * same activity.
 */
package com.misavan.sportmediapoc;

import static com.misavan.sportmediapoc.StartTest.file;
import static com.misavan.sportmediapoc.StartTest.main;
import static com.misavan.sportmediapoc.StartTest.players;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.misavan.sportmediapoc.info.FirstFragment;
import com.misavan.sportmediapoc.video.CustomMediaPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class PanelTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Host.putFiles(null);
        controller = Host.start(true);
        activity = controller.get();
    }

    private String camera() {
        return StartTest.text(activity, R.id.tvCameraLogo);
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void birdViewButtonsSwitchCameraAndPanelHidesAfterFiveSeconds() {
        // Index i of the three arrays belongs together: each button must set its camera label and
        // select its track on the main player, in the order the buttons are clicked.
        int[] buttons = {R.id.btn_textureview8, R.id.btn_textureview9, R.id.btn_textureview1, R.id.btn_textureview2,
                R.id.btn_textureview3, R.id.btn_textureview4, R.id.btn_textureview5};
        String[] labels = {"Second - Third", "First - Second", "Pitcher", "Hitter", "First base", "Second base",
                "Third base"};
        // Track numbers are read back through ShadowTrackMediaPlayer, which keeps the index that
        // selectTrack was given last.
        int[] tracks = {134, 135, 2, 53, 103, 113, 122};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals(labels[i], camera());
            assertEquals(tracks[i], StartTest.selectedTrack(activity));
        }

        // The panel hides five seconds after the last click: it is still shown at 4.9 s and gone
        // at 5.1 s. btnBirdView then stands in its place until it is clicked.
        Host.run(4900);
        assertEquals(View.VISIBLE, visibility(R.id.rlBirdView));
        Host.run(200);
        assertEquals(View.GONE, visibility(R.id.rlBirdView));
        assertEquals(View.VISIBLE, visibility(R.id.btnBirdView));
        activity.findViewById(R.id.btnBirdView).performClick();
        assertEquals(View.VISIBLE, visibility(R.id.rlBirdView));
        assertEquals(View.GONE, visibility(R.id.btnBirdView));
    }

    @Test
    public void smallScreenClickLeavesEventModeAndReturnsFromEventVideo() {
        // The main player is put behind live first, so the small-screen click has a live point to
        // jump back to.
        Host.run(57000);
        StartTest.dropSeekBar(activity, 22);
        Host.run(1000);
        activity.findViewById(R.id.id_textureview_small).performClick();
        Host.run(0);
        assertEquals(players(activity).get(1).getCurrentPosition(), main(activity).getCurrentPosition());

        // From an event replay, the small screen, the live button and a seek-bar drop together
        // must bring back live.mp4, the Broadcast camera, the live icon and a started third
        // player.
        activity.findViewById(R.id.btnReplayImg1).performClick();
        Host.run(1000);
        assertEquals("Pitcher", camera());
        activity.findViewById(R.id.id_textureview_small).performClick();
        activity.findViewById(R.id.ivLive).performClick();
        StartTest.dropSeekBar(activity, 22);
        Host.run(1000);
        assertEquals(file("live/live.mp4"), shadowOf(main(activity)).getDataSource());
        assertEquals("Broadcast", camera());
        assertEquals(View.VISIBLE, visibility(R.id.ivLive));
        assertEquals(CustomMediaPlayer.EnumMediaState.Started, players(activity).get(2).getState());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(main(activity)).getState());
        int live = players(activity).get(1).getCurrentPosition();
        // The 1000 ms tolerance allows for load and seek time; three seconds later the main player
        // has moved on by about as much, and the clock label has changed.
        assertEquals(live, main(activity).getCurrentPosition(), 1000);
        String time = StartTest.text(activity, R.id.tvDuration);
        Host.run(3000);
        assertEquals(live + 3000, main(activity).getCurrentPosition(), 1000);
        assertNotEquals(time, StartTest.text(activity, R.id.tvDuration));
    }

    @Test
    public void swipingInfoPagerSwapsSelectedDot() {
        ViewPager pager = activity.findViewById(R.id.vpInfo);
        // Only the current page's dot uses pager_circle_select.
        pager.setCurrentItem(1);
        assertEquals(R.drawable.pager_circle,
                shadowOf(activity.findViewById(R.id.vPagerCircle1).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.pager_circle_select,
                shadowOf(activity.findViewById(R.id.vPagerCircle2).getBackground()).getCreatedFromResId());
        pager.setCurrentItem(0);
        assertEquals(R.drawable.pager_circle_select,
                shadowOf(activity.findViewById(R.id.vPagerCircle1).getBackground()).getCreatedFromResId());
    }

    @Test
    public void moreInformationHidesBirdViewAndCameraMoreBringsItBack() {
        // More information hides the bird view and its own button and opens llMoreInfo on the
        // first info page; btnCameraMore there reverses all three.
        activity.findViewById(R.id.btnMoreInformation).performClick();
        View fragment = FirstFragment.getInstance().getView();
        assertEquals(View.GONE, visibility(R.id.rlBirdView));
        assertEquals(View.GONE, visibility(R.id.btnMoreInformation));
        assertEquals(View.VISIBLE, fragment.findViewById(R.id.llMoreInfo).getVisibility());

        fragment.findViewById(R.id.btnCameraMore).performClick();
        assertEquals(View.GONE, fragment.findViewById(R.id.llMoreInfo).getVisibility());
        assertEquals(View.VISIBLE, visibility(R.id.rlBirdView));
        assertEquals(View.VISIBLE, visibility(R.id.btnMoreInformation));
    }

    @Test
    public void orientationChangeMovesLayoutWithoutRecreating() {
        // configurationChange keeps the same activity instance, so the activity applies each
        // layout itself: landscape hides rlTop, sets the video area to 1600 and sets the first
        // marker's start margin to 734.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertSame(activity, controller.get());
        assertEquals(View.GONE, visibility(R.id.rlTop));
        assertEquals(1600, activity.findViewById(R.id.rlTexture).getLayoutParams().height);
        RelativeLayout.LayoutParams marker = (RelativeLayout.LayoutParams) activity.findViewById(R.id.rlMarkerThum1).getLayoutParams();
        assertEquals(734, marker.getMarginStart());

        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertEquals(View.VISIBLE, visibility(R.id.rlTop));
        // marker still holds the params object read in landscape, so 254 passes only if the
        // activity changes that same object.
        assertEquals(900, activity.findViewById(R.id.rlTexture).getLayoutParams().height);
        assertEquals(254, marker.getMarginStart());
    }
}
