package com.valbeto.advertisement.mediation;

import java.util.EventListener;

/**
 * Callback that Adv.BannerAdLoaded calls, with no arguments, on every registered listener.
 */
public interface onBannerAdLoaded extends EventListener {
    public void loaded();
}
