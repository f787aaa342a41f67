/*
 * Describes one waterfall entry: the network, the ad format, and int string-resource ids that
 * Mediation.loadAdv resolves with getString. Only the constructor taking account fills accountKey.
 * Only the five-argument constructor fills bannerKey and interstatialKey. Ids that are not set
 * stay 0.
 */
package com.valbeto.advertisement.mediation;

public class Network {
    /**
     * Mediation.loadAdv resolves this id for every network type.
     */
    public int key;
    public int bannerKey;
    public int interstatialKey;
    /**
     * Read only for StartApp, Facebook, UnityAd and AppLovin. Left at 0, it makes getString throw
     * there, and that entry is skipped.
     */
    public int accountKey;
    public AdType adType;
    public AdNetworkType adNetworkType;

    public int getBannerKey() {
        return bannerKey;
    }

    public void setBannerKey(int bannerKey) {
        this.bannerKey = bannerKey;
    }

    public int getInterstatialKey() {
        return interstatialKey;
    }

    public void setInterstatialKey(int interstatialKey) {
        this.interstatialKey = interstatialKey;
    }

    public int getAccountKey() {
        return accountKey;
    }

    public void setAccountKey(int accountKey) {
        this.accountKey = accountKey;
    }

    public AdType getAdType() {
        return adType;
    }

    public void setAdType(AdType adType) {
        this.adType = adType;
    }

    public AdNetworkType getAdNetworkType() {
        return adNetworkType;
    }

    public void setAdNetworkType(AdNetworkType adNetworkType) {
        this.adNetworkType = adNetworkType;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public Network(int key , AdNetworkType adNetworkType, AdType adType ){
        this.key =key;
        this.adNetworkType=adNetworkType;
        this.adType = adType;
    }

    public Network(int key, int banner, int interstatial, AdNetworkType adNetworkType, AdType adType ){
        this.key =key;
        this.bannerKey =banner;
        this.interstatialKey =interstatial;
        this.adType = adType;
        this.adNetworkType=adNetworkType;
    }

    public Network(int key, int account, AdNetworkType adNetworkType, AdType adType ){
        this.key =key;
        this.adNetworkType=adNetworkType;
        this.accountKey=account;
        this.adType = adType;
    }
}
