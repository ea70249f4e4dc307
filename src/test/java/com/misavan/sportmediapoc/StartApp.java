/*
 * Runs the whole app once to look at it rather than to check it: it puts the videos under external
 * storage, starts MainActivity with the permission granted, lets the given seconds pass, prints
 * the camera, clock, seek bar and main player, and saves a picture of the screen. Native graphics
 * mode gives the drawn views real pixels.
 */
package com.misavan.sportmediapoc;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.SeekBar;

import com.misavan.sportmediapoc.video.CustomMediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app under Robolectric, the host here (see README.md):
 * {@code mvn -q test -Dtest=StartApp [-Dseconds=4] [-Dvideos=/path/to/4DLive]}.
 * Prints what the screen shows and writes it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // With no videos property, putFiles(null) writes empty files.
        Host.putFiles(System.getProperty("videos"));
        MainActivity activity = Host.start(true).get();
        // The seconds property counts whole seconds and is 4 by default; a value that is not a
        // number throws NumberFormatException.
        Host.run(Long.parseLong(System.getProperty("seconds", "4")) * 1000);

        CustomMediaPlayer player = StartTest.main(activity);
        System.out.println("camera: " + StartTest.text(activity, R.id.tvCameraLogo));
        System.out.println("time: " + StartTest.text(activity, R.id.tvDuration));
        System.out.println("seek bar: " + ((SeekBar) activity.findViewById(R.id.seekBar)).getProgress());
        // The main player field can still be null, as it is before the surfaces report, so that
        // case prints none.
        System.out.println("main player: " + (player == null ? "none" : player.getState() + " at " + player.getCurrentPosition() + " ms"));

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so drawing the decor view into it
        // paints the whole window.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/screen.png");
    }
}
