// Stand-in for the Play licensing library (served by no registry here): only what the
// LicenseControl classes use.
package com.google.android.vending.licensing;

import android.content.Context;

/**
 * Holds the context and obfuscator it is given.
 */
public class ServerManagedPolicy implements Policy {
    final Context context;
    final AESObfuscator obfuscator;

    public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
        this.context = context;
        this.obfuscator = obfuscator;
    }
}
