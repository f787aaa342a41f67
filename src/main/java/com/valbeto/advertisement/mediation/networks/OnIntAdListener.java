package com.valbeto.advertisement.mediation.networks;

import com.valbeto.advertisement.mediation.Adv;

import java.util.EventListener;

/**
 * An interface for Interstitial ad listeners
 */
public interface OnIntAdListener extends EventListener {
    /**
     * Receives the Adv that loaded the interstitial, so the caller can tell which network is ready
     * to show.
     */
    public void loaded(Adv intAdver);
    public void closed();
}
