/*
 * Extends Adv and passes the activity, key and layout to its constructor. It keeps them in local
 * fields, also storing the key as appCode, and overrides no methods.
 */
package com.valbeto.advertisement.mediation.networks;

import android.app.Activity;
import android.widget.LinearLayout;

import com.valbeto.advertisement.mediation.Adv;
import com.valbeto.advertisement.mediation.AdvInt;

public class MopubNetwork extends Adv implements AdvInt {
    Activity act;
    String appCode;
    LinearLayout advLayout;

    public MopubNetwork(Activity activity, String key, LinearLayout linearLayout) {
        super(activity, key, linearLayout);
        this.act = activity;
        this.advLayout = linearLayout;
        this.appCode = key;
    }
}
