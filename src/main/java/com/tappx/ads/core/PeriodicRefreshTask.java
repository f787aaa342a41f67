/*
 * On each handler tick, refreshes the playback controller, then refills it only when the
 * controller reports that a refill is needed.
 */
package com.tappx.ads.core;

import android.os.Handler;

public class PeriodicRefreshTask extends HandlerTask {

    private final PlaybackController controller;

    public PeriodicRefreshTask(PlaybackController controller, Handler handler) {
        super(handler);
        this.controller = controller;
    }

    @Override
    protected void onTick() {
        controller.refresh();
        boolean needsRefill = controller.needsRefill();
        if (needsRefill) {
            controller.refill();
        }
    }

}
