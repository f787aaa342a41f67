/*
 * Shows a MyTarget banner in the layout passed to the constructor. loadBannerAdd builds a
 * MyTargetView, sets a listener and starts the load. On success the view is made visible and added
 * to the layout, and when there is no ad the failure goes through BannerAdLoadFailed. Interstitial
 * requests do nothing, and terminate destroys any created view before the superclass cleanup.
 */
package com.valbeto.advertisement.mediation.networks;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.my.target.ads.MyTargetView;
import com.valbeto.advertisement.mediation.Adv;
import com.valbeto.advertisement.mediation.AdvInt;

/**
 * A class for implementation of MyTarget banner
 */
public class MyTargetNetwork extends Adv implements AdvInt {

    MyTargetView adView;
    Activity act;
    final LinearLayout advLayout;

    public MyTargetNetwork(Activity act, String appCode, LinearLayout layout) {
        super(act, appCode, layout);
        this.act = act;
        this.advLayout = layout;
    }

    public void loadInterstitial() {
    }

    private void loadBanner() {

        adView = new MyTargetView(act);
        // The inherited key must be a decimal integer slot id, or Integer.valueOf throws
        // NumberFormatException before the listener is set.
        adView.init(Integer.valueOf(key), 1);
        adView.setListener(new MyTargetView.MyTargetViewListener() {

            @Override
            public void onLoad(MyTargetView myTargetView) {
                if (myTargetView != null && null != advLayout) {
                    advLayout.setVisibility(View.VISIBLE);
                    advLayout.addView(myTargetView);
                }
            }

            @Override
            public void onNoAd(String s, MyTargetView myTargetView) {
                BannerAdLoadFailed("MyTarget");

            }

            @Override
            public void onShow(MyTargetView myTargetView) {

            }

            @Override
            public void onClick(MyTargetView myTargetView) {

            }
        });
        adView.load();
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
        // adView stays null until the first banner load, so this check lets terminate run before
        // any load.
        if (adView != null)
            adView.destroy();
        super.terminate();
    }
}
