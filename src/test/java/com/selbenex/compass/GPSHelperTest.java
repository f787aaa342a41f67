/*
 * Tests GPSHelper. The enable-GPS prompt shows once even when asked for twice, and its positive
 * button opens the location settings and closes the prompt. openGPS and closeGPS broadcast
 * GPS_ENABLED_CHANGE, first with enabled true and then with enabled false.
 */
package com.selbenex.compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GPSHelperTest {

    @Test
    public void promptOpensTheLocationSettingsAndShowsOnlyOnce() {
        // A real activity hosts the helper because the prompt is a dialog, which needs an activity
        // context.
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        GPSHelper gps = new GPSHelper(settings);
        gps.displayPromptForEnablingGPS();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        gps.displayPromptForEnablingGPS();
        // The second request adds no dialog while the first is still showing.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        ((AlertDialog) prompt).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the click's posted work, the activity start and the dismiss, run before the checks.
        AppHost.idle(1);
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", shadowOf(settings).getNextStartedActivity().getAction());
        assertFalse(prompt.isShowing());
    }

    @Test
    public void openAndCloseBroadcastTheGpsState() {
        GPSHelper gps = new GPSHelper(RuntimeEnvironment.getApplication());
        gps.openGPS();
        gps.closeGPS();
        // Broadcasts are recorded in the order sent: openGPS's first, closeGPS's second.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("android.location.GPS_ENABLED_CHANGE", sent.get(0).getAction());
        assertTrue(sent.get(0).getBooleanExtra("enabled", false));
        assertEquals("android.location.GPS_ENABLED_CHANGE", sent.get(1).getAction());
        assertFalse(sent.get(1).getBooleanExtra("enabled", true));
    }
}
