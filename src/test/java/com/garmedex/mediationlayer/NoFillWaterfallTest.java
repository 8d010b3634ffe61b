package com.garmedex.mediationlayer;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class NoFillWaterfallTest {

    /** The interstitial waterfall: AdColony with an empty zone, AppLovin with an unknown zone, then AdMob, which fills. */
    @Test
    public void unitsTheNetworksCannotFillMoveTheWaterfallOn() throws Exception {
        List<String> events = AdNetworkRun.run("standin-nofill");
        int shown = events.indexOf("show INTERSTITIAL Admob");
        assertTrue(events.toString(), shown > 0
                && events.indexOf("error INTERSTITIAL AdColony Error") < shown
                && events.indexOf("error INTERSTITIAL Applovin NoAd") < shown
                && events.indexOf("error INTERSTITIAL AdColony Error") >= 0
                && events.indexOf("error INTERSTITIAL Applovin NoAd") >= 0);
    }
}
