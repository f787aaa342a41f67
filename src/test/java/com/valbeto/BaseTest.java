/*
 * Robolectric tests of the Base helpers. They check that the back activity and back bundle are
 * read from the starting intent's extras, that dates are formatted, that the connectivity check
 * follows the active network, and that images load from a URL. Each test builds its own activity
 * and shares no state with the others. The image test serves a bundled PNG from a local HTTP
 * server so the download path runs end to end.
 */
package com.valbeto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.selbenex.compass.Settings;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class BaseTest {

    @Test
    public void backActivityAndBundleComeFromTheStartingIntent() {
        // The bundle travels as the backBundle extra; Base must hand back the same contents,
        // checked through its screen key.
        Bundle back = new Bundle();
        back.putString("screen", "level");
        Intent intent = new Intent().putExtra("backActivity", Settings.class).putExtra("backBundle", back);
        Activity activity = Robolectric.buildActivity(Activity.class, intent).setup().get();
        assertEquals(Settings.class, new Base(activity).backActivity);
        // The two-argument constructor must read the extras too, not only the one-argument form.
        assertEquals("level", new Base(activity, Activity.class).backBundle.getString("screen"));
        // An activity started with no extras leaves backActivity null instead of failing.
        assertNull(new Base(Robolectric.buildActivity(Activity.class).setup().get()).backActivity);
    }

    @Test
    public void formatDateGivesDayMonthYearAndLeavesBadInput() {
        // A full timestamp is reformatted: day 05, month March, year 2024.
        assertEquals("05 March 2024", Base.FormatDate("2024-03-05T10:20:30Z"));
        // A date without the time part is returned unchanged.
        assertEquals("2024-03-05", Base.FormatDate("2024-03-05"));
    }

    @Test
    public void internetCheckFollowsTheConnectivityState() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network counts as a connection.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(Base.IsAnyInternetConnectionAvalible(activity));
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(Base.IsAnyInternetConnectionAvalible(activity));
        // With no active network at all the check must answer false, not fail.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(Base.IsAnyInternetConnectionAvalible(activity));
    }

    @Test
    public void imagesAreReadFromAUrl() throws Exception {
        // The path is relative to the module directory the tests run from; the asserted width of
        // 32 is this PNG's width.
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/close.png"));
        // Port 0 lets the system pick a free port on the loopback address, so parallel runs do not
        // clash.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/close.png", exchange -> {
            // The length is sent before the body so the client reads exactly the PNG bytes.
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/close.png";
            assertEquals(32, Base.getDrawableFromUrl(url).getWidth());
            Drawable drawable = new Base.ImageGetter().getDrawable(url);
            // ImageGetter must set the drawable's bounds to the image size; otherwise the bounds
            // width would be 0.
            assertEquals(32, drawable.getBounds().width());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
