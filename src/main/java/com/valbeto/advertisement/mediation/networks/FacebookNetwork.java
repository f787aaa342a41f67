/*
 * Connects the Audience Network SDK to the Adv base class. The constructor picks a banner key from
 * key and an interstitial key from accountKey, falling back to placeholders when either is null or
 * empty, then initializes the SDK. setAdverInterstitial replaces any earlier interstitial and
 * loads a new one; on load it reports IntAdLoaded and shows the ad unless manual mode was
 * requested, and on dismissal it reports IntAdClosed. setAdverBanner adds a 50-dp banner to the
 * layout and makes the layout visible when it loads. Load errors for both formats go through
 * BannerAdLoadFailed with a format label.
 */
package com.valbeto.advertisement.mediation.networks;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.valbeto.advertisement.mediation.Adv;

public class FacebookNetwork extends Adv {
    /**
     * Placeholder IDs used when the caller passes a null or empty key.
     */
    static String keyBannerDefault = "YOUR_PLACEMENT_ID", keyInterDefault = "YOUR_PLACEMENT_ID";
    String keyBanner, keyInt;
    Activity act;
    AdView adView;
    InterstitialAd interstitialAd;

    public FacebookNetwork(Activity act, String key, String accountKey, LinearLayout linearLayout) {
        super(act, key, accountKey, linearLayout);
        this.act = act;
        keyBanner = this.key != null && this.key.length() > 0 ? this.key : keyBannerDefault;
        // The interstitial uses accountKey as its placement ID, while the banner uses key.
        keyInt = this.accountKey != null && this.accountKey.length() > 0 ? this.accountKey : keyInterDefault;
        this.linearLayout = linearLayout;
        // Initializes the SDK once per instance, before any ad object is created.
        AudienceNetworkAds.initialize(act);
    }

    public void setAdverInterstitial(final boolean showManuel) {
        // Each call destroys the previous interstitial before replacing it.
        if (interstitialAd != null)
            interstitialAd.destroy();
        // The new interstitial is built with the interstitial placement key, not the banner key.
        interstitialAd = new InterstitialAd(act, keyInt);
        // Captures this instance for the listener, where this would refer to the listener object.
        Adv adv = this;
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // A load error is reported with the label "Facebook Interstitial".
                BannerAdLoadFailed("Facebook Interstitial");
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
                IntAdLoaded(adv);


                // The ad is shown here only when showManuel is false; otherwise it waits for
                // showInterstitialAd.
                if (ad != null && !showManuel)
                    interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }


            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Only a dismissal reports IntAdClosed; no other callback in this listener does.
                IntAdClosed();
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }
        };

        // The listener is attached through the load configuration, so it is in place before
        // loading starts.
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }

    @Override
    public void showInterstitialAd() {
        // Requires setAdverInterstitial to have run first, since interstitialAd is dereferenced
        // without a null check.
        interstitialAd.show();
    }

    public void setAdverBanner() {
        // BANNER_HEIGHT_50 gives a fixed height of 50 dp at full width.
        adView = new AdView(act, keyBanner, AdSize.BANNER_HEIGHT_50);
        linearLayout.addView(adView);

        // Create an ad listener to get notified when the ad is loaded.
        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                BannerAdLoadFailed("Facebook Banner");
                // Logs the SDK error message after reporting the failure.
                Log.d("Ads", adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
                if (ad != null && linearLayout != null)
                    linearLayout.setVisibility(View.VISIBLE);


                // Visibility is changed before BannerAdLoaded is called.
                BannerAdLoaded();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        // Initiate a request to load an ad.
        adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build());
    }

    @Override
    public boolean isIntLoaded() {
        // Returns false when no interstitial has been created; otherwise it asks the SDK whether
        // the ad has loaded.
        if (interstitialAd != null)
            return interstitialAd.isAdLoaded();
        return false;
    }

    @Override
    public void loadBannerAdd() {
        setAdverBanner();
    }

    @Override
    public void terminate() {
        // Destroys both ads if present, then runs Adv's terminate.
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
        // The no-argument form auto-shows the ad on load.
        setAdverInterstitial(false);
    }
}
