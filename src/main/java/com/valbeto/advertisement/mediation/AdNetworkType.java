/*
 * Lists the ad networks a Network entry can name. Each constant carries a display name equal to
 * its constant name; toString returns it and equalsName compares against it.
 */
package com.valbeto.advertisement.mediation;

public enum AdNetworkType {
  Admob("Admob"),
  StartApp("StartApp"),
  AppNext("AppNext"),
  FXlurry("FXlurry") ,
  MMedia("MMedia"),
  Tapjoy("Tapjoy"),
  Amazon("Amazon"),
  Mopub("Mopub"),
  Facebook("Facebook"),
  UnityAd("UnityAd"),
  MyTarget("MyTarget"),
  Mobfox("Mobfox"),
  Tappx("Tappx"),
  Huawei("Huawei"),
  AppLovin("AppLovin"),
  ;

  private final String name;

  private AdNetworkType(String s) {
    name = s;
  }

  /**
   * The match is case-sensitive, and String.equals returns false for a null argument.
   */
  public boolean equalsName(String otherName) {
    return name.equals(otherName);
  }

  public String toString() {
    return this.name;
  }
}
