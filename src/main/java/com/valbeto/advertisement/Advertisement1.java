/*
 * Holds state for showing banner and interstitial ads in an activity. The constructor resolves
 * both ad unit codes from string resource ids and hides the given layout at the start.
 */
package com.valbeto.advertisement;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public class Advertisement1  {
    Activity act;
    String appCodeBanner;
    String appCodeInt;
    InterstitialAd interstitial;
    AdView adView;
    LinearLayout advLayout;
    int showCount=0;
    boolean ShowPlease=false;
    boolean showOnlyMinutesElapsed;

    public Advertisement1(Activity act, LinearLayout advLayout, int appCodeBanner, int appCodeInt) {
        this.act=act;
        this.advLayout=advLayout;
        // The int arguments are string resource ids. An id that does not exist makes getString
        // throw Resources.NotFoundException here.
        this.appCodeBanner=act.getString(appCodeBanner);
        this.appCodeInt=act.getString(appCodeInt);
        if(advLayout!=null)
            advLayout.setVisibility(View.GONE);
    }
}
