/*
 * Runs AdNetworksExample.run with the Admob app key and checks that the listener saw a banner
 * show, an interstitial show and close, and a rewarded show and reward.
 */
package com.garmedex.mediationlayer;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdmobTest {

    @Test
    public void fillsEachFormat() throws Exception {
        List<String> events = AdNetworksExample.run("admob-app-key");
        assertTrue(events.toString(), events.containsAll(List.of("onShow BANNER Admob", "onShow INTERSTITIAL Admob",
                "onClose INTERSTITIAL Admob", "onShow REWARDED_VIDEO Admob", "onReward REWARDED_VIDEO Admob")));
    }
}
