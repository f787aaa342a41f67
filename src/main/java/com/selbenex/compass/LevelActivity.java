/*
 * Shows a bubble level: a circle view is moved by animation to follow the device's pitch and roll,
 * read from the orientation sensor. Readings are smoothed and remapped for landscape rotations.
 * They are then shifted by a stored calibration offset and folded into ±90 degrees. The circle is
 * animated from its last position to the new one. When both axes come within one degree of zero
 * after having been outside that window, the device vibrates and may play a sound. Preferences
 * supply the sensor rate, smoothing factor, calibration and feedback choices.
 */
package com.selbenex.compass;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Surface;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;

import com.selbenex.compass.view.Circle;
import com.selbenex.compasslibrary.R;

import java.util.concurrent.ExecutorService;

public class LevelActivity extends Activity implements SensorEventListener
{
	private SensorManager mSensorManager;
	private static final int ORIENTATION_270=Surface.ROTATION_270;
	private static final int ORIENTATION_90=Surface.ROTATION_90;
	/**
	 * Offsets subtracted from the raw readings so that the pose saved by CalibrateLevel reads as
	 * level; loaded from preferences with default 0.
	 */
	float LevelCalibrationValueX;
	float LevelCalibrationValueY;
	LocationManager locationManager;
	SharedPreferences prefs;
	String sensor_reaction;
	static float ALPHA = 0.25f; // low-pass factor: 1 applies no filtering, smaller values smooth more but react slower
	/**
	 * Smoothed sensor values; null until the first event, then reused as the filter state.
	 */
	protected float[] gravSensorVals;
	Activity act = this;
	float lastDrawedDegree=-1;
	protected PowerManager.WakeLock mWakeLock;
	ExecutorService mThreadExecutor = null;
	double qiblaBearing = -1;
	double qiblaDistance;
	float degreeOriginal;
	private Circle hareketli;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.level);

		prefs = PreferenceManager.getDefaultSharedPreferences(act);	
		
		LevelCalibrationValueX = prefs.getFloat("LevelCalibrationValueX", 0);
		LevelCalibrationValueY = prefs.getFloat("LevelCalibrationValueY", 0);

		// The smoothing factor is stored as text; Float.valueOf throws NumberFormatException if
		// the stored string is not a number.
		ALPHA = Float.valueOf(prefs.getString("sensor_sensivity", "0.25"));
		prepareScreenAwake();
		
		hareketli = findViewById(R.id.Circle);
		
		mSensorManager=(SensorManager)getSystemService(Context.SENSOR_SERVICE);
	
	}

	@SuppressLint("InvalidWakeLockTag") private void prepareScreenAwake(){
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// The dim wake lock is taken in onCreate with no timeout, keeping the screen on while
		// levelling; onPause releases it and onResume takes it again.
		mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
		mWakeLock.acquire();
	}
	
	@Override
	protected void onResume()
	{
	    super.onResume();	 
	    // Guarded so that the lock already taken in onCreate is not acquired a second time on the
	    // first resume.
	    if(!mWakeLock.isHeld())
	    	mWakeLock.acquire();
	    registerSensor();
	}
