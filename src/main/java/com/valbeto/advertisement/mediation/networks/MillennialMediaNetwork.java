/*
 * Extends Adv with stub behaviour. The constructor keeps the activity, app code and layout.
 * loadBannerAdd and loadInterstitialAdd forward to methods with empty bodies, so no ad is
 * requested. terminate only delegates to Adv's own terminate.
 */
package com.valbeto.advertisement.mediation.networks;

import android.app.Activity;
import android.widget.LinearLayout;

import com.valbeto.advertisement.mediation.Adv;
import com.valbeto.advertisement.mediation.AdvInt;

public class MillennialMediaNetwork extends Adv implements AdvInt {
    Activity act;
    String appCode;
    final LinearLayout advLayout;

    public MillennialMediaNetwork(Activity act, String appCode, LinearLayout advLayout) {
        super(act, appCode, advLayout);
        this.act = act;
        this.advLayout = advLayout;
        this.appCode = appCode;
    }

    @Override
    public void loadBannerAdd() {
        loadBanner();
    }

    @Override
    public void loadInterstitialAdd() {
        loadInterstitial();
    }

    @Override
    public void terminate() {
        super.terminate();
    }

    private void loadBanner() {
    }

    public void loadInterstitial() {
    }
}
