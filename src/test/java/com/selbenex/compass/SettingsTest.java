/*
 * Tests the androidx Settings screen as reached from the level's menu, with the level paused and
 * then resumed through AppHost. Sensitivity and reaction choices take effect once the level
 * resumes: reaction maps to a sensor delay, and sensitivity 1 leaves azimuth unsmoothed. Result
 * codes 1 to 4 lead to the calibration dialogs and resets, and the level reloads calibration on
 * its return. Ticking soundWhenLevel picks a tone, while a cancel, an empty pick or unticking
 * keeps the old one. Share lists Close among its items.
 */
package com.selbenex.compass;

import static com.selbenex.compass.AppHost.bubble;
import static com.selbenex.compass.AppHost.fragment;
import static com.selbenex.compass.AppHost.openSettings;
import static com.selbenex.compass.AppHost.prefs;
import static com.selbenex.compass.AppHost.returnFrom;
import static com.selbenex.compass.AppHost.send;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.SensorManager;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.selbenex.compasslibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * DelayRecordingSensorManager replaces the SensorManager shadow, so lastDelay records each
 * registration's delay.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.DelayRecordingSensorManager.class)
public class SettingsTest {

    private static void click(ActivityController<Settings> settings, String key) {
        Preference preference = fragment(settings.get()).findPreference(key);
        // performClick runs the preference's own click handling, as a tap would.
        preference.performClick();
    }

    @Test
    public void menuOpensSettingsAndTheChosenSensitivityAndReactionTakeEffect() throws Exception {
        ActivityController<? extends Activity> level = AppHost.startLauncher();
        // With no reaction chosen, the level registers at SENSOR_DELAY_NORMAL.
        assertEquals(SensorManager.SENSOR_DELAY_NORMAL, AppHost.DelayRecordingSensorManager.lastDelay);
        ActivityController<Settings> settings = openSettings(level);
        ((ListPreference) fragment(settings.get()).findPreference("sensor_sensivity")).setValue("1");
        ((ListPreference) fragment(settings.get()).findPreference("sensor_reaction")).setValue("1");
        settings.get().finish();
        // On resume the level registers again with the new reaction, so the recorded delay changes
        // to GAME.
        returnFrom(settings, level);
        assertEquals(SensorManager.SENSOR_DELAY_GAME, AppHost.DelayRecordingSensorManager.lastDelay);
        send(100, 0, 0);
        send(120, 0, 0);
        // Sensitivity 1 leaves nothing smoothed: 100 + 1 × (120 − 100) = 120.
        assertEquals(120, ((LevelActivity) level.get()).degreeOriginal, 0.001f);
    }

    @Test
    public void reactionChoicesMapToSensorDelays() throws Exception {
        // Indexed by the stored choice 0 to 4; choices 3 and 4 both give NORMAL.
        int[] delays = {SensorManager.SENSOR_DELAY_FASTEST, SensorManager.SENSOR_DELAY_GAME,
                SensorManager.SENSOR_DELAY_UI, SensorManager.SENSOR_DELAY_NORMAL, SensorManager.SENSOR_DELAY_NORMAL};
        for (int choice = 0; choice < delays.length; choice++) {
            prefs().edit().putString("sensor_reaction", String.valueOf(choice)).commit();
            // Each launch registers once, so lastDelay is the delay for this choice.
            AppHost.startLauncher();
            assertEquals("choice " + choice, delays[choice], AppHost.DelayRecordingSensorManager.lastDelay);
        }
    }

