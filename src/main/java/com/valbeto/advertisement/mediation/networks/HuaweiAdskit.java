/*
 * Connects the HMS Ads Kit to the Adv base class, using the key passed to the constructor as the
 * ad ID for both banner and interstitial. The constructor initializes the SDK. loadBanner adds a
 * smart-size BannerView to the layout and makes advLayout visible when an ad loads.
 * loadInterstitial creates a new interstitial, starts its load and attaches a listener that
 * reports IntAdLoaded, shows the ad unless manual mode was requested, and reports IntAdClosed when
 * it closes. Load failures for both formats are reported through BannerAdLoadFailed.
 * getAdvInterstitial separately creates and loads an interstitial that has no listener.
 */
package com.valbeto.advertisement.mediation.networks;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;
import com.huawei.hms.ads.HwAds;
import com.huawei.hms.ads.InterstitialAd;
import com.huawei.hms.ads.banner.BannerView;
import com.valbeto.advertisement.mediation.Adv;
import com.valbeto.advertisement.mediation.AdvInt;

public class HuaweiAdskit extends Adv implements AdvInt {
    Activity act;
    /**
     * The same layout object passed to Adv, kept here for the visibility change after a banner
     * loads.
     */
    LinearLayout advLayout;
    InterstitialAd interstitialAd;
    BannerView bannerView;

    public HuaweiAdskit(Activity act, String key, LinearLayout linearLayout) {
        super(act, key, linearLayout);
        this.act = act;
        this.advLayout = linearLayout;
        // Initializes the SDK in the constructor, before any ad view is created.
        HwAds.init(act);
    }

    @Override
    public boolean isIntLoaded() {
        // Returns false until an interstitial has been created, and then reflects the SDK's loaded
        // state.
        if (interstitialAd != null)
            return interstitialAd.isLoaded();
        return false;
    }

    private void loadBanner() {
        bannerView = new BannerView(act);

        bannerView.setAdId(key);
        // BANNER_SIZE_SMART lets the SDK choose the banner size from the screen.
        bannerView.setBannerAdSize(BannerAdSize.BANNER_SIZE_SMART);
        linearLayout.addView(bannerView);

        // Set an ad listener.
        bannerView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailed(int i) {
                super.onAdFailed(i);
                // The failure is reported with the label "Huawei Banner"; the layout is not made
                // visible.
                BannerAdLoadFailed("Huawei Banner");
            }

            @Override
            public void onAdLeave() {
                super.onAdLeave();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Visibility is set only after a successful load.
                if (bannerView != null && advLayout != null)
                    advLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
        });

        // Set ad parameters and load an ad.
        AdParam adParam = new AdParam.Builder().build();
        bannerView.loadAd(adParam);
    }

    public void loadInterstitial(final boolean showManuel) {
        // Each call replaces the field with a new interstitial, so isIntLoaded and
        // showInterstitialAd act on the newest one.
        interstitialAd = new InterstitialAd(act);
        interstitialAd.setAdId(key);
        AdParam adParam = new AdParam.Builder().build();
        interstitialAd.loadAd(adParam);
        Adv adv = this;
        AdListener adListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                // IntAdLoaded runs before the auto-show check below.
                IntAdLoaded(adv);

                // Display an interstitial ad.
                if (interstitialAd != null && interstitialAd.isLoaded() && !showManuel) {
                    interstitialAd.show();

                }
            }

            @Override
            public void onAdFailed(int errorCode) {
                // The failure is reported with the label "Huawei Interstitial".
                BannerAdLoadFailed("Huawei Interstitial");
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClicked() {

                // Called when a user has tapped an ad.

            }

            @Override
            public void onAdLeave() {

                // Called when a user has left the app.

            }

            @Override
            public void onAdClosed() {

                // Closing the interstitial reports IntAdClosed.
                IntAdClosed();

            }

            @Override
            public void onAdImpression() {
                // Called when an impression is reported for the ad.

            }
        };
        interstitialAd.setAdListener(adListener);
    }

    @Override
    public void loadInterstitialAdd() {
        // The no-argument form auto-shows the ad on load.
        loadInterstitialAdd(false);
    }

    /**
     * Creates and loads a new interstitial with no listener and stores it in the field, replacing
     * any ad set up by loadInterstitial; the caller gets the reference back.
     */
    public InterstitialAd getAdvInterstitial() {
        interstitialAd = new InterstitialAd(act);
        interstitialAd.setAdId(key);
        AdParam adParam = new AdParam.Builder().build();
        interstitialAd.loadAd(adParam);
        return interstitialAd;
    }

    @Override
    public void loadBannerAdd() {
        loadBanner();
    }

    @Override
    public void loadInterstitialAdd(boolean manual) {
        loadInterstitial(manual);
    }

    @Override
    public void showInterstitialAd() {
        // Shows the ad only if one exists and has finished loading; otherwise this does nothing.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            // Display the interstitial ad.
            interstitialAd.show();
        }
    }

    @Override
    public void terminate() {
        // Only the banner is destroyed before Adv's own terminate runs.
        if (bannerView != null)
            bannerView.destroy();
        super.terminate();
    }
}
