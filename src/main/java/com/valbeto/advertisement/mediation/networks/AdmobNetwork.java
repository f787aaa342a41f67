/*
 * Connects the Google Mobile Ads SDK to the Adv base class. The constructor keeps the activity and
 * layout and registers test device IDs for the whole process. loadBannerAdd builds an
 * adaptive-width AdView inside the layout and makes the layout visible once an ad loads.
 * loadInterstitialAdd starts SDK initialization, loads an interstitial into the interstitial
 * field, reports it through IntAdLoaded and, unless manual mode is requested, shows it at once.
 * The interstitial field is the shared readiness state: isIntLoaded checks it for null, and it is
 * cleared on load failure, dismissal or show failure, so each loaded ad is shown at most once.
 */
package com.valbeto.advertisement.mediation.networks;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.WindowMetrics;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.valbeto.advertisement.mediation.Adv;
import com.valbeto.advertisement.mediation.AdvInt;

import java.util.Arrays;
import java.util.List;

public class AdmobNetwork extends Adv implements AdvInt {
    static String TAG = "Admob";
    /**
     * Holds the loaded interstitial until it is shown; null before a load completes and after a
     * dismissal, a show failure or a load failure.
     */
    InterstitialAd interstitial;
    /**
     * Banner created by loadBanner, kept so terminate can destroy it.
     */
    AdView adView;
    Activity act;
    LinearLayout advLayout;

    public AdmobNetwork(Activity activity, String key, LinearLayout linearLayout) {
        super(activity, key, linearLayout);
        this.act = activity;
        this.advLayout = linearLayout;
        // These IDs are applied through MobileAds.setRequestConfiguration, which is global, so
        // they affect every later request in the process and not just this instance.
        List<String> testDeviceIds = Arrays.asList("359585044969522", "128fdb0784232375", "357513068111567");
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);
    }

    @Override
    public boolean isIntLoaded() {
        // Reports only whether an ad reference is held; it turns false again after the ad is
        // dismissed or fails to show.
        return interstitial != null;
    }

    private void loadBanner() {
        // Each call creates a new AdView and adds it to the layout without removing views added by
        // earlier calls.
        adView = new AdView(act);
        // The size and the unit ID are set before loadAd, because the SDK needs both before a
        // request can be made.
        AdSize adSize = getAdSize();

        adView.setAdSize(adSize);
        adView.setAdUnitId(key);
        advLayout.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                // The failure is reported to Adv with a network label; layout visibility is
                // changed only in the success path.
                BannerAdLoadFailed("Admob Banner");
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdSwipeGestureClicked() {
                super.onAdSwipeGestureClicked();
            }

            @Override
            public void onAdLoaded() {
                // The container is made visible only after a successful load.
                if (adView != null && advLayout != null) {
                    advLayout.setVisibility(View.VISIBLE);
                }
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
        adView.loadAd(adRequest);
    }

    /**
     * Converts the available width from pixels to dp for an adaptive banner; for example, 1080 px
     * at density 2.75 gives 392.7, truncated to 392 dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        WindowMetrics windowMetrics = null;
        AdSize adSize = null;
        // WindowMetrics exists only from API 30 (R); older releases fall back to the fixed
        // SMART_BANNER size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            windowMetrics = act.getWindowManager().getCurrentWindowMetrics();
            Rect bounds = windowMetrics.getBounds();

            // getWidth returns 0 until the layout has been measured, for example when this runs
            // during activity creation.
            float adWidthPixels = advLayout.getWidth();

            // If the ad hasn't been laid out, default to the full screen width.
            if (adWidthPixels == 0) {
                adWidthPixels = bounds.width();
            }

            float density = act.getResources().getDisplayMetrics().density;
            // The cast truncates toward zero, so the requested width never exceeds the measured
            // one.
            int adWidth = (int) (adWidthPixels / density);

            // Get adaptive ad size and return for setting on the ad view.
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(act, adWidth);

        } else {
            adSize = AdSize.SMART_BANNER;
        }

        return adSize;
    }

    public void loadInterstitial(final boolean showManuel) {
        // Initialization is requested on every load with an empty completion listener, and the
        // load below is issued without waiting for it.
        MobileAds.initialize(act, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();

        // Captures this instance for the callback, where this would refer to the anonymous
        // callback object.
        Adv adv = this;
        InterstitialAd.load(act, key, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd mInterstitialAd) {
                // Stored before IntAdLoaded runs, so isIntLoaded already returns true inside that
                // call.
                interstitial = mInterstitialAd;
                Log.i(TAG, "onAdLoaded");
                IntAdLoaded(adv);
                // When showManuel is true the ad is kept for a later showInterstitialAd call
                // instead of being shown here.
                if (interstitial != null && !showManuel)
                    interstitial.show(act);
                // The full-screen callback is attached in both the manual and the automatic case,
                // so a dismissal or show failure clears the field and calls IntAdClosed.
                setListener();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.d(TAG, loadAdError.toString());
                interstitial = null;
                // The load failure goes through BannerAdLoadFailed with the label "Admob".
                BannerAdLoadFailed("Admob");
            }
        });
    }

    private void setListener() {
        // Guards against a null ad, since the callback is set on the stored reference.
        if (interstitial == null) {
            return;
        }
        interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {

            @Override
            public void onAdClicked() {
                // Called when a click is recorded for an ad.
                Log.d(TAG, "Ad was clicked.");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // On dismissal IntAdClosed runs before the field is cleared; in the show-failure
                // path below the order is reversed.
                IntAdClosed();
                // Called when ad is dismissed.
                // Set the ad reference to null so you don't show the ad a second time.
                Log.d(TAG, "Ad dismissed fullscreen content.");
                interstitial = null;
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when ad fails to show.
                Log.e(TAG, "Ad failed to show fullscreen content.");
                interstitial = null;
                IntAdClosed();
            }

            @Override
            public void onAdImpression() {
                // Called when an impression is recorded for an ad.
                Log.d(TAG, "Ad recorded an impression.");
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when ad is shown.
                Log.d(TAG, "Ad showed fullscreen content.");
            }
        });
    }

    @Override
    public void loadInterstitialAdd() {
        // The no-argument form passes false, so the ad is shown as soon as it loads.
        loadInterstitialAdd(false);
    }

    @Override
    public void loadBannerAdd() {
        loadBanner();
    }

    @Override
    public void loadInterstitialAdd(final boolean showManuel) {
        loadInterstitial(showManuel);
    }

    @Override
    public void showInterstitialAd() {
        // Does nothing when no ad is loaded or the last one has already been dismissed.
        if (interstitial != null) {
            interstitial.show(act);
        }
    }

    @Override
    public void terminate() {
        // Only the banner is destroyed here; the interstitial reference is left as is before Adv's
        // own terminate runs.
        if (adView != null) {
            adView.destroy();
        }
        super.terminate();
    }
}
