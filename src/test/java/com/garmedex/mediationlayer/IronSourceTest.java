/*
 * Runs AdNetworksExample for ironsource-app-key and checks that the recorded events include a
 * shown and closed interstitial and a shown and rewarded video. containsAll ignores order and
 * extra events, and on failure the message is the full event list.
 */
package com.garmedex.mediationlayer;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IronSourceTest {

    @Test
    public void fillsInterstitialAndRewardedVideo() throws Exception {
        List<String> events = AdNetworksExample.run("ironsource-app-key");
        assertTrue(events.toString(), events.containsAll(List.of("onShow INTERSTITIAL Ironsource", "onClose INTERSTITIAL Ironsource",
                "onShow REWARDED_VIDEO Ironsource", "onReward REWARDED_VIDEO Ironsource")));
    }
}