    @Test
    public void calibrateLevelAsksAndOkStoresThePresentReadingsAsZero() throws Exception {
        ActivityController<? extends Activity> level = AppHost.startLauncher();
        // The reading present at calibration: pitch 5, roll 7.
        send(0, 5, 7);
        ActivityController<Settings> settings = openSettings(level);
        click(settings, "levelCalibration");
        assertTrue(settings.get().isFinishing());
        // Result code 1 makes the level ask before calibrating.
        assertEquals(1, shadowOf(settings.get()).getResultCode());
        returnFrom(settings, level);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(level.get().getString(R.string.msg_calibrate_level), shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle(1);
        // OK stores the present roll 7 as the x offset and pitch 5 as the y offset.
        assertEquals(7, prefs().getFloat("LevelCalibrationValueX", 0), 0.001f);
        assertEquals(5, prefs().getFloat("LevelCalibrationValueY", 0), 0.001f);
        send(0, 5, 7);
        // The same reading now gives 7 − 7 and 5 − 5, so the bubble sits at the centre.
        assertArrayEquals(new float[]{0, 0}, bubble(level.get()), 0.001f);
    }

    @Test
    public void resetLevelCalibrationWritesZerosAndTheLevelReloadsThem() throws Exception {
        prefs().edit().putFloat("LevelCalibrationValueX", 7).putFloat("LevelCalibrationValueY", 5).commit();
        ActivityController<? extends Activity> level = AppHost.startLauncher();
        send(0, 5, 7);
        // The saved calibration cancels this reading exactly.
        assertArrayEquals(new float[]{0, 0}, bubble(level.get()), 0.001f);
        ActivityController<Settings> settings = openSettings(level);
        click(settings, "resetLevelCalibration");
        assertEquals(3, shadowOf(settings.get()).getResultCode());
        assertEquals(0, prefs().getFloat("LevelCalibrationValueX", -1), 0);
        assertEquals(0, prefs().getFloat("LevelCalibrationValueY", -1), 0);
        returnFrom(settings, level);
        send(0, 5, 7);
        // The zeros are reloaded on resume, so the raw reading shows again: x 7 and y 5.
        assertArrayEquals(new float[]{7, 5}, bubble(level.get()), 0.001f);
    }

    @Test
    public void compassCalibrationShowsTheMessageAndResetWritesZero() throws Exception {
        ActivityController<? extends Activity> level = AppHost.startLauncher();
        ActivityController<Settings> settings = openSettings(level);
        click(settings, "compassCalibration");
        assertEquals(2, shadowOf(settings.get()).getResultCode());
        returnFrom(settings, level);
        assertEquals(level.get().getString(R.string.msg_calibrate_compass),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // A nonzero value, so the zero read after the reset proves a write.
        prefs().edit().putFloat("CompassCalibrationValue", 12).commit();
        settings = openSettings(level);
        click(settings, "resetCompassCalibration");
        assertEquals(4, shadowOf(settings.get()).getResultCode());
        assertEquals(0, prefs().getFloat("CompassCalibrationValue", -1), 0);
    }

    @Test
    public void tickingSoundWhenLevelPicksATone() throws Exception {
        ActivityController<Settings> settings = openSettings(AppHost.startLauncher());
        // From unticked, a click ticks it and opens the ringtone picker.
        click(settings, "soundWhenLevel");
        ShadowActivity.IntentForResult picker = shadowOf(settings.get()).getNextStartedActivityForResult();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.getAction());
        Uri tone = Uri.parse("content://media/internal/audio/media/7");
        shadowOf(settings.get()).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
        assertEquals(tone.toString(), prefs().getString("levelRingtone", null));
    }

    @Test
    public void cancelledOrEmptyPickKeepsTheToneAndUntickingOpensNothing() throws Exception {
        prefs().edit().putString("levelRingtone", "content://old").commit();
        ActivityController<Settings> settings = openSettings(AppHost.startLauncher());
        click(settings, "soundWhenLevel");
        ShadowActivity.IntentForResult picker = shadowOf(settings.get()).getNextStartedActivityForResult();
        shadowOf(settings.get()).receiveResult(picker.intent, Activity.RESULT_CANCELED,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri.parse("content://new")));
        click(settings, "soundWhenLevel");
        // A second click unticks it, and no picker opens.
        assertNull(shadowOf(settings.get()).getNextStartedActivityForResult());
        click(settings, "soundWhenLevel");
        picker = shadowOf(settings.get()).getNextStartedActivityForResult();
        // OK with no picked Uri leaves the saved tone unchanged.
        shadowOf(settings.get()).receiveResult(picker.intent, Activity.RESULT_OK, new Intent());
        assertEquals("content://old", prefs().getString("levelRingtone", null));
    }

    @Test
    public void settingsShareListsTheCloseLabel() throws Exception {
        ActivityController<Settings> settings = openSettings(AppHost.startLauncher());
        fragment(settings.get()).share.show();
        CharSequence[] items = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
        // The fourth item of the share dialog.
        assertEquals("Close", items[3].toString());
    }
}
