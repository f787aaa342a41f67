/*
 * Operations an ad adapter exposes for loading, showing and releasing banner and interstitial ads.
 */
package com.valbeto.advertisement.mediation;

public interface AdvInt {
    void loadInterstitialAdd();
    void showInterstitialAd();
    void loadInterstitialAdd(boolean showInter);
    void loadBannerAdd();

    void terminate();

    boolean isIntLoaded();
}
