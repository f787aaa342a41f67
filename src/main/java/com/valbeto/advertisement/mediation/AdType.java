/*
 * Ad formats; Mediation.manuelLoadAd chooses a load call for each value.
 */
package com.valbeto.advertisement.mediation;

public enum AdType {
  Banner,
  Interstitial,
  InterstitialManuelShow;
}
