/*
 * Runs AdNetworksExample.run with the Applovin app key and checks that the listener saw a banner
 * show, an interstitial show and close, and a rewarded video show and reward.
 */
package com.garmedex.mediationlayer;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApplovinTest {

    @Test
    public void fillsEachFormat() throws Exception {
        List<String> events = AdNetworksExample.run("applovin-app-key");
        assertTrue(events.toString(), events.containsAll(List.of("onShow BANNER Applovin", "onShow INTERSTITIAL Applovin",
                "onClose INTERSTITIAL Applovin", "onShow REWARDED_VIDEO Applovin", "onReward REWARDED_VIDEO Applovin")));
    }
}
