// Stand-in for the Play licensing library (served by no registry here): only what the
// LicenseControl classes use.
package com.google.android.vending.licensing;

/**
 * Receives the answer of LicenseChecker.checkAccess.
 */
public interface LicenseCheckerCallback {
    void allow(int reason);

    void dontAllow(int reason);

    void applicationError(int errorCode);
}
