/*
 * Shows the settings screen inflated from pref_all and turns some entries into actions that close
 * it with a result code for the calling activity: 1 for level calibration, 2 for compass
 * calibration, and 3 or 4 after zeroing the stored level or compass calibration values. Checking
 * the sound-when-level box opens the system notification ringtone picker with request code 5.
 * onActivityResult passes an accepted pick to Settings.MyPreferenceFragment.saveLevelRingtone. The
 * activity registers as a shared-preference listener in onCreate and unregisters in onDestroy. Its
 * change callback does nothing.
 */
package com.selbenex.compass;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;

public class Preferences extends PreferenceActivity implements
		OnSharedPreferenceChangeListener {
	CheckBoxPreference soundWhenLevel;
	Activity act=this;


	@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			
			SharedPreferences sharedPreferences =  getPreferenceManager().getSharedPreferences();
	        sharedPreferences.registerOnSharedPreferenceChangeListener(this);
			addPreferencesFromResource(R.xml.pref_all);
			// Must follow addPreferencesFromResource, because findPreference only finds keys in
			// the inflated hierarchy and would return null before it.
			setButtons();
		}

	

	private void setButtons() {
		
		Preference levelCalibration = findPreference("levelCalibration");
		levelCalibration.setOnPreferenceClickListener(new OnPreferenceClickListener(){
			public boolean onPreferenceClick(Preference preference) {
				// The result is set before finish so that it is delivered when the screen closes.
				setResult(1);
				finish();
				return true;
			}
			});

		Preference resetLevelCalibration = findPreference("resetLevelCalibration");
		resetLevelCalibration.setOnPreferenceClickListener(new OnPreferenceClickListener(){
			public boolean onPreferenceClick(Preference preference) {
				// Both axes are zeroed and committed synchronously, so the stored values are
				// written before the caller reacts to result 3.
				Editor edit=getPreferenceManager().getSharedPreferences().edit();
				edit.putFloat("LevelCalibrationValueX", 0);
				edit.putFloat("LevelCalibrationValueY", 0);
				edit.commit();
				setResult(3);
				finish();
				return true;
			}
			});

		Preference resetCompassCalibration = findPreference("resetCompassCalibration");
		resetCompassCalibration.setOnPreferenceClickListener(new OnPreferenceClickListener(){
			public boolean onPreferenceClick(Preference preference) {
				Editor edit=getPreferenceManager().getSharedPreferences().edit();
				edit.putFloat("CompassCalibrationValue", 0);
				edit.commit();
				setResult(4);
				finish();
				return true;
			}
			});
				
		soundWhenLevel = (CheckBoxPreference) findPreference("soundWhenLevel");
		soundWhenLevel.setOnPreferenceChangeListener(new OnPreferenceChangeListener()
		{
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// The value goes through its string form, so both Boolean.TRUE and "true" pass.
				// Unchecking opens nothing, and returning true still lets the checkbox store its
				// new state.
				if (Boolean.valueOf(String.valueOf(newValue)) == true) {
			        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
			        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,
			                RingtoneManager.TYPE_NOTIFICATION);
			        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select Tone");
			        // A null existing URI leaves no tone preselected in the picker.
			        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
			                (Uri) null);
			        // Request code 5 must match the check in onActivityResult, or the picked tone
			        // is never saved.
			        startActivityForResult(intent, 5);
					
				}

				return true;
			}
		});
		

		Preference compassCalibration = findPreference("compassCalibration");
		compassCalibration.setOnPreferenceClickListener(new OnPreferenceClickListener(){
			public boolean onPreferenceClick(Preference preference) {
				setResult(2);
				finish();
				return true;
			}
			});
		

	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled picks and a null pick leave the saved ringtone unchanged.
		if (resultCode == RESULT_OK && requestCode == 5)
			Settings.MyPreferenceFragment.saveLevelRingtone(getPreferenceManager().getSharedPreferences(), data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		getPreferenceManager().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	/**
	 * {@inheritDoc}
	 */
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
	}

	
}
