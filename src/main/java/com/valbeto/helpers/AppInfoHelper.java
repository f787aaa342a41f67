package com.valbeto.helpers;

import android.app.Activity;
import android.content.pm.PackageManager;

public class AppInfoHelper {

    /**
     * The app's versionName from the package manager, or an empty string when the package is
     * not found.
     */
    public static String getAppVersion(Activity act) {
        try {
            return act.getPackageManager().getPackageInfo(act.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
