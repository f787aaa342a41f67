/*
 * Base class for network adapters: it stores the activity, keys and target layout, and dispatches
 * ad events through one shared EventListenerList. Each fire method reads the list as alternating
 * class/listener pairs and calls only the listeners registered under the matching interface. The
 * AdvInt methods here do nothing and isIntLoaded returns false, so an adapter works only through
 * the methods it overrides.
 */
package com.valbeto.advertisement.mediation;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;

import com.valbeto.advertisement.mediation.networks.OnIntAdListener;

public class Adv implements AdvInt{
    public Activity act;
    public String key;
    public String accountKey;
    public LinearLayout linearLayout;
    /**
     * bannerKey and interstitialKey are set only by the constructor that takes long keys, and stay
     * null otherwise.
     */
    public Long bannerKey;
    public Long interstitialKey;
    protected EventListenerList listenerList = new EventListenerList();

    public Adv(Activity act, String bannerKey, LinearLayout linearLayout){
        this.act=act;
        // The bannerKey argument is stored in key, the same field the long-key constructor uses
        // for appId.
        this.key =bannerKey;
        this.linearLayout=linearLayout;
    }

    public Adv(Activity act, String bannerKey, String accountKey, LinearLayout linearLayout){
        this.act=act;
        this.key =bannerKey;
        this.accountKey=accountKey;
        this.linearLayout=linearLayout;
    }

    public Adv(Activity act, String appId, long bannerKey, long interstitialKey, LinearLayout linearLayout){
        this.act=act;
        this.key=appId;
        this.linearLayout =linearLayout;
        this.interstitialKey=interstitialKey;
        this.bannerKey=bannerKey;
    }

    public void addOnIntAdListener(OnIntAdListener listener) {
        listenerList.add(OnIntAdListener.class, listener);
    }

    /**
     * Calls closed() on every OnIntAdListener in the order it was added; with none registered,
     * nothing happens.
     */
    public void IntAdClosed() {
        Object[] listeners = listenerList.getListenerList();
        // The step of 2 skips from one pair to the next; index i holds the class and i + 1 holds
        // the listener.
        for (int i = 0; i < listeners.length; i += 2) {
            if (listeners[i] == OnIntAdListener.class) {
                ((OnIntAdListener) listeners[i + 1]).closed();
            }
        }
    }

    public void IntAdLoaded(Adv adv) {
        Object[] listeners = listenerList.getListenerList();
        for (int i = 0; i < listeners.length; i += 2) {
            if (listeners[i] == OnIntAdListener.class) {
                ((OnIntAdListener) listeners[i + 1]).loaded(adv);
            }
        }
    }

    public void addOnBannerAdLoadFailed(onBannerAdLoadFailed listener){
        listenerList.add(onBannerAdLoadFailed.class, listener);
    }

    public void removeOnBannerAdLoadFailed(onBannerAdLoadFailed listener){
        listenerList.remove(onBannerAdLoadFailed.class, listener);
    }

    /**
     * Logs first, so a failure is recorded even when no listener is registered. Each
     * onBannerAdLoadFailed listener then gets the network's name.
     */
    public void BannerAdLoadFailed(String adNetworkName) {
        Object[] listeners = listenerList.getListenerList();
        Log.d("Ads","Add load failed :"+adNetworkName);
        for (int i = 0; i < listeners.length; i += 2) {
            if (listeners[i] == onBannerAdLoadFailed.class) {
                ((onBannerAdLoadFailed) listeners[i + 1]).loadFailed(adNetworkName);
            }
        }
    }

    public void addOnBannerAdLoaded(onBannerAdLoaded listener){
        listenerList.add(onBannerAdLoaded.class, listener);
    }

    public void removeOnBannerAdLoaded(onBannerAdLoaded listener){
        listenerList.remove(onBannerAdLoaded.class, listener);
    }

    /**
     * Notifies only onBannerAdLoaded listeners, which are kept apart from failure listeners
     * because of the class check on each pair.
     */
    public void BannerAdLoaded() {
        Object[] listeners = listenerList.getListenerList();
        for (int i = 0; i < listeners.length; i += 2) {
            if (listeners[i] == onBannerAdLoaded.class) {
                ((onBannerAdLoaded) listeners[i + 1]).loaded();
            }
        }
    }

    /**
     * Default no-ops that let an adapter leave out formats it does not support; Mediation still
     * calls these without error.
     */
    @Override
    public void loadInterstitialAdd() {

    }
    @Override
    public void loadInterstitialAdd(boolean showInter) {

    }
    @Override
    public boolean isIntLoaded() {
        // Reports no loaded interstitial unless a subclass overrides this method.
        return false;
    }
    @Override
    public void showInterstitialAd() {

    }

    @Override
    public void loadBannerAdd() {

    }

    @Override
    public void terminate() {

    }
}
