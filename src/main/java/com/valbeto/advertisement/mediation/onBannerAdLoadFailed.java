/*
 * Callback that Adv.BannerAdLoadFailed calls with the network's name; Mediation uses it to advance
 * its waterfall.
 */
package com.valbeto.advertisement.mediation;

import java.util.EventListener;

public interface onBannerAdLoadFailed extends EventListener {
    public void loadFailed(String adNetwork);
}
