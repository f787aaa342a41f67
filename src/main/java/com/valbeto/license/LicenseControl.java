/*
 * Runs a Google Play license check and reacts to its result. doCheck calls the LicenseChecker,
 * which calls back allow, dontAllow or applicationError. allow and dontAllow log the result, send
 * an analytics event and store the policy reason, except RETRY, in the licensing preferences. A
 * NOT_LICENSED result, or a RETRY after a stored NOT_LICENSED, shows a dialog that exits the
 * process. onDestroy releases the checker.
 */
package com.valbeto.license;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.Policy;
import com.google.android.vending.licensing.ServerManagedPolicy;
import com.valbeto.MyApplicationUtilities;
import com.valbeto.R;
import com.valbeto.TypeFace.TypeFaceHelper;
import com.valbeto.analytics.AnaliticsTool;

public class LicenseControl implements LicenseCheckerCallback {

    // Placeholder salt for the license response obfuscator
    private static final byte[] SALT = new byte[]{
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };
    private LicenseChecker mChecker;
    Activity act;
    Typeface typeface;
    String publicKey;
    int dialogTheme;
    AnaliticsTool anlt;
    String deviceId;
    MyApplicationUtilities applicationUtility;
    Handler mHandler;

    public LicenseControl(Activity activity, AnaliticsTool mtracker,
                          Typeface typeface, String publicKey, int dialogTheme, MyApplicationUtilities applicationUtility) {
        this.act = activity;
        this.anlt = mtracker;
        this.typeface = typeface;
        this.publicKey = publicKey;
        this.dialogTheme = dialogTheme;
        this.applicationUtility = applicationUtility;
        // The device id is read before the checker is built because the policy is built with it,
        // and it is also sent in each analytics event label.
        deviceId =
                Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        // new Handler() binds to the looper of the constructing thread. displayErrorDialog posts
        // to it, so the dialog is built on that thread even when the callback arrives on another
        // one.
        mHandler = new Handler();
        mChecker = new LicenseChecker(
                activity, new ServerManagedPolicy(activity, new AESObfuscator(
                        SALT, activity.getPackageName(), deviceId)), publicKey);

    }

    private void displayErrorDialog() {
        mHandler.post(new Runnable() {
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(act
                        , dialogTheme);
                builder.setMessage(TypeFaceHelper.getSpannableString(typeface,
                        act.getResources().getString(R.string.licenseError)));
                // The OK button and any dismissal both call System.exit(0), so the app cannot go
                // on past this dialog.
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        System.exit(0);
                    }
                });
                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        System.exit(0);
                    }
                });
                builder.show();
            }
        });
    }

    int tryCount = 0;

    public void doCheck() {
        tryCount++;
        // Example: calls one to five reach checkAccess, and the sixth and later return at once, so
        // RETRY loops stop after five checks.
        if (tryCount > 5) return;
        try {
            mChecker
                    .checkAccess((LicenseCheckerCallback) this);
        } catch (Exception e) {
            displayErrorDialog();
        }
    }

    @Override
    public void allow(int policyReason) {
        setPolicyReason(policyReason, act);
        // ISPRO is static, so it is set for the whole process, not just this activity.
        MyApplicationUtilities.ISPRO = true;
        Log.i("licence", "policyReason:" + policyReason);
        anlt.sendEvent(
                "License",
                "allow",
                "Device ID:" + deviceId + ", Policy Reason" + policyReason);
    }

    @Override
    public void dontAllow(int policyReason) {
        // When the activity is finishing, no event is sent, nothing is stored and no dialog is
        // shown.
        if (act.isFinishing()) {
            return;
        }
        anlt.sendEvent(
                "License",
                "dontAllow",
                "Device ID:" + deviceId + ", Policy Reason" + policyReason);
        // RETRY is not stored, so an earlier NOT_LICENSED stays in preferences for the check
        // below.
        if (!(policyReason == Policy.RETRY)) {
            setPolicyReason(policyReason, act);
        }
        Log.i("licence", "policyReason:" + policyReason);
        if (policyReason == Policy.NOT_LICENSED) {
            MyApplicationUtilities.ISPRO = false;
            displayErrorDialog();
        } else if (policyReason == Policy.RETRY) {
            // Example: with NOT_LICENSED stored, a RETRY shows the dialog at once. With nothing
            // stored, getPolicyReason returns RETRY, so doCheck runs again. Any other reason only
            // logs, reports and stores.
            if (getPolicyReason(act) != Policy.NOT_LICENSED) {
                doCheck();
            } else {
                displayErrorDialog();
            }
        }
    }

    @Override
    public void applicationError(int errorCode) {
        // Application errors are only logged, so ISPRO stays unchanged and no dialog or retry
        // follows.
        Log.i("licence", "errorCode:" + errorCode);
    }

    public static int getPolicyReason(Context context) {
        final SharedPreferences prefs =
                context.getSharedPreferences("licensing", Context.MODE_PRIVATE);
        // With nothing stored, the default is RETRY, which dontAllow does not treat as unlicensed.
        return prefs.getInt("policyReason", Policy.RETRY);
    }

    private static void setPolicyReason(int policyReason, Context context) {
        final SharedPreferences prefs =
                context.getSharedPreferences("licensing", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("policyReason", policyReason);
        // commit writes synchronously, so the reason is saved before the callback continues.
        editor.commit();
    }

    public void onDestroy() {
        mChecker.onDestroy();
    }
}
