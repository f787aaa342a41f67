/*
 * Shows a Tappx banner: loadBannerAdd creates it from the inherited key and activity, attaches a
 * listener and starts loading. A loaded banner is added to the inherited layout and made visible,
 * and a failed load goes through BannerAdLoadFailed. Interstitial requests do nothing, and
 * terminate destroys any created banner before the superclass cleanup.
 */
package com.valbeto.advertisement.mediation.networks;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.tappx.sdk.android.TappxAdError;
import com.tappx.sdk.android.TappxBanner;
import com.tappx.sdk.android.TappxBannerListener;
import com.valbeto.advertisement.mediation.Adv;

public class TappxNetwork extends Adv {

    TappxBanner banner;

    public TappxNetwork(Activity act, String key, LinearLayout layout) {
        super(act, key, layout);
        this.act = act;
    }

    public void setAdverBanner() {
        // act, key and linearLayout are superclass fields filled by its constructor, and each call
        // builds a new banner.
        banner = new TappxBanner(act, key);
        banner.setAdSize(TappxBanner.AdSize.SMART_BANNER);
        banner.setListener(new TappxBannerListener() {
            @Override
            public void onBannerLoaded(TappxBanner tappxBanner) {
                if (null != tappxBanner && null != linearLayout) {
                    linearLayout.setVisibility(View.VISIBLE);
                    linearLayout.addView(tappxBanner);
                }
            }

            @Override
            public void onBannerLoadFailed(TappxBanner tappxBanner, TappxAdError tappxAdError) {
                BannerAdLoadFailed("Tappx");
            }

            @Override
            public void onBannerCollapsed(TappxBanner tappxBanner) {

            }

            @Override
            public void onBannerExpanded(TappxBanner tappxBanner) {
            }

            @Override
            public void onBannerClicked(TappxBanner tappxBanner) {

            }
        });
        banner.loadAd();
    }

    @Override
    public void loadBannerAdd() {
        setAdverBanner();
    }

    @Override
    public void loadInterstitialAdd() {
    }

    @Override
    public void terminate() {
        // banner stays null until the first loadBannerAdd, so this check lets terminate run before
        // any load.
        if (null != banner)
            banner.destroy();
        super.terminate();
    }
}
