package com.garmedex.mediationlayer;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VungleTest {

    @Test
    public void fillsInterstitialAndRewardedVideo() throws Exception {
        List<String> events = AdNetworksExample.run("vungle-app-key");
        assertTrue(events.toString(), events.containsAll(List.of("onShow INTERSTITIAL Vungle", "onClose INTERSTITIAL Vungle",
                "onShow REWARDED_VIDEO Vungle", "onReward REWARDED_VIDEO Vungle")));
    }
}
