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
public class ApplovinAdsTest {

    @Test
    public void applovinFillsEachFormatThroughTheWaterfall() throws Exception {
        List<String> events = AdNetworkRun.run("standin-applovin");
        assertTrue(events.toString(), events.containsAll(Arrays.asList("init true",
                "show INTERSTITIAL Applovin", "click INTERSTITIAL Applovin", "close INTERSTITIAL Applovin",
                "show REWARDED_VIDEO Applovin", "reward REWARDED_VIDEO Applovin", "show BANNER Applovin")));
    }
}
