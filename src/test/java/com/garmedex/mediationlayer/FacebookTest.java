package com.garmedex.mediationlayer;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {

    @Test
    public void fillsEachFormatAndANoFillMovesTheWaterfallOn() throws Exception {
        List<String> events = AdNetworksExample.run("facebook-app-key");
        assertTrue(events.toString(), events.containsAll(List.of("onShow BANNER Facebook", "onShow INTERSTITIAL Facebook",
                "onClose INTERSTITIAL Facebook", "onShow REWARDED_VIDEO Facebook", "onReward REWARDED_VIDEO Facebook")));
        // the first interstitial of the waterfall has a placement the network does not fill: the next one is loaded and shown
        int noFill = events.indexOf("onError INTERSTITIAL Facebook NoAd: No fill for placement FB_UNKNOWN_PLACEMENT");
        assertTrue(events.toString(), noFill >= 0 && noFill < events.indexOf("onShow INTERSTITIAL Facebook"));
    }
}
