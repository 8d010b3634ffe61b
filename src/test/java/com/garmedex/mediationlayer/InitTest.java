/*
 * Checks that an accepted init stores the server's config, that the start event reaches the
 * Firehose endpoint, and that capping answers close a placement. HouseAdsExample.consented points
 * the library at the MediationServer and grants consent, and InitExample.init waits for onInit.
 * The rest reads the stored Mediations and AdLocationManager's placement state.
 */
package com.garmedex.mediationlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garmedex.mediationlayer.adlocations.AdLocationManager;
import com.garmedex.mediationlayer.mediationadapters.models.Mediations;
import com.garmedex.mediationlayer.network.Request;
import com.garmedex.mediationlayer.plugin.unity.HouseAdsExample;

import mediationserver.MediationServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class InitTest {

    @Test
    public void initTakesTheServersConfigAndCappingEndsAPlacement() throws Exception {
        try (MediationServer server = new MediationServer()) {
            Activity activity = HouseAdsExample.consented(server);

            assertTrue(InitExample.init(activity, "standin-app-key"));
            assertTrue(GarmeDexMediation.isInitialized());

            // the config was stored, each network's config is a HashMap, the rnd block and waterfalls were read
            Mediations stored = Request.getMediationsStored(activity);
            // Network configs are keyed by the id as a String, and the value must be a HashMap for
            // the app_id lookup on the next line.
            assertTrue(stored.getMediations().get("1002") instanceof HashMap);
            assertEquals("standin-admob-app", ((HashMap<?, ?>) stored.getMediations().get("1002")).get("app_id"));
            assertEquals(2, stored.getMediationInterstitials().size());
            assertEquals(1003, stored.getMediationRewardedVideos().get(0).getName());
            assertFalse(stored.isRnd().getInterstitialRnd());

            // the START event reached the Firehose stand-in, signed with the config's key
            for (int i = 0; i < 100 && !server.received.toString().contains("\"event\":\"107\""); i++) {
                Thread.sleep(50);
            }
            assertTrue(server.received.toString(), server.received.toString().contains("firehose standin-mediation-events"));

            // main_menu is capped after 2 impressions: the answer is stored as the placement's active flag
            for (int shown = 1; shown <= 2; shown++) {
                // Each of the two rounds first requires the placement to still be open.
                assertFalse(AdLocationManager.INSTANCE.isPlacementCapped(MediationType.INTERSTITIAL, "main_menu"));
                // Request.sendCapping's answer goes straight into setPlacementCappingStatus, so
                // round 1 must leave main_menu open and the answer of round 2 is what closes it.
                AdLocationManager.INSTANCE.setPlacementCappingStatus(MediationType.INTERSTITIAL, "main_menu",
                        Request.sendCapping("standin-app-key", MediationType.INTERSTITIAL, "main_menu"));
            }
            assertTrue(AdLocationManager.INSTANCE.isPlacementCapped(MediationType.INTERSTITIAL, "main_menu"));
        }
    }
}
