// Stand-in for the Play licensing library (served by no registry here): only what the
// LicenseControl classes use. There is no licence server here: every check is refused.
package com.google.android.vending.licensing;

import android.content.Context;

public class LicenseChecker {
    final Context context;
    final Policy policy;
    final String publicKey;

    public LicenseChecker(Context context, Policy policy, String publicKey) {
        this.context = context;
        this.policy = policy;
        this.publicKey = publicKey;
    }

    /**
     * Always answers that the app is not licensed.
     */
    public void checkAccess(LicenseCheckerCallback callback) {
        callback.dontAllow(Policy.NOT_LICENSED);
    }

    public void onDestroy() {
    }
}
