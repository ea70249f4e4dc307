package com.misavan.sportmediapoc;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.os.Environment;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

/**
 * What the device does for the app under Robolectric: the video files on external storage, the
 * user's answer to the storage permission, a surface for each texture view, the media durations
 * for ShadowMediaPlayer, and the passing of time with the app's background tasks.
 */
public final class Host {
    public static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /** The app's own metadata: 7*60+10 s of live video, 10 s an event. */
    public static final int LIVE_MS = 430000;
    public static final int EVENT_MS = 10000;

    private static PausedExecutorService background;

    private Host() {
    }

    public static File root() {
        return new File(Environment.getExternalStorageDirectory(), "4DLive");
    }

    /**
     * Puts live/live.mp4 and event/1.mp4 … 7.mp4 under external storage: copies of the files in
     * the folder {@code from}, or empty files when it is null (the media stand-in reads none).
     */
    public static void putFiles(String from) throws IOException {
        String[] names = {"live/live.mp4", "event/1.mp4", "event/2.mp4", "event/3.mp4", "event/4.mp4",
                "event/5.mp4", "event/6.mp4", "event/7.mp4"};
        for (String name : names) {
            File to = new File(root(), name);
            to.getParentFile().mkdirs();
            if (from == null) {
                to.createNewFile();
            } else {
                Files.copy(Paths.get(from, name), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Tells ShadowMediaPlayer the file behind each descriptor the app hands it, and gives each
     * file its duration. Background tasks run when time passes (see {@link #run}).
     */
    public static void giveMedia() {
        DataSource.setFileDescriptorTransform(Host::pathOf);
        final DataSource live = DataSource.toDataSource(new File(root(), "live/live.mp4").getPath());
        ShadowMediaPlayer.setMediaInfoProvider(source ->
                new ShadowMediaPlayer.MediaInfo(live.equals(source) ? LIVE_MS : EVENT_MS, 0));
        // Calls in a state the engine does not allow fail as on the device: error state and event.
        ShadowMediaPlayer.setCreateListener((player, shadow) ->
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    private static String pathOf(FileDescriptor fd, long offset) {
        try {
            Field field = FileDescriptor.class.getDeclaredField("fd");
            field.setAccessible(true);
            return Files.readSymbolicLink(Paths.get("/proc/self/fd/" + field.getInt(fd))).toString();
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Starts MainActivity as the device does: the media are known, the activity is
     * created and drawn (its texture views get their surfaces), and the user answers the storage
     * permission request with {@code grant}.
     */
    public static ActivityController<MainActivity> start(boolean grant) {
        giveMedia();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        giveSurfaces(activity);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        int result = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
        run(0);
        return controller;
    }

    /**
     * Gives every texture view of the activity a surface, and tells its listener, if it has one,
     * as a drawn TextureView does.
     */
    public static void giveSurfaces(MainActivity activity) {
        giveSurfaces(activity.getWindow().getDecorView());
    }

    private static void giveSurfaces(View view) {
        if (view instanceof TextureView) {
            TextureView textureView = (TextureView) view;
            SurfaceTexture surfaceTexture = new SurfaceTexture(0);
            textureView.setSurfaceTexture(surfaceTexture);
            if (textureView.getSurfaceTextureListener() != null) {
                textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(surfaceTexture, 1, 1);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                giveSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Lets {@code ms} of time pass on the main looper, running background tasks as they come. */
    public static void run(long ms) {
        long step = 100;
        for (long t = 0; ; t += step) {
            do {
                background.runAll();
                shadowOf(Looper.getMainLooper()).idle();
            } while (background.hasQueuedTasks());
            if (t >= ms) return;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(step, ms - t)));
        }
    }
}
