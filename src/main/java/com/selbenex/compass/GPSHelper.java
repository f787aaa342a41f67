/*
 * Wraps a context to act on GPS. Two methods broadcast a request to enable or disable GPS,
 * carrying a boolean extra. A third method shows a dialog whose OK button opens the location
 * source settings screen. The last dialog created is kept, so a second call while it is still
 * showing does nothing.
 */
package com.selbenex.compass;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.selbenex.compasslibrary.R;
import com.valbeto.TypeFace.TypeFaceHelper;

public class GPSHelper {
    /**
     * Set to true once a prompt has been shown; nothing in this class clears it.
     */
    boolean displayPromptForEnablingGPSShowed;
    Dialog dialog;

    Context cnt;
    public GPSHelper(Context cnt){
        this.cnt = cnt;
    }

    /**
     * Broadcasts a request to enable the GPS service.
     */
    public void openGPS() {
        // Any exception thrown while building or sending the broadcast is caught and dropped, so
        // the caller gets no error.
        try {
            Intent intent = new Intent("android.location.GPS_ENABLED_CHANGE");
            intent.putExtra("enabled", true);
            cnt.sendBroadcast(intent);
        }catch (Exception ex){

        }
    }

    /**
     * Broadcasts a request to disable the GPS service.
     */
    public void closeGPS() {
        try {
            Intent intent = new Intent("android.location.GPS_ENABLED_CHANGE");
            intent.putExtra("enabled", false);
            cnt.sendBroadcast(intent);
        }catch (Exception ex){

        }
    }

    /**
     * Display a dialog box for enabling the GPS service.
     */
    public void displayPromptForEnablingGPS()
    {
        // The stored dialog is checked so repeated calls do not stack several prompts on screen.
        if (dialog != null)
            if (dialog.isShowing())
                return;

        AlertDialog.Builder builder = new AlertDialog.Builder(cnt);

        final String action = "android.settings.LOCATION_SOURCE_SETTINGS";
        final String message = cnt.getString(R.string.open_gps);

        // The message and both button labels are spanned with the app typeface, which is
        // Typeface.DEFAULT if the custom font has not been loaded.
        builder.setMessage(TypeFaceHelper.getSpannableString(ApplicationUtilities.getFont(), message))
                .setPositiveButton(TypeFaceHelper.getSpannableString(ApplicationUtilities.getFont(), cnt.getString(android.R.string.ok)),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface d,int id) {

                                // The settings screen is started from the stored context, and the
                                // dialog is then dismissed.
                                cnt.startActivity(new Intent(action));
                                d.dismiss();
                            }
                        })
                .setNegativeButton(TypeFaceHelper.getSpannableString(ApplicationUtilities.getFont(), cnt.getString(android.R.string.cancel)),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface d,int id) {
                                // Cancel only closes the dialog; no setting is changed.
                                d.cancel();
                            }
                        });
        dialog = builder.create();
        dialog.show();
        displayPromptForEnablingGPSShowed = true;
    }
}
