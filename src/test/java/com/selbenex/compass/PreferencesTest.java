/*
 * Tests the Preferences screen built on android.preference. Clicking an entry finishes the screen
 * with a result code: 1 level calibration, 2 compass calibration, 3 reset level, 4 reset compass.
 * The reset entries also write zero calibration values. Unticking soundWhenLevel opens nothing,
 * ticking it opens the ringtone picker, and the picked Uri is saved as levelRingtone.
 */
package com.selbenex.compass;

import static com.selbenex.compass.AppHost.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class PreferencesTest {

    /**
     * Builds a new screen for each click, since every entry finishes the activity it is clicked
     * in.
     */
    private static Preferences click(String key) {
        Preferences screen = Robolectric.buildActivity(Preferences.class).setup().get();
        Preference preference = screen.findPreference(key);
        // Calls the click listener directly rather than through the list view.
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
        assertTrue(screen.isFinishing());
        return screen;
    }

    @Test
    public void entriesReturnTheirResultCodesAndResetsWriteZeros() {
        // Nonzero values beforehand, so the zeros read afterwards can only come from the resets.
        prefs().edit().putFloat("LevelCalibrationValueX", 7).putFloat("LevelCalibrationValueY", 5)
                .putFloat("CompassCalibrationValue", 12).commit();
        assertEquals(1, shadowOf(click("levelCalibration")).getResultCode());
        assertEquals(2, shadowOf(click("compassCalibration")).getResultCode());
        assertEquals(3, shadowOf(click("resetLevelCalibration")).getResultCode());
        // The default of -1 makes a missing key fail rather than pass as 0.
        assertEquals(0, prefs().getFloat("LevelCalibrationValueX", -1), 0);
        assertEquals(0, prefs().getFloat("LevelCalibrationValueY", -1), 0);
        assertEquals(4, shadowOf(click("resetCompassCalibration")).getResultCode());
        assertEquals(0, prefs().getFloat("CompassCalibrationValue", -1), 0);
    }

    @Test
    public void soundWhenLevelOpensTheTonePickerOnlyWhenTicked() {
        Preferences screen = Robolectric.buildActivity(Preferences.class).setup().get();
        Preference sound = screen.findPreference("soundWhenLevel");
        sound.getOnPreferenceChangeListener().onPreferenceChange(sound, false);
        // A change to false starts no activity.
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
        sound.getOnPreferenceChangeListener().onPreferenceChange(sound, true);
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri.parse("content://media/tone/7")));
        // An OK result with EXTRA_RINGTONE_PICKED_URI saves that Uri as a string under
        // levelRingtone.
        assertEquals("content://media/tone/7", prefs().getString("levelRingtone", ""));
    }
}
