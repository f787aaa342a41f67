package com.selbenex.compass;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.Policy;
import com.google.android.vending.licensing.ServerManagedPolicy;
import com.valbeto.TypeFace.TypeFaceHelper;
import com.valbeto.analytics.AnaliticsTool;

public class LicenseControl implements LicenseCheckerCallback{
    /**
     * Created once in the constructor, reused by every doCheck call and released in onDestroy.
     */
    private LicenseChecker mChecker;
    Activity act;
    // A handler on the UI thread.
    Handler mHandler;
    private static final String
            BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
    private static final byte[] SALT = new byte[] {
            0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0
    };

    String deviceId;
    AnaliticsTool anlt;
    public LicenseControl(final Activity act, AnaliticsTool anlt) {
        this.act = act;
        this.anlt = anlt;
        deviceId = android.provider.Settings.Secure.getString(act.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        // Binds to the looper of the thread running the constructor, so the constructor has to run
        // on the UI thread for posted dialogs to appear there.
        mHandler = new Handler();
        mChecker =
                new LicenseChecker(act, new ServerManagedPolicy(act, new AESObfuscator(SALT, act.getPackageName(), deviceId)), BASE64_PUBLIC_KEY
                );
    }
    /**
     * Posting to mHandler moves dialog work onto the handler's thread, since license callbacks may
     * arrive elsewhere; both the OK button and any dismissal call System.exit(0), so the user
     * cannot continue past the message.
     */
    private void displayErrorDialog() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(act, com.selbenex.compasslibrary.R.style.AppCompatAlertDialogStyle);
                    builder.setMessage(TypeFaceHelper.getSpannableString(ApplicationUtilities.getFont(), act.getResources().getString(com.selbenex.compasslibrary.R.string.licenseError)));
                    builder.setPositiveButton(com.selbenex.compasslibrary.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            System.exit(0);
                        }
                    });

                    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            System.exit(0);
                        }
                    });
                builder.show();
            }
        });
    }

    /**
     * Asynchronous: the answer arrives later through allow, dontAllow or applicationError, and
     * dontAllow calls this again on RETRY, so each RETRY leads to another check.
     */
    public void doCheck(){
        mChecker.checkAccess(this);
    }



    @Override
    public void allow(int policyReason) {
        // The reason is stored before ISPRO is set, so getPolicyReason already reflects this
        // verdict.
        setPolicyReason(policyReason, act);
        ApplicationUtilities.ISPRO=true;
        Log.i("licence","policyReason:"+policyReason);
        anlt.sendEvent("License", "allow", "Device ID:"+deviceId+", Policy Reason"+policyReason);
    }

    @Override
    public void dontAllow(int policyReason) {
        // A finishing activity gets no analytics event, no stored reason and no dialog.
        if (act.isFinishing()) return;
        anlt.sendEvent("License", "dontAllow", "Device ID:"+deviceId+", Policy Reason"+policyReason);
        // RETRY is not stored, so the last definitive verdict survives for the fallback below.
        if (policyReason!=Policy.RETRY) setPolicyReason(policyReason, act);
        Log.i("licence","policyReason:"+policyReason);
        if (policyReason == Policy.NOT_LICENSED) {
            ApplicationUtilities.ISPRO=false;
            displayErrorDialog();
        } else if (policyReason == Policy.RETRY) {
            // Example: a stored NOT_LICENSED followed by a RETRY shows the dialog without
            // rechecking; with nothing stored, getPolicyReason returns its RETRY default and the
            // check runs again.
            if (getPolicyReason(act)!=Policy.NOT_LICENSED)
                doCheck();
            else
                displayErrorDialog();

        }

    }

    @Override
    public void applicationError(int errorCode) {
        // Only logs: ISPRO, the stored reason and the UI stay as they were.
        Log.i("licence","errorCode:"+errorCode);

    }
    private static void setPolicyReason(int policyReason, Context context) {
        final SharedPreferences prefs =
                context.getSharedPreferences("licensing", Context.MODE_PRIVATE);

        final SharedPreferences.Editor editPrefs = prefs.edit();
        editPrefs.putInt("policyReason", policyReason);
        // commit writes synchronously, so a getPolicyReason call right after sees the new value.
        editPrefs.commit();
    }

    /**
     * Static, so other code can read the last stored verdict without holding a LicenseControl.
     */
    public static int getPolicyReason(Context context) {
        final SharedPreferences prefs =
                context.getSharedPreferences("licensing", Context.MODE_PRIVATE);
        // Defaults to RETRY when no reason has been stored yet.
        return prefs.getInt("policyReason", Policy.RETRY);
    }

    public void onDestroy() {
        mChecker.onDestroy();
    }

}
