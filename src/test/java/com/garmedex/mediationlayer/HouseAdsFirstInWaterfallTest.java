/*
 * Checks that a house interstitial first in its waterfall, under the app key standin-house-first,
 * loads again after its close, so a second show also plays.
 */
package com.garmedex.mediationlayer;

import static com.garmedex.mediationlayer.plugin.unity.HouseAdsExample.play;
import static com.garmedex.mediationlayer.plugin.unity.HouseAdsExample.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garmedex.mediationlayer.plugin.unity.HouseAdsExample;

import mediationserver.MediationServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Beside HouseAdsTest: the library inits once per JVM, and this needs another app key. */
@RunWith(RobolectricTestRunner.class)
public class HouseAdsFirstInWaterfallTest {

    @Test
    public void aHouseInterstitialFirstInItsWaterfallShowsAgainAfterItsClose() throws Exception {
        try (MediationServer server = new MediationServer()) {
            Activity activity = HouseAdsExample.consented(server);
            assertTrue(InitExample.init(activity, "standin-house-first"));
            waitFor(() -> GarmeDexMediation.isAdTypeLoaded(MediationType.INTERSTITIAL));
            GarmeDexMediation.showInterstitial(activity, "nowhere");
            // The first show is played with a click event and must run.
            assertTrue(play(activity, "click"));

            // Waits for the reload that the close brings; the second show playing proves it
            // happened.
            waitFor(() -> GarmeDexMediation.isAdTypeLoaded(MediationType.INTERSTITIAL));
            GarmeDexMediation.showInterstitial(activity, "nowhere");
            assertTrue(play(activity));
        }
    }
}
