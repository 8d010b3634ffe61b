/*
 * Tests the myTarget adapters in two ways. One test runs the whole AdNetworksExample flow for its
 * app key and checks banner, interstitial and rewarded events. The other drives a
 * MyTargetInterstitialMediation directly with a recorder through one load, show and close. It then
 * checks that a second load reports not loaded until the new ad arrives.
 */
package com.garmedex.mediationlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.plugin.unity.HouseAdsExample;
import com.garmedex.mediationlayer.providers.mytarget.MyTargetInterstitialMediation;
import com.garmedex.mediationlayer.providers.mytarget.MyTargetMediation;

import adstandin.PlainAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyTargetTest {

    @Test
    public void fillsBannerInterstitialAndRewardedVideo() throws Exception {
        List<String> events = AdNetworksExample.run("mytarget-app-key");
        assertTrue(events.toString(), events.containsAll(List.of("onShow BANNER MyTarget",
                "onShow INTERSTITIAL MyTarget", "onClose INTERSTITIAL MyTarget",
                "onShow REWARDED_VIDEO MyTarget", "onReward REWARDED_VIDEO MyTarget")));
    }

    @Test
    public void anInterstitialLoadedAgainAfterItsCloseIsNotLoadedBeforeItsNewAd() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        MyTargetInterstitialMediation interstitial = new MyTargetInterstitialMediation();
        // The unit's Config carries only the slot id under MyTargetMediation.SLOT_ID; the recorder
        // appends one entry per callback to events.
        interstitial.setUp(new Config(1024, new HashMap<>(Map.of(MyTargetMediation.SLOT_ID, "1102"))), true,
                AdNetworksExample.recorder(events));
        interstitial.load(activity);
        HouseAdsExample.waitFor(interstitial::isLoaded);
        interstitial.show(activity, "level_end");
        // Advancing the main looper's clock by PlainAd.PLAY_MS lets the shown ad play out so its
        // close callback fires without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PlainAd.PLAY_MS));
        // Because the recorder logs callbacks in order, this pins the exact sequence of the first
        // cycle.
        assertEquals(List.of("Loaded", "Showed", "Closed"), events);

        interstitial.load(activity);
        // Checked right after the new load, before any idle: a loaded flag left over from the
        // first ad would fail here.
        assertFalse(interstitial.isLoaded());
        HouseAdsExample.waitFor(interstitial::isLoaded);
        // The second cycle adds exactly one Loaded and nothing else.
        assertEquals(List.of("Loaded", "Showed", "Closed", "Loaded"), events);
    }
}
