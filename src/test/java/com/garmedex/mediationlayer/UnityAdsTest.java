package com.garmedex.mediationlayer;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityAdsTest {

    @Test
    public void fillsEachFormatAndTheInterstitialAfterANoFill() throws Exception {
        List<String> events = AdNetworksExample.run("unityads-app-key");
        assertTrue(events.toString(), events.containsAll(List.of("onShow BANNER UnityAds",
                "onShow INTERSTITIAL UnityAds", "onClose INTERSTITIAL UnityAds",
                "onShow REWARDED_VIDEO UnityAds", "onReward REWARDED_VIDEO UnityAds")));
        // the interstitial waterfall starts with a myTarget slot that gets no ad: its error moves the waterfall on to Unity Ads
        int noAd = events.indexOf("onError INTERSTITIAL MyTarget Error: No ad");
        assertTrue(events.toString(), noAd >= 0 && noAd < events.indexOf("onLoad INTERSTITIAL"));
    }
}
