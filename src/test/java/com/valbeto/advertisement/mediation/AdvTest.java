/*
 * Robolectric test of Adv's listener lists for interstitial and banner events. One listener is
 * registered for three kinds of event, each fire method is called once, and the heard list records
 * the events in order. It also checks that removing one kind stops only that kind.
 */
package com.valbeto.advertisement.mediation;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.valbeto.advertisement.mediation.networks.OnIntAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdvTest {
    /**
     * Events are appended in the order they arrive, so the final list checks both which events
     * were heard and their order.
     */
    final List<String> heard = new ArrayList<>();

    /**
     * One object implements three listener types, so each add call registers it for a separate
     * event kind.
     */
    class Listener implements OnIntAdListener, onBannerAdLoaded, onBannerAdLoadFailed {
        public void loaded(Adv adv) { heard.add("interstitial loaded " + adv.key); }
        public void closed() { heard.add("interstitial closed"); }
        public void loaded() { heard.add("banner loaded"); }
        public void loadFailed(String network) { heard.add("banner failed " + network); }
    }

    @Test
    public void listenersHearTheirOwnEventsUntilRemoved() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The key passed here comes back as adv.key in the interstitial loaded event.
        Adv adv = new Adv(activity, "banner-key", null);
        Listener listener = new Listener();
        adv.addOnIntAdListener(listener);
        adv.addOnBannerAdLoaded(listener);
        adv.addOnBannerAdLoadFailed(listener);
        adv.IntAdLoaded(adv);
        adv.IntAdClosed();
        adv.BannerAdLoaded();
        adv.BannerAdLoadFailed("Admob");
        adv.removeOnBannerAdLoadFailed(listener);
        // After removal the Tappx failure is not heard, while the listener stays on the other
        // lists.
        adv.BannerAdLoadFailed("Tappx");
        assertEquals(List.of("interstitial loaded banner-key", "interstitial closed", "banner loaded",
                "banner failed Admob"), heard);
    }
}
