/*
 * Application base that installs MultiDex when its context is attached and keeps two static flags
 * shared across the app: whether a pro build is expected and whether it is treated as pro.
 * setIsPRO sets both, and CheckLicense starts a LicenseControl check only once a pro build is
 * expected.
 */
package com.valbeto;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.valbeto.analytics.AnaliticsTool;
import com.valbeto.license.LicenseControl;

/**
 * Multidex application base that keeps whether the pro version is expected
 * and whether it is licensed, and starts the license check.
 */
public class MyApplicationUtilities extends MultiDexApplication {

    public static boolean ISPRO = false;
    public static boolean ExpectedVersionIsPro = false;

    /**
     * A false argument leaves both flags as they are; a true one marks pro as expected and grants
     * ISPRO for every policy reason except 561.
     */
    public void setIsPRO(boolean val) {
        if (val) {
            ExpectedVersionIsPro = val;
            int licenseReason = LicenseControl.getPolicyReason(this);
            if (licenseReason != 561) {
                ISPRO = true;
            }
        }
    }

    public static void CheckLicense(final Activity activity,
                              final AnaliticsTool Tracker,
                                    final Typeface font,
                                    final String packageName,
                                    final int ZeroneAppType,
                                    final MyApplicationUtilities application) {
        if (ExpectedVersionIsPro) {
            LicenseControl licenseControl = new LicenseControl(activity,
                    Tracker, font, packageName, ZeroneAppType, application);
            licenseControl.doCheck();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

}
