/*
 * Extends Adv and keeps the app code passed to the constructor. loadBannerAdd forwards to an empty
 * loadBanner, so calling it requests no ad.
 */
package com.valbeto.advertisement.mediation.networks;

import android.app.Activity;
import android.widget.LinearLayout;

import com.valbeto.advertisement.mediation.Adv;
import com.valbeto.advertisement.mediation.AdvInt;

public class MobfoxNetwork extends Adv implements AdvInt {
    String appCode;

    public MobfoxNetwork(Activity activity, String appCode, LinearLayout linearLayout) {
        super(activity, appCode, linearLayout);
        this.appCode = appCode;
    }

    @Override
    public void loadBannerAdd() {
        loadBanner();
    }

    private void loadBanner() {

    }
}