private void registerSensor(){
	// Removes this listener from the orientation sensor before registering again, so a changed
	// rate replaces the old registration instead of adding a second one.
	if(mSensorManager.getSensorList(Sensor.TYPE_ORIENTATION).size()>0)
		mSensorManager.unregisterListener(this,mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION));
	
		int prefCompass=SensorManager.SENSOR_DELAY_NORMAL;
		
		// The preference holds a SensorManager delay constant as text; a value matching none of
		// the four constants keeps the normal delay.
		sensor_reaction = prefs.getString("sensor_reaction", String.valueOf(SensorManager.SENSOR_DELAY_NORMAL));
		if(sensor_reaction.equalsIgnoreCase(SensorManager.SENSOR_DELAY_NORMAL+""))
			prefCompass=SensorManager.SENSOR_DELAY_NORMAL;
		else if(sensor_reaction.equalsIgnoreCase(SensorManager.SENSOR_DELAY_UI+""))
			prefCompass=SensorManager.SENSOR_DELAY_UI;
		else if(sensor_reaction.equalsIgnoreCase(SensorManager.SENSOR_DELAY_GAME+""))
			prefCompass=SensorManager.SENSOR_DELAY_GAME;
		else if(sensor_reaction.equalsIgnoreCase(SensorManager.SENSOR_DELAY_FASTEST+""))
			prefCompass=SensorManager.SENSOR_DELAY_FASTEST;
				
		mSensorManager.registerListener(this,mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),prefCompass);
	}
	@Override
	protected void onPause()
	{
		super.onPause();				
		// Unregisters from every sensor so no events arrive while paused; onResume registers
		// again.
		if(mSensorManager != null)
			mSensorManager.unregisterListener(this);
		if(mWakeLock.isHeld())
			mWakeLock.release();
	}	
	
	
	/**
	 * Maps a bearing in degrees to a localized compass point. Ranges share their end points and
	 * the first match wins, so 30 gives N and 60 gives NE. Anything below 30, negatives included,
	 * or from 330 upward gives N.
	 */
	private String GetDirection(float bearing)
    {
    	String direction="";
        if (330 <= bearing || 30 >= bearing)
        	direction = act.getResources().getString(R.string.N);
        else if (30 <= bearing && 60 >= bearing)
        	direction = act.getResources().getString(R.string.NE);
        else if (60 <= bearing && 120 >= bearing)
        	direction = act.getResources().getString(R.string.E);
        else if (120 <= bearing && 150 >= bearing)
        	direction = act.getResources().getString(R.string.SE);
        else if (150 <= bearing && 210 >= bearing)
        	direction = act.getResources().getString(R.string.S);
        else if (210 <= bearing && 240 >= bearing)
        	direction = act.getResources().getString(R.string.SW);
        else if (240 <= bearing && 300 >= bearing)
        	direction = act.getResources().getString(R.string.W);
        else if (300 <= bearing && 330 >= bearing)
        	direction = act.getResources().getString(R.string.NW);
        // Empty only when bearing is NaN, since every comparison then fails.
        return direction;
    }

    
    /**
     * Exponential smoothing is applied to index 0 only, while indices 1 and 2 are copied
     * unfiltered. On the first call output is null, and the input array itself becomes the state.
     * Example with ALPHA 0.25: previous 100 and new 120 give 100 + 0.25 × 20 = 105.
     */
    protected float[] lowPass(float[] input, float[] output) {
        if (output == null) return input;
        
        output[0] = output[0] + ALPHA * (input[0] - output[0]);
        output[1] = input[1];
        output[2] = input[2];
        return output;
    }
