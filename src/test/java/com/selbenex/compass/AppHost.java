/*
 * Static helpers that stand in for the device and the system in Robolectric tests. startLauncher
 * adds a fake orientation sensor to the shadow SensorManager, then starts whichever activity the
 * manifest marks as launcher. send feeds readings to that sensor's listeners, so it only reaches a
 * launch made after startLauncher stored the sensor. bubble reads where the Circle's animation
 * ends. openSettings and returnFrom act out the round trip to Settings with request code 1,
 * pausing and resuming the level as Android would. DelayRecordingSensorManager records each
 * registration's delay for tests that install it with @Config.
 */
package com.selbenex.compass;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Matrix;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.selbenex.compasslibrary.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;

/** The host's part: the device's orientation sensor, and starting activities as Android does. */
public class AppHost {
    /**
     * Set by startLauncher and read by send; each launch replaces it, so readings always go to the
     * latest launch's sensor.
     */
    static Sensor orientation;

    static SensorManager sensors() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    @SuppressWarnings("deprecation")
    public static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    public static ActivityController<? extends Activity> startLauncher() throws Exception {
        // The sensor is added before the activity is built, so it already exists when the activity
        // registers for orientation during setup.
        orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        shadowOf(sensors()).addSensor(orientation);
        Context app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Resolves the launcher from the manifest rather than naming a class; get(0) takes the
        // first match and throws if none is declared.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        // setup drives the activity through create, start and resume until it is visible before
        // the controller is returned.
        return Robolectric.buildActivity(type, main).setup();
    }

    /** Sends one orientation reading through the SensorManager. */
    public static void send(float azimuth, float pitch, float roll) {
        // The shadow hands this event straight to the listeners registered for the orientation
        // sensor, so the activity has handled it when send returns.
        shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(orientation).setValues(new float[]{azimuth, pitch, roll}).build());
    }

    /** Whether the level signal's vibration is running now. */
    public static boolean vibrating(Activity level) {
        return shadowOf((Vibrator) level.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
    }

    /**
     * Advances the main looper's clock, running every posted or delayed task that falls due within
     * that span.
     */
    public static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Where the bubble's last animation leaves it: {x, y}. */
    public static float[] bubble(Activity level) {
        Animation move = level.findViewById(R.id.Circle).getAnimation();
        Transformation t = new Transformation();
        // Sizes a 60x60 view in a 480x800 parent; these sizes only matter to animations given in
        // relative units.
        move.initialize(60, 60, 480, 800);
        move.setStartTime(0);
        // With start time 0, asking at time equal to the duration yields the animation's end
        // state, the bubble's resting place.
        move.getTransformation(move.getDuration(), t);
        float[] m = new float[9];
        t.getMatrix().getValues(m);
        // The matrix's translate entries, x first and then y.
        return new float[]{m[Matrix.MTRANS_X], m[Matrix.MTRANS_Y]};
    }

    /** Clicks the level's settings menu item and opens the Settings it asks for. */
    public static ActivityController<Settings> openSettings(ActivityController<? extends Activity> level) {
        shadowOf(level.get()).clickMenuItem(R.id.action_settings);
        ShadowActivity.IntentForResult asked = shadowOf(level.get()).getNextStartedActivityForResult();
        assertEquals(Settings.class.getName(), asked.intent.getComponent().getClassName());
        // Request code 1 is the one the level must see again in onActivityResult.
        assertEquals(1, asked.requestCode);
        // The level is paused as Android does when another activity covers it, so returnFrom's
        // resume is a real pause/resume cycle.
        level.pause();
        return Robolectric.buildActivity(Settings.class, asked.intent).setup();
    }

    /** Hands a finished Settings' result back to the level, which then resumes. */
    public static void returnFrom(ActivityController<Settings> settings, ActivityController<? extends Activity> level) {
        ShadowActivity shadow = shadowOf(settings.get());
        // receiveResult matches the earlier request by its intent, so the level's onActivityResult
        // gets request code 1 along with Settings' result code and data.
        shadowOf(level.get()).receiveResult(settings.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        level.resume();
        // Lets work the level posts on resume, such as dialogs or re-registration, run before the
        // test looks.
        idle(1);
    }

    public static Settings.MyPreferenceFragment fragment(Settings settings) {
        // The preference fragment sits in the content1 container of Settings' layout.
        return (Settings.MyPreferenceFragment) settings.getSupportFragmentManager().findFragmentById(R.id.content1);
    }

    /** The SensorManager shadow, recording the delay of the last registration. */
    @Implements(SensorManager.class)
    public static class DelayRecordingSensorManager extends ShadowSensorManager {
        /**
         * -1 until a listener is registered; each registration overwrites it, so it holds only the
         * latest delay.
         */
        static int lastDelay = -1;

        @Implementation
        @Override
        protected boolean registerListener(SensorEventListener listener, Sensor sensor, int delay) {
            // Records before delegating, so the shadow still keeps the listener and later sensor
            // events still reach it.
            lastDelay = delay;
            return super.registerListener(listener, sensor, delay);
        }
    }
}
