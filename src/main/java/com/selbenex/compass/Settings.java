/*
 * Hosts a settings screen whose preference fragment applies the app font to listed preferences and
 * turns several entries into actions that close the screen with a result code for the caller. The
 * codes are 1 for level calibration, 2 for compass calibration, 3 after zeroing the level offsets
 * and 4 after zeroing the compass offset. Turning on the level sound opens the system tone picker
 * with request code 5, and a successful pick is stored as levelRingtone. The activity places the
 * fragment in its container, colors the status bar, makes the toolbar's navigation button close
 * the screen and hides the support action bar.
 */
package com.selbenex.compass;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.valbeto.TypeFace.TypeFaceHelper;
import com.valbeto.share.Share;

import java.util.ArrayList;

public class Settings extends AppCompatActivity {


    /**
     * Registers itself as a shared-preference listener in onCreate and unregisters in onDestroy,
     * so the two must stay paired.
     */
    public static class MyPreferenceFragment extends PreferenceFragmentCompat
            implements SharedPreferences.OnSharedPreferenceChangeListener {

        CheckBoxPreference soundWhenLevel;
        SharedPreferences prefs;
        Activity act;
        Share share;


        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Preferences are loaded here rather than in onCreatePreferences, and setCustoms
            // depends on this having run first, since findPreference needs the inflated hierarchy.
            addPreferencesFromResource(com.selbenex.compasslibrary.R.xml.pref_all);
            act=this.getActivity();
            prefs= PreferenceManager.getDefaultSharedPreferences(act);
            // Keys whose titles get the app font and color; each must exist in pref_all for the
            // helper to reach it.
            ArrayList<String> list=new ArrayList<>();
            list.add("sensor_reaction");
            list.add("sensor_sensivity");
            list.add("compassCalibration");
            list.add("showQibla");
            list.add("levelCalibration");
            list.add("resetLevelCalibration");
            list.add("vibrateWhenLevel");
            list.add("soundWhenLevel");
            list.add("resetCompassCalibration");
            TypeFaceHelper.setPrefFontColor(ApplicationUtilities.getFont(), list, this);
            TypeFaceHelper.setPrefCategoryFontColor(ApplicationUtilities.getFont(), this);
            getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
            share=new Share(act, com.selbenex.compasslibrary.R.string.select, com.selbenex.compasslibrary.R.string.app_name, com.selbenex.compasslibrary.R.string.pleasewait, com.selbenex.compasslibrary.R.string.feedBackMail, com.selbenex.compasslibrary.R.string.description, com.selbenex.compasslibrary.R.string.close, com.selbenex.compasslibrary.R.drawable.close, com.selbenex.compasslibrary.R.drawable.facebook_logout_button, com.selbenex.compasslibrary.R.drawable.facebook_login_button);
             // Each listener set here dereferences findPreference's result without a check, so
             // every key used must be defined in pref_all.
             setCustoms();
        }

        private void setCustoms(){
            // Keys of the list preferences whose dropdown entries also get the app font.
            ArrayList<String> list = new ArrayList<>();
            list.add("sensor_sensivity");
            list.add("sensor_reaction");
            TypeFaceHelper.setListPreferenceEntriesTypeface(ApplicationUtilities.getFont(), list, this);
            Preference levelCalibration=findPreference("levelCalibration");
            levelCalibration.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Result code 1 tells the caller to start level calibration once this screen
                    // closes.
                    act.setResult(1);
                    act.finish();
                    return true;
                }
            });

            Preference resetLevelCalibration=findPreference("resetLevelCalibration");
            resetLevelCalibration.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Both axis offsets are zeroed and committed synchronously before finishing,
                    // so the caller sees zeros when it handles result 3.
                    SharedPreferences.Editor editor=prefs.edit();
                    editor.putFloat("LevelCalibrationValueX",0);
                    editor.putFloat("LevelCalibrationValueY",0);
                    editor.commit();
                    act.setResult(3);
                    act.finish();
                    return true;
                }
            });

            Preference resetCompassCalibration=findPreference("resetCompassCalibration");
            resetCompassCalibration.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Same pattern as the level reset, but for the single compass offset and
                    // result code 4.
                    SharedPreferences.Editor editor=prefs.edit();
                    editor.putFloat("CompassCalibrationValue",0);
                    editor.commit();
                    act.setResult(4);
                    act.finish();
                    return true;
                }
            });

            soundWhenLevel=findPreference("soundWhenLevel");
            soundWhenLevel.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // newValue is converted through its string form: a Boolean true becomes "true"
                    // and then true, while anything else counts as false. Returning true lets the
                    // checkbox save its new value whether or not a tone is picked.
                    if (Boolean.valueOf(String.valueOf(newValue))){
                        selectLevelSound();
                    }
                    return true;
                }
            });

            Preference calibration=findPreference("compassCalibration");
            calibration.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Result code 2 tells the caller to start compass calibration.
                    act.setResult(2);
                    act.finish();
                    return true;
                }
            });
        }

        /**
         * Offers notification-type tones and passes the stored levelRingtone as the current
         * choice; request code 5 must match the case in onActivityResult.
         */
        private void selectLevelSound(){
            Intent in = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);

            in.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
            in.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, TypeFaceHelper.getSpannableString(ApplicationUtilities.getFont(), getResources().getString(com.selbenex.compasslibrary.R.string.selecttone)));
            in.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(prefs.getString("levelRingtone","")));
            startActivityForResult(in, 5);
        }

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Only RESULT_OK is handled, so cancelling the picker leaves levelRingtone unchanged
            // while the checkbox stays checked.
            if (resultCode == RESULT_OK) {
                switch(requestCode) {
                    case 5:
                        saveLevelRingtone(prefs, data);
                        break;

                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }

        /**
         * Saves the tone picked in the tone picker under levelRingtone; Preferences uses it too.
         */
        static void saveLevelRingtone(SharedPreferences prefs, Intent data) {
            // A null picked URI leaves the previously stored tone in place.
            Uri uri1 = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            if (uri1 != null) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("levelRingtone", uri1.toString());
                editor.commit();
            }
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                              String key) {


        }

        @Override
        public void onDestroy() {
            getPreferenceManager().getSharedPreferences()
                    .unregisterOnSharedPreferenceChangeListener(this);
            super.onDestroy();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.selbenex.compasslibrary.R.layout.settings_activity);
        // replace puts a fresh fragment into content1 on each onCreate, including after the
        // activity is recreated.
        getSupportFragmentManager().beginTransaction().replace(com.selbenex.compasslibrary.R.id.content1, new MyPreferenceFragment() ).commit();
        Window window = getWindow();
        // This flag is needed for setStatusBarColor on the next line to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(com.selbenex.compasslibrary.R.color.primary_dark));

        final Toolbar toolbar = findViewById(com.selbenex.compasslibrary.R.id.toolbar1);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView toolbarTitle = toolbar.findViewById(com.selbenex.compasslibrary.R.id.toolbar_title);
        toolbarTitle.setTypeface(ApplicationUtilities.getFont());
        // The toolbar from the layout is used only for its navigation button and title, and the
        // theme's support action bar is hidden.
        getSupportActionBar().hide();
    }



}
