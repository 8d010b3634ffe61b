package com.garmedex.mediationlayer;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyTargetTest {

    @Test
    public void fillsBannerInterstitialAndRewardedVideo() throws Exception {
        List<String> events = AdNetworksExample.run("mytarget-app-key");
        assertTrue(events.toString(), events.containsAll(List.of("onShow BANNER MyTarget",
                "onShow INTERSTITIAL MyTarget", "onClose INTERSTITIAL MyTarget",
                "onShow REWARDED_VIDEO MyTarget", "onReward REWARDED_VIDEO MyTarget")));
    }
}
