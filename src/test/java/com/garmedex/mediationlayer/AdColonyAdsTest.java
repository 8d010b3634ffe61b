package com.garmedex.mediationlayer;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AdColonyAdsTest {

    @Test
    public void adColonyFillsEachFormatThroughTheWaterfall() throws Exception {
        List<String> events = AdNetworkRun.run("standin-adcolony");
        assertTrue(events.toString(), events.containsAll(Arrays.asList("init true",
                "show INTERSTITIAL AdColony", "click INTERSTITIAL AdColony", "close INTERSTITIAL AdColony",
                "show REWARDED_VIDEO AdColony", "reward REWARDED_VIDEO AdColony", "show BANNER AdColony")));
    }
}
