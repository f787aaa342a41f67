/*
 * Runs the app as a command-line tool rather than as a check. Each reading from the readings
 * property goes through AppHost.send; the bubble's target and whether the level vibrated are
 * printed per reading, and the window is finally drawn to a PNG.
 */
package com.selbenex.compass;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app: mvn -q test -Dtest=StartApp -Dreadings="azimuth,pitch,roll;..."
 * Each reading goes through the SensorManager; the bubble's place and the level signal are
 * printed, and the screen is written to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        LevelActivity level = (LevelActivity) AppHost.startLauncher().get();
        // Without the property, one reading outside the level window is followed by one inside it.
        String readings = System.getProperty("readings", "0,5,7;0,0.2,0.3");
        for (String reading : readings.split(";")) {
            // Readings are separated by semicolons and values by commas; a reading with fewer than
            // three values throws when its missing index is read.
            String[] v = reading.trim().split(",");
            AppHost.send(Float.parseFloat(v[0]), Float.parseFloat(v[1]), Float.parseFloat(v[2]));
            boolean signal = AppHost.vibrating(level);
            // lx and ly are the level's own x and y for the bubble, printed to two decimals.
            System.out.printf("reading %s -> bubble at x=%.2f y=%.2f%s%n", reading.trim(), level.lx, level.ly,
                    signal ? "  LEVEL (vibrated)" : "");
            // Lets the vibration run out, so the next reading's signal is judged afresh.
            AppHost.idle(1);
        }
        View screen = level.getWindow().getDecorView();
        // Measures and lays out the window at exactly 480x800, the bitmap's size, before drawing.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        AppHost.idle(1);
        // Drawn again after a second of looper time, so animations have moved on and the last
        // drawing is what gets saved.
        screen.draw(new Canvas(bitmap));
        // FileOutputStream throws if the target directory does not exist; try-with-resources
        // closes the file even when compress fails.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to target/screen.png");
    }
}
