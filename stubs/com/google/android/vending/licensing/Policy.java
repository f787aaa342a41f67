// Stand-in for the Play licensing library (served by no registry here): only what the
// LicenseControl classes use.
package com.google.android.vending.licensing;

/**
 * The answers a licence check can give.
 */
public interface Policy {
    int LICENSED = 1;
    int RETRY = 2;
    int NOT_LICENSED = 561;
}