// Pitch (given in degrees: rotation around the x axis (front to back),
	// Roll(given in degrees: rotation around the y axis (side to side)
	public void onSensorChanged(SensorEvent event)
	{
		float degreeOffset=0;
		// event.values[0] = azimuth
		gravSensorVals = lowPass(event.values.clone(), gravSensorVals);
		
		WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);
		// Pitch and roll are swapped and negated per screen rotation so the circle moves along the
		// screen's own axes. Rotations 0 and 180 both use the default mapping with no degree
		// offset.
		int rotation = manager.getDefaultDisplay().getRotation();
		switch(rotation)
		{
			case ORIENTATION_270:
				degreeOffset=90;
				lxOriginal=-gravSensorVals[1];
				lyOriginal=gravSensorVals[2];
				break;
			case ORIENTATION_90:
				degreeOffset=-90;
				lxOriginal=gravSensorVals[1];
				lyOriginal=-gravSensorVals[2];
				break;
			default:
				lxOriginal=gravSensorVals[2];
				lyOriginal=gravSensorVals[1];
				break;
		}

		// Subtracting the calibration offset makes the saved pose the zero point.
		float xCalibrated= lxOriginal-LevelCalibrationValueX;
		float yCalibrated=lyOriginal-LevelCalibrationValueY;

		// Values beyond ±90 are folded back by mirroring about ±90: -120 becomes -60, and 130
		// becomes 50.
		if (yCalibrated < -90)
			yCalibrated = -180 - yCalibrated;
		if (yCalibrated > 90)
			yCalibrated = 180 - yCalibrated;
	
		if (xCalibrated < -90)
			xCalibrated = -180 - xCalibrated;
		if (xCalibrated > 90)
			xCalibrated = 180 - xCalibrated;

		// Signal only when the device has just become level
		if ((xCalibrated<1 && xCalibrated>-1) && (1 >yCalibrated && yCalibrated>-1))
		{
			// lx and ly still hold the previous position, so feedback fires only on the event that
			// enters the ±1 window, not on every level reading. Both start at 0, so a device that
			// is level on the very first reading gives no feedback.
			if ((lx > 1 || lx < -1)|| (ly > 1 || ly < -1))
			{
				Vibrate();
				PlayLevelSound();
			}
		}
		
		// Animates from the previous calibrated values to the new ones, using the degree numbers
		// directly as pixel offsets. fillAfter keeps the circle at the end point until the next
		// event starts a new animation.
		TranslateAnimation animation = new TranslateAnimation(lx, xCalibrated, ly, yCalibrated);
		
		animation.setDuration(210);
		animation.setFillAfter(true);
		hareketli.startAnimation(animation);		
	
		// Updated only after the level test and the animation, because both need the previous
		// values.
		lx=xCalibrated;
		ly=yCalibrated;	
		// Azimuth plus the rotation offset, rounded: an azimuth of 45.6 at rotation 270 gives 136.
		degreeOriginal=Math.round(gravSensorVals[0]+degreeOffset);
	}

	/**
	 * Last calibrated position shown, in degrees; it is the start point of the next animation and
	 * the basis of the "was not level" test.
	 */
	float lx=0;
	float ly=0;
	
	private void Vibrate()
	{
		// Vibration is on by default. The level sound in PlayLevelSound is off by default.
		if (prefs.getBoolean("vibrateWhenLevel", true))
		{
			Vibrator vibrator = (Vibrator) act.getSystemService(Context.VIBRATOR_SERVICE);
			// Vibrates for 500 ms.
			vibrator.vibrate(500);
			Log.v("vibrated", "vibrated");
		}
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item)
	{
		switch (item.getItemId()) {
		case R.id.action_settings:
			// Request code 1 is the one onActivityResult checks before reloading settings.
			startActivityForResult(new Intent(act, Settings.class), 1);
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater mi = getMenuInflater();
		mi.inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * Saves the current raw, uncalibrated readings as the new zero offsets, both in preferences
	 * through a synchronous commit and in the fields. The next event therefore reads this pose as
	 * level.
	 */
	private void CalibrateLevel()
	{
		SharedPreferences.Editor editor = prefs.edit();
		editor.putFloat("LevelCalibrationValueX", lxOriginal);
		editor.putFloat("LevelCalibrationValueY", lyOriginal);
		editor.commit();	
		LevelCalibrationValueX=lxOriginal;
		LevelCalibrationValueY=lyOriginal;
	}
	private void PlayLevelSound() 
	{
		if (prefs.getBoolean("soundWhenLevel", false))
		{
			String levelRingtone = prefs.getString("levelRingtone", "");
			// An empty stored value selects the default notification sound; otherwise the stored
			// string is parsed as a ringtone URI.
			Uri notification = levelRingtone.isEmpty() ? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION) : Uri.parse(levelRingtone);
			Ringtone r = RingtoneManager.getRingtone(act, notification);
			r.play();
		}
	}
	
	ValueAnimator animator;

	Bitmap bmp;
	BitmapDrawable draw;
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{

	}

	@Override
	public void onStart()
	{
	   super.onStart();   
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
	    if(requestCode==1){
	    	// Re-registers only when the stored rate differs from the one read at the last
	    	// registration.
	    	if(sensor_reaction!=null && ! sensor_reaction.equalsIgnoreCase(prefs.getString("sensor_reaction", "1"))){
	    	registerSensor();	    		
	    	}
    		ALPHA = Float.valueOf(prefs.getString("sensor_sensivity", "0.25"));
	    	// Result codes from the settings screen: 1 asks to calibrate the level, 2 shows
	    	// compass calibration advice, and 3 reloads offsets already stored in preferences.
	    	switch (resultCode) {
				case 1:
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this,android.R.style.Theme_Holo_Dialog);
					alertDialogBuilder.setMessage(R.string.msg_calibrate_level)
					.setTitle(R.string.menu_calibrate_level)
						.setPositiveButton(R.string.menu_ok,new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
								try {
									// Uses the latest raw readings; before any sensor event these
									// are still 0, so zero offsets are stored.
									CalibrateLevel();
								} catch (NullPointerException e) { }
							}
						})
						.setNegativeButton(R.string.menu_cancel,new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {}
						});
					AlertDialog calibrateAlertDialog = alertDialogBuilder.create();
					calibrateAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					WindowManager.LayoutParams wmlpt = calibrateAlertDialog.getWindow().getAttributes();
					// The dialog is placed at the bottom, horizontally centred, before it is
					// shown.
					wmlpt.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
					calibrateAlertDialog.show();
					break;
				case 2:

					AlertDialog.Builder alertDialogBuilder2 = new AlertDialog.Builder(this,android.R.style.Theme_Holo_Dialog);
					alertDialogBuilder2.setMessage(R.string.msg_calibrate_compass)
					.setTitle(R.string.menu_calibrate_compass)
						.setPositiveButton(R.string.menu_ok,new DialogInterface.OnClickListener() {
							// OK only closes this dialog; nothing is calibrated here.
							public void onClick(DialogInterface dialog,int id) {
							}
						})
						.setNegativeButton(R.string.menu_cancel,new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {}
						});
					AlertDialog calibrateAlertDialog2 = alertDialogBuilder2.create();
					calibrateAlertDialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
					WindowManager.LayoutParams wmlp2 = calibrateAlertDialog2.getWindow().getAttributes();
					wmlp2.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
					calibrateAlertDialog2.show();						
					break;
				case 3:
					LevelCalibrationValueX = prefs.getFloat("LevelCalibrationValueX", 0);
					LevelCalibrationValueY = prefs.getFloat("LevelCalibrationValueY", 0);
					break;

			}
	    }
	    super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Latest raw pitch and roll after rotation remapping but before calibration; CalibrateLevel
	 * saves these values.
	 */
	float lxOriginal=0;
	float lyOriginal=0;

}
