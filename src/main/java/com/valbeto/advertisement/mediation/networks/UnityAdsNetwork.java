/*
 * Serves Unity Ads banners and interstitials from one placement id, after the constructor
 * initializes the SDK with the account key. Banners load into a 320 by 50 BannerView, which is
 * added to the layout on success. Interstitials are requested with UnityAds.load and are either
 * shown at once or kept for a later showInterstitialAd call, depending on showManuel, while
 * intAddLoaded tracks whether one is ready. terminate destroys the banner state before the
 * superclass cleanup.
 */
package com.valbeto.advertisement.mediation.networks;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;
import com.unity3d.services.banners.UnityBanners;
import com.valbeto.advertisement.mediation.Adv;
import com.valbeto.advertisement.mediation.AdvInt;

/**
 * A class for implementation of UnityAds banner and interstitial
 */
public class UnityAdsNetwork extends Adv implements AdvInt {
    String placementId;
    Activity act;
    final LinearLayout advLayout;
    String accountKey;
    BannerView bannerView;

    /**
     * True only between a successful interstitial load and the next show or load request.
     * isIntLoaded reports this value.
     */
    boolean intAddLoaded = false;

    public UnityAdsNetwork(Activity act, String placementId, String accountKey, LinearLayout layout) {
        super(act, accountKey, layout);
        this.act = act;
        this.advLayout = layout;
        this.accountKey = accountKey;
        this.placementId = placementId;

        // Test mode is off, and both initialization callbacks are empty, so an initialization
        // failure is not reported here.
        UnityAds.initialize(act, accountKey, false, new IUnityAdsInitializationListener() {
            @Override
            public void onInitializationComplete() {

            }

            @Override
            public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {

            }
        });
    }

    @Override
    public void terminate() {
        UnityBanners.destroy();
        if (bannerView != null)
            bannerView.destroy();
        super.terminate();
    }

    private void loadBanner() {

        BannerView.IListener listener = new BannerView.IListener() {
            @Override
            public void onBannerLoaded(BannerView bannerView) {
                if (null != bannerView && null != advLayout) {
                    advLayout.setVisibility(View.VISIBLE);
                    advLayout.addView(bannerView);
                }
            }

            @Override
            public void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo errorInfo) {
                BannerAdLoadFailed("unity");
            }

            @Override
            public void onBannerClick(BannerView bannerView) {

            }

            @Override
            public void onBannerLeftApplication(BannerView bannerView) {

            }
        };

        // The placement id, not the account key, selects the banner, and the size is fixed at 320
        // by 50 whatever the layout's width.
        bannerView = new BannerView(act, placementId, new UnityBannerSize(320, 50));

        bannerView.setListener(listener);
        bannerView.load();
    }

    public void setAdverInterstitial(boolean showManuel) {
        // Cleared before the request so that isIntLoaded reports false while a load is in flight
        // or after it fails.
        intAddLoaded = false;
        // Inside the anonymous listener, this would mean the listener, so the outer instance is
        // captured to pass to IntAdLoaded.
        UnityAdsNetwork adv = this;

        UnityAds.load(placementId, new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String placementId) {
                IntAdLoaded(adv);
                intAddLoaded = true;

                // Unless the caller asked to show it manually, the ad is shown at once, which
                // clears intAddLoaded again. The placementId here is the callback's parameter,
                // which shadows the field.
                if (null != placementId && !showManuel)
                    showInterstitialAd();
            }

            @Override
            public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
                // Interstitial load failures go through the same BannerAdLoadFailed hook as
                // banners, under their own label.
                BannerAdLoadFailed("Unity Interstitial");
            }
        });
    }

    @Override
    public void loadBannerAdd() {
        loadBanner();
    }

    @Override
    public void loadInterstitialAdd(boolean showManuel) {
        setAdverInterstitial(showManuel);
    }

    @Override
    public void showInterstitialAd() {
        // A shown interstitial is used up, so isIntLoaded reports false until the next load.
        intAddLoaded = false;
        UnityAds.show(act, placementId, new UnityAdsShowOptions(), new IUnityAdsShowListener() {
            @Override
            public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                // A failed show also ends in IntAdClosed, so the superclass sees a close whether
                // or not the ad played.
                IntAdClosed();
            }

            @Override
            public void onUnityAdsShowStart(String placementId) {

            }

            @Override
            public void onUnityAdsShowClick(String placementId) {

            }

            @Override
            public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                IntAdClosed();
            }
        });
    }

    @Override
    public void loadInterstitialAdd() {
        // The no-argument form passes false, so the interstitial is shown as soon as it loads.
        setAdverInterstitial(false);
    }

    @Override
    public boolean isIntLoaded() {
        return intAddLoaded;
    }
}
