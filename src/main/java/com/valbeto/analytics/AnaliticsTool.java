/*
 * Accepts session and event calls, such as LicenseControl's license events, but every method body
 * is empty, so these calls have no effect.
 */
package com.valbeto.analytics;

import android.app.Activity;
import android.content.Context;

/**
 * A class for analytics and trackers
 */
public class AnaliticsTool {

    Activity act;

    public AnaliticsTool(Activity act,int fakkToAvoid) {
        this.act = act;
        registerExceptionReporter(act);
    }

    public void startSession() {
    }

    public void sendEvent(String category, String action, String label) {
    }

    private void registerExceptionReporter(Context context) {
    }

    public void stopSession() {
    }


}
