/*
 * Runs AdNetworksExample.run with the Chartboost app key and checks only the interstitial show and
 * close and the rewarded video show and reward; no banner event is asserted.
 */
package com.garmedex.mediationlayer;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChartboostTest {

    @Test
    public void fillsInterstitialAndRewardedVideo() throws Exception {
        List<String> events = AdNetworksExample.run("chartboost-app-key");
        assertTrue(events.toString(), events.containsAll(List.of("onShow INTERSTITIAL Chartboost", "onClose INTERSTITIAL Chartboost",
                "onShow REWARDED_VIDEO Chartboost", "onReward REWARDED_VIDEO Chartboost")));
    }
}
