/*
 * Connects the AppLovin MAX SDK to the Adv base class. The constructor picks the banner and
 * interstitial unit keys, falling back to placeholder defaults when key or accountKey is null or
 * empty, and starts SDK initialization with accountKey. The public setAdver methods record a
 * pending request in flags and create the ad at once only if the SDK is already initialized;
 * otherwise the initialization callback creates it. The X methods build the MaxAdView or
 * MaxInterstitialAd, attach listeners that report to Adv, and start the load. A loaded
 * interstitial calls IntAdLoaded and is shown unless manual mode was requested; hiding it or a
 * display failure calls IntAdClosed.
 */
package com.valbeto.advertisement.mediation.networks;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.valbeto.advertisement.mediation.Adv;
import com.zeronemobile.advertisement.mediation.R;

public class ApplovinNetwork extends Adv {
    /**
     * Placeholder unit IDs used when the caller passes a null or empty key.
     */
    static String keyBannerDefault = "YOUR_PLACEMENT_ID", keyInterDefault = "YOUR_PLACEMENT_ID";
    String keyBanner, keyInt;
    Activity act;
    boolean showManuel;
    private MaxAdView adView;
    MaxInterstitialAd interstitialAd;
    /**
     * Pending-request flags that the initialization callback reads to decide which ad to create.
     */
    private boolean isLoadBanner = false, isLoadInt = false;

    public ApplovinNetwork(Activity act, String key, String accountKey, LinearLayout linearLayout) {
        super(act, key, accountKey, linearLayout);
        this.act = act;
        // For example, a key of "" or null makes keyBanner "YOUR_PLACEMENT_ID"; any non-empty key
        // is used as given.
        keyBanner = this.key != null && this.key.length() > 0 ? this.key : keyBannerDefault;
        keyInt = this.accountKey != null && this.accountKey.length() > 0 ? this.accountKey : keyInterDefault;
        this.linearLayout = linearLayout;

        // accountKey is passed as the SDK key, and "max" selects MAX as the mediation provider.
        AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration.builder(this.accountKey, act)
                .setMediationProvider("max")
                .build();

        // Requested ads are only created once the SDK has finished initializing.
        AppLovinSdk.getInstance(act).initialize(initConfig, sdkConfiguration -> {
            // Banner takes precedence: when both flags are set, only the banner is created in this
            // callback.
            if (isLoadBanner)
                setAdverBannerX();
            else if (isLoadInt)
                setAdverInterstitialX(showManuel);
        });

    }

    /**
     * Records the request for the initialization callback, or creates the ad at once when the SDK
     * has already finished initializing.
     */
    public void setAdverInterstitial(final boolean showManuel) {
        isLoadInt = true;
        // Kept in a field so the deferred path in the initialization callback uses the same
        // manual-show choice.
        this.showManuel = showManuel;
        if (AppLovinSdk.getInstance(act).isInitialized())
            setAdverInterstitialX(showManuel);

    }

    public void setAdverInterstitialX(final boolean showManuel) {
        Adv adv = this;
        // A new interstitial object is created and assigned to the field on each call, and its
        // listener is set before loadAd.
        interstitialAd = new MaxInterstitialAd(keyBanner, act);
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                IntAdLoaded(adv);
                // Auto-show path; with showManuel true the caller must call showInterstitialAd
                // later.
                if (ad != null && !showManuel)
                    interstitialAd.showAd();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }

            @Override
            public void onAdHidden(MaxAd ad) {
                IntAdClosed();
            }

            @Override
            public void onAdClicked(MaxAd ad) {

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // The load failure is reported through BannerAdLoadFailed with an interstitial
                // label.
                BannerAdLoadFailed("Applovin Interstitial");

            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                // A display failure is reported the same way as a normal close.
                IntAdClosed();
            }
        });

        // Load the ad
        interstitialAd.loadAd();
    }

    @Override
    public void showInterstitialAd() {
        // Requires setAdverInterstitialX to have run first, because interstitialAd is dereferenced
        // without a null check.
        interstitialAd.showAd();
    }

    public void setAdverBanner() {
        isLoadBanner = true;
        if (AppLovinSdk.getInstance(act).isInitialized())
            setAdverBannerX();
    }

    public void setAdverBannerX() {
        // Clears the flag so a later initialization callback does not create a second banner.
        isLoadBanner = false;
        adView = new MaxAdView(keyBanner, act);
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                // The layout is revealed only after an ad has actually loaded.
                if (ad != null && linearLayout != null)
                    linearLayout.setVisibility(View.VISIBLE);

                BannerAdLoaded();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }

            @Override
            public void onAdHidden(MaxAd ad) {
            }

            @Override
            public void onAdClicked(MaxAd ad) {

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                BannerAdLoadFailed("Applovin Banner");
                Log.d("Ads", error.getMessage());
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {

            }

            @Override
            public void onAdExpanded(MaxAd ad) {

            }

            @Override
            public void onAdCollapsed(MaxAd ad) {

            }
        });

        // Stretch to the width of the screen for banners to be fully functional
        int height = act.getResources().getDimensionPixelSize(R.dimen.banner_height);
        adView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        // Requires a non-null linearLayout; the view is added before loading so it can render once
        // the ad arrives.
        linearLayout.addView(adView);

        // Load the ad
        adView.loadAd();
    }

    @Override
    public boolean isIntLoaded() {
        // isReady is true only while a loaded ad is waiting to be shown, and false before any
        // interstitial has been created.
        if (interstitialAd != null)
            return interstitialAd.isReady();
        return false;
    }

    @Override
    public void loadBannerAdd() {
        setAdverBanner();
    }

    @Override
    public void terminate() {
        // Destroys whichever of the two ads exist before Adv's own terminate runs.
        if (interstitialAd != null)
            interstitialAd.destroy();
        if (adView != null)
            adView.destroy();
        super.terminate();
    }

    @Override
    public void loadInterstitialAdd(boolean manual) {
        setAdverInterstitial(manual);
    }

    @Override
    public void loadInterstitialAdd() {
        // The no-argument form auto-shows the interstitial on load.
        setAdverInterstitial(false);
    }
}
