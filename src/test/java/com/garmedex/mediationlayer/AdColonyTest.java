/*
 * Runs AdNetworksExample.run with the AdColony app key and checks that the listener saw a banner
 * show, an interstitial show and close, and a rewarded video show and reward.
 */
package com.garmedex.mediationlayer;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdColonyTest {

    @Test
    public void fillsEachFormat() throws Exception {
        List<String> events = AdNetworksExample.run("adcolony-app-key");
        assertTrue(events.toString(), events.containsAll(List.of("onShow BANNER AdColony", "onShow INTERSTITIAL AdColony",
                "onClose INTERSTITIAL AdColony", "onShow REWARDED_VIDEO AdColony", "onReward REWARDED_VIDEO AdColony")));
    }
}
