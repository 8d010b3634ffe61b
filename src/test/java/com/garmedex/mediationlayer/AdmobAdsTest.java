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
public class AdmobAdsTest {

    @Test
    public void admobFillsEachFormatThroughTheWaterfall() throws Exception {
        List<String> events = AdNetworkRun.run("standin-admob");
        assertTrue(events.toString(), events.containsAll(Arrays.asList("init true",
                "show INTERSTITIAL Admob", "click INTERSTITIAL Admob", "close INTERSTITIAL Admob",
                "show REWARDED_VIDEO Admob", "reward REWARDED_VIDEO Admob", "show BANNER Admob")));
    }
}
