/*
 * Drives the launcher activity through AppHost with fake orientation readings and checks what the
 * level does with them. The bubble's x follows roll and its y follows pitch, after the saved
 * calibration is subtracted and the result is folded past ±90. The axes swap with the screen
 * rotation. Azimuth is smoothed by the sensitivity setting. Entering the level window vibrates
 * once or plays a tone, depending on the preferences. The wake lock is held while the level is
 * resumed.
 */
package com.selbenex.compass;

import static com.selbenex.compass.AppHost.bubble;
import static com.selbenex.compass.AppHost.idle;
import static com.selbenex.compass.AppHost.prefs;
import static com.selbenex.compass.AppHost.send;
import static com.selbenex.compass.AppHost.vibrating;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.Surface;
import android.view.WindowManager;

import com.selbenex.compass.view.Circle;
import com.selbenex.compasslibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LevelActivityTest {

    @Test
    public void launcherOpensTheLevelUnderApplicationUtilitiesAndKeepsTheScreenAwake() throws Exception {
        Activity level = AppHost.startLauncher().get();
        assertTrue(RuntimeEnvironment.getApplication() instanceof ApplicationUtilities);
        assertNotEquals(Typeface.DEFAULT, ApplicationUtilities.getFont());
        assertEquals(LevelActivity.class, level.getClass());
        assertTrue(level.findViewById(R.id.Circle) instanceof Circle);
        // The screen stays on because a wake lock is held once the level is running.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void wakeLockIsReleasedOnPauseAndTakenAgainOnResume() throws Exception {
        ActivityController<? extends Activity> level = AppHost.startLauncher();
        level.pause();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        level.resume();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void readingsMoveTheBubble() throws Exception {
        Activity level = AppHost.startLauncher().get();
        send(0, 5, 7);
        // Roll 7 lands on x and pitch 5 on y.
        assertArrayEquals(new float[]{7, 5}, bubble(level), 0.001f);
        send(0, -3, 2);
        assertArrayEquals(new float[]{2, -3}, bubble(level), 0.001f);
    }

    @Test
    public void bubbleSubtractsTheCalibrationAndFoldsPastNinety() throws Exception {
        prefs().edit().putFloat("LevelCalibrationValueX", 2).putFloat("LevelCalibrationValueY", -1).commit();
        Activity level = AppHost.startLauncher().get();
        send(0, 4, 9);
        // Roll 9 minus calibration 2 gives x 7, and pitch 4 minus -1 gives y 5.
        assertArrayEquals(new float[]{7, 5}, bubble(level), 0.001f);
        send(0, -101, 102);
        // Roll 102 - 2 = 100 folds back to 180 - 100 = 80, and pitch -101 + 1 = -100 folds to -80.
        assertArrayEquals(new float[]{80, -80}, bubble(level), 0.001f);
    }

    @Test
    public void bubbleFollowsTheScreenRotation() throws Exception {
        Activity level = AppHost.startLauncher().get();
        WindowManager windows = (WindowManager) level.getSystemService(Context.WINDOW_SERVICE);
        shadowOf(windows.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        send(0, 5, 7);
        // At ROTATION_90, x takes pitch 5 and y takes the negated roll, -7.
        assertArrayEquals(new float[]{5, -7}, bubble(level), 0.001f);
        shadowOf(windows.getDefaultDisplay()).setRotation(Surface.ROTATION_270);
        send(0, 5, 7);
        // At ROTATION_270 the signs flip: x is -pitch and y is roll.
        assertArrayEquals(new float[]{-5, 7}, bubble(level), 0.001f);
    }

    @Test
    public void azimuthIsLowPassedWithTheSensitivitySetting() throws Exception {
        prefs().edit().putString("sensor_sensivity", "0.5").commit();
        LevelActivity level = (LevelActivity) AppHost.startLauncher().get();
        send(100, 0, 0);
        // The first reading is taken as it is, with nothing to smooth against.
        assertEquals(100, level.degreeOriginal, 0.001f);
        send(120, 0, 0);
        // With sensitivity 0.5: 100 + 0.5 × (120 − 100) = 110.
        assertEquals(110, level.degreeOriginal, 0.001f);
    }

    @Test
    public void enteringTheLevelWindowVibratesOnce() throws Exception {
        Activity level = AppHost.startLauncher().get();
        send(0, 5, 7);
        // Pitch 5 and roll 7 lie outside the level window, so there is no signal yet.
        assertFalse(vibrating(level));
        // Pitch 0.2 and roll -0.3 lie inside the window, so entering it vibrates.
        send(0, 0.2f, -0.3f);
        assertTrue(vibrating(level));
        idle(1);
        send(0, 0.1f, 0.1f);
        // After a second the vibration has ended, and another reading inside the window does not
        // vibrate again; only entering the window signals.
        assertFalse(vibrating(level));
    }

    @Test
    public void noVibrationWhenVibrateWhenLevelIsOff() throws Exception {
        prefs().edit().putBoolean("vibrateWhenLevel", false).commit();
        Activity level = AppHost.startLauncher().get();
        send(0, 5, 7);
        send(0, 0, 0);
        assertFalse(vibrating(level));
    }

    /** Plays the level tone with soundWhenLevel on, and returns the data sources of the started players. */
    private static List<DataSource> levelTonesPlayed(Uri... tones) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        audio.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 5, 0);
        for (Uri tone : tones) {
            // MediaInfo gives a 1000 ms duration and no preparation delay; ShadowMediaPlayer needs
            // this registered before a player can use the source.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, tone), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer the level creates is collected through its shadow, including players
        // that are never started.
        ShadowMediaPlayer.setCreateListener((MediaPlayer player, ShadowMediaPlayer shadow) -> players.add(shadow));
        prefs().edit().putBoolean("soundWhenLevel", true).commit();
        AppHost.startLauncher();
        // A reading outside the window and then level readings, so the window is entered exactly
        // once.
        send(0, 5, 7);
        send(0, 0, 0);
        List<DataSource> played = new ArrayList<>();
        for (ShadowMediaPlayer player : players) {
            if (player.getState() == ShadowMediaPlayer.State.STARTED) played.add(player.getDataSource());
        }
        return played;
    }

    @Test
    public void levelSoundPlaysTheSavedTone() throws Exception {
        Uri saved = Uri.parse("content://media/internal/audio/media/7");
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        prefs().edit().putString("levelRingtone", saved.toString()).commit();
        // Both tones are playable, so only the level's choice decides which is played: the saved
        // one must win over the default.
        List<DataSource> played = levelTonesPlayed(saved, notification);
        assertEquals(List.of(DataSource.toDataSource(RuntimeEnvironment.getApplication(), saved)), played);
    }

    @Test
    public void levelSoundPlaysTheNotificationToneWhenNoneIsSaved() throws Exception {
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        List<DataSource> played = levelTonesPlayed(notification);
        assertEquals(List.of(DataSource.toDataSource(RuntimeEnvironment.getApplication(), notification)), played);
    }
}
