// Stand-in for the Play licensing library (served by no registry here): only what the
// LicenseControl classes use.
package com.google.android.vending.licensing;

/**
 * Holds the salt, package name and device id it is given.
 */
public class AESObfuscator {
    final byte[] salt;
    final String applicationId;
    final String deviceId;

    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
        this.salt = salt;
        this.applicationId = applicationId;
        this.deviceId = deviceId;
    }
}
