/*
 * Keeps the activity, layout, banner code and account key and passes them to the four-argument
 * superclass constructor. Its banner, interstitial and terminate overrides are empty, so this
 * class itself requests and releases nothing.
 */
package com.valbeto.advertisement.mediation.networks;

import android.app.Activity;
import android.widget.LinearLayout;

import com.valbeto.advertisement.mediation.Adv;

/**
 * A class for implementation of StartappNetwork banner
 */
public class StartappNetwork extends Adv {
    Activity act;
    LinearLayout advLayout;
    String appCodeBanner;
    String accountKey;

    public StartappNetwork(Activity act, String appCodeBanner, String accountKey, LinearLayout layout) {
        super(act, appCodeBanner, accountKey, layout);
        this.act = act;
        this.advLayout = layout;
        this.appCodeBanner = appCodeBanner;
        this.accountKey = accountKey;
    }

    @Override
    public void terminate() {
    }


    @Override
    public void loadInterstitialAdd() {
    }

    @Override
    public void loadBannerAdd() {
    }
}
