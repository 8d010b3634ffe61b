/*
 * Checks that in the interstitial waterfall of nofill-app-key, each unit that cannot fill reports
 * its error before the interstitial that does fill is shown. Both error indexes must exist and be
 * lower than the index of the show event.
 */
package com.garmedex.mediationlayer;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NoFillTest {

    /** nofill-app-key's interstitials: AdColony with an empty zone, AppLovin with an unknown zone, then AdMob, which fills. */
    @Test
    public void unitsTheStandInsCannotFillMoveTheWaterfallOn() throws Exception {
        List<String> events = AdNetworksExample.run("nofill-app-key");
        // indexOf gives -1 if no show was recorded, and then both comparisons with shown fail.
        int shown = events.indexOf("onShow INTERSTITIAL Admob");
        int adColony = events.indexOf("onError INTERSTITIAL AdColony Error: Error");
        int appLovin = events.indexOf("onError INTERSTITIAL Applovin NoAd: NoAd");
        assertTrue(events.toString(), adColony >= 0 && appLovin >= 0 && adColony < shown && appLovin < shown);
    }
}
