/*
 * Adapts an interstitial ad to the AdAdapter contract. load builds an InterstitialAd2 from the
 * network registry, attaches one inner listener and starts loading; show later displays the ad.
 * The inner listener relays load results to the load callback and display events to the listener
 * set by show, skipping either one when it is null. show does nothing unless load has run, and
 * release destroys the loaded ad. The nested factory creates instances and accepts only VAST
 * requests.
 */
package com.tappx.ads.core;

import android.content.Context;

/**
 * Adapter to load Interstitial Ads
 */
public class InterstitialLoader extends AdAdapter {

    /**
     * Every load failure is reported as INTERNAL_ERROR, whatever the cause.
     */
    private InterstitialAd2.InterstitialAdListener2 loaderListener = new InterstitialAd2.InterstitialAdListener2() {
        @Override
        public void onLoadFailed() {
            if (loadCallback != null) {
                loadCallback.onLoadFailed(InterstitialLoader.this, AdError.INTERNAL_ERROR);
            }
        }

        @Override
        public void onShown() {
            // Within this class, listener is assigned only in show, so display events are relayed
            // only to the listener given there.
            if(listener != null) {
                listener.onAdShown(InterstitialLoader.this);
            }    
        }

        @Override
        public void onClicked() {
            if(listener != null) {
                listener.onAdClicked(InterstitialLoader.this);
            }    
        }

        @Override
        public void onDismissed() {
            if(listener != null) {
                listener.onAdDismissed(InterstitialLoader.this);
            }    
        }

        @Override
        public void onCompleted() {
            if(listener != null) {
                listener.onAdCompleted(InterstitialLoader.this);
            }    
        }

        @Override
        public void onLoaded() {
            if (loadCallback != null) {
                loadCallback.onLoaded(InterstitialLoader.this);
            }
        }

        @Override
        public void onImpression() {
            if(listener != null) {
                listener.onAdImpression(InterstitialLoader.this);
            }    
        }
    };

    private InterstitialAd2 loader;
    private AdAdapter.AdAdapterLoadListener loadCallback;

    InterstitialLoader(AdContext adContext) {
        super(adContext);
    }

    protected void load(Context context, AdAdapterLoadListener loadListener,
                        VastAdRequest adRequest) {
        loadCallback = loadListener;
        ActivityTracker tracker = getTracker();
        // The request data goes to the activity tracker before the ad object is created.
        tracker.setData(adRequest.getData());
        loader = new InterstitialAd2(context, AdNetworkRegistry.getInstance().create(context));
        loader.setListener(loaderListener);
        // A configured override URL replaces the request, keeping its timeout
        String testUrl = AdConfig.url;
        if (testUrl != null) {
            int timeout = adRequest.getTimeout();
            adRequest = new VastAdRequest(testUrl);
            adRequest.setTimeout(timeout);
        }
        loader.load(adRequest);
    }

    @Override
    protected void loadAd(Context context, AdAdapterLoadListener loadCallback, AdRequest2 adRequest) {
        // The cast throws ClassCastException for any other request type; Factory.supports admits
        // only VastAdRequest.
        load(context, loadCallback, (VastAdRequest) adRequest);
    }

    @Override
    public void show(AdAdapter.AdAdapterListener listener) {
        // Without a prior load there is nothing to show, and the given listener is not stored
        // either.
        if (loader != null) {
            this.listener = listener;
            loader.show();
        }
    }

    @Override
    protected void release() {
        if (loader != null) {
            loader.destroy();
            // Cleared so a later show does nothing instead of using a destroyed ad.
            loader = null;
        }
    }

    public static class Factory implements AdAdapter.AdAdapterFactory {

        private final AdContext adContext;

        public Factory(AdContext adContext) {
            this.adContext = adContext;
        }

        @Override
        public AdAdapter create() {
            return new InterstitialLoader(adContext);
        }

        @Override
        public boolean supports(AdRequest2 request) {
            return request instanceof VastAdRequest;
        }
    }
}
