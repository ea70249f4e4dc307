/*
 * Robolectric tests of starting and stopping MainActivity: the permission request, loading the
 * live video once the texture surfaces exist, a missing video file, and releasing the players on
 * screen off, pause and destroy. Its static helpers, which the other test classes share, read the
 * activity's player fields by reflection, read labels, imitate a seek-bar drop and build the
 * DataSource for a file path.
 */
package com.misavan.sportmediapoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.os.PowerManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.misavan.sportmediapoc.video.CustomMediaPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() throws Exception {
        Host.putFiles(null);
    }

    /**
     * Reads the private player list by its field name, so renaming mediaPlayerList in the activity
     * breaks every test that uses this helper.
     */
    static List<CustomMediaPlayer> players(MainActivity activity) {
        return ReflectionHelpers.getField(activity, "mediaPlayerList");
    }

    static CustomMediaPlayer main(MainActivity activity) {
        return ReflectionHelpers.getField(activity, "mainMediaPlayer");
    }

    /**
     * The cast holds only when the main player's shadow is a ShadowTrackMediaPlayer; the result is
     * the index last passed to selectTrack, or -1 before any call.
     */
    static int selectedTrack(MainActivity activity) {
        return ((ShadowTrackMediaPlayer) Shadow.extract(main(activity))).selectedTrack;
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Drops the seek bar at {@code progress}, as a finger lifted from it does. */
    static void dropSeekBar(MainActivity activity, int progress) {
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        // setProgress alone does not seek; the app acts in onStopTrackingTouch, and run(0) lets
        // the work that this posts run.
        seekBar.setProgress(progress);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        Host.run(0);
    }

    /**
     * Builds the DataSource from the same path the app opens, so it compares equal to what
     * getDataSource reports.
     */
    static DataSource file(String name) {
        return DataSource.toDataSource(new File(Host.root(), name).getPath());
    }

    @Test
    public void startWithPermissionLoadsLiveVideoOnceAllSurfacesReport() {
        // The permission and the media are given but no surfaces, so with no surface reported,
        // run(0) leaves the player list null.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Host.STORAGE);
        Host.giveMedia();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.run(0);
        assertNull(players(activity));

        Host.giveSurfaces(activity);
        // Once every surface reports, two seconds of play leave the main player at 2000 ms and the
        // second player at 8000 ms, 6000 ms ahead of it.
        Host.run(2000);
        List<CustomMediaPlayer> players = players(activity);
        assertEquals(file("live/live.mp4"), shadowOf(players.get(0)).getDataSource());
        assertEquals(file("live/live.mp4"), shadowOf(players.get(1)).getDataSource());
        assertEquals("Broadcast", text(activity, R.id.tvCameraLogo));
        for (CustomMediaPlayer player : players) {
            assertEquals(CustomMediaPlayer.EnumMediaState.Started, player.getState());
        }
        assertEquals(2000, main(activity).getCurrentPosition());
        assertEquals(8000, players.get(1).getCurrentPosition());
    }

    @Test
    public void startBelowAndroid81PlaysWithoutAsking() {
        int sdk = Build.VERSION.SDK_INT;
        // With SDK_INT set to O, the activity plays without asking for the permission; the real
        // value is put back in finally because the static field would otherwise carry into later
        // tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.O);
        try {
            Host.giveMedia();
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            Host.giveSurfaces(activity);
            Host.run(1000);
            assertNull(shadowOf(activity).getLastRequestedPermission());
            assertEquals(CustomMediaPlayer.EnumMediaState.Started, main(activity).getState());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void permissionIsAskedThenDenialFinishesAndGrantStarts() {
        // Denial finishes the activity; a second activity that is given the grant has three
        // players, and its main player is started.
        MainActivity denied = Host.start(false).get();
        assertEquals(Host.STORAGE, shadowOf(denied).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(denied.isFinishing());

        MainActivity granted = Host.start(true).get();
        assertEquals(3, players(granted).size());
        assertEquals(CustomMediaPlayer.EnumMediaState.Started, main(granted).getState());
        assertFalse(granted.isFinishing());
    }

    @Test
    public void missingLiveFileShowsToastWithoutCrash() {
        // assertTrue on the delete also checks that setUp wrote the file.
        assertTrue(new File(Host.root(), "live/live.mp4").delete());
        MainActivity activity = Host.start(true).get();
        Host.run(2000);
        assertEquals("재생 파일이 존재하지 않습니다", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void screenOffReleasesThePlayers() {
        MainActivity activity = Host.start(true).get();
        // The copy is taken before the release, so it still names every player that has to be
        // checked afterwards.
        List<CustomMediaPlayer> players = new ArrayList<>(players(activity));
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Host.run(0);
        for (CustomMediaPlayer player : players) {
            // END is the state ShadowMediaPlayer reports after release().
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        }
        // The test also fails if work that runs in the next two seconds throws on the released
        // players.
        Host.run(2000);
    }

    @Test
    public void pauseReleasesThePlayersAndLeavingFinishes() {
        ActivityController<MainActivity> controller = Host.start(true);
        List<CustomMediaPlayer> players = new ArrayList<>(players(controller.get()));
        controller.pause();
        for (CustomMediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        }
        // Stopping finishes the activity, but the wake lock taken at start stays held until
        // destroy.
        controller.stop();
        assertTrue(controller.get().isFinishing());
        Host.run(2000);

        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());
        controller.destroy();
        Host.run(5000);
        assertFalse(wakeLock.isHeld());
        // Duration.ZERO here means nothing is left scheduled on the main looper after destroy.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
