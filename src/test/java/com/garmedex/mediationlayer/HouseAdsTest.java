/*
 * Tests the house ad network of the mediation layer against a MediationServer whose received list
 * records what the library asked for. Cases: an interstitial's show, click, close and pixel, then
 * its placement's cap; an AdsRewarded load with its own defaults; InterstitialMediationAdapter
 * waterfalls that move past a network without fill, without attempts, or whose video has none; and
 * how AdLocationManager reads placements and capping answers.
 */
package com.garmedex.mediationlayer;

import static com.garmedex.mediationlayer.plugin.unity.HouseAdsExample.play;
import static com.garmedex.mediationlayer.plugin.unity.HouseAdsExample.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garmedex.mediationlayer.adlocations.AdLocationManager;
import com.garmedex.mediationlayer.cc.AdsListener;
import com.garmedex.mediationlayer.cc.AdsRewarded;
import com.garmedex.mediationlayer.cc.adapters.GarmeDexCrossVideoMediation;
import com.garmedex.mediationlayer.delegates.GarmeDexMediationListener;
import com.garmedex.mediationlayer.mediationadapters.BannerMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.InterstitialMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.RewardedMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.base.MediationEventsHandler;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.plugin.unity.HouseAdsExample;
import com.garmedex.mediationlayer.providers.base.ClazzesMediation;
import com.garmedex.mediationlayer.providers.base.LMLProviderStatus;
import com.garmedex.mediationlayer.providers.base.Provider;

import mediationserver.MediationServer;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HouseAdsTest {

    @Test
    public void interstitialOfTheHouseNetworkIsShownClickedClosedThenItsPlacementIsCapped() throws Exception {
        try (MediationServer server = new MediationServer()) {
            // The listener records show, click and close with their placement so the order can be
            // compared exactly.
            Activity activity = HouseAdsExample.consented(server);
            List<String> events = Collections.synchronizedList(new ArrayList<String>());
            GarmeDexMediation.addListener(new GarmeDexMediationListener() {
                @Override
                public void onShow(MediationType type, String network, String adLocation, com.garmedex.mediationlayer.mediationadapters.models.Info info) {
                    events.add("show " + adLocation);
                }

                @Override
                public void onClick(MediationType type, String network, String adLocation) {
                    events.add("click " + adLocation);
                }

                @Override
                public void onClose(MediationType type, String network, String adLocation) {
                    events.add("close " + adLocation);
                }
            });
            // The interstitial loads in the background after init, so the test polls for it.
            assertTrue(InitExample.init(activity, "standin-house-ads"));
            waitFor(() -> GarmeDexMediation.isAdTypeLoaded(MediationType.INTERSTITIAL));
            assertFalse(GarmeDexMediation.isAdLocationCapped("level_end", MediationType.INTERSTITIAL));

            GarmeDexMediation.showInterstitial(activity, "level_end");
            // play is given the click event, so the listener sees a click between show and close;
            // true means the ad ran.
            assertTrue(play(activity, "click"));
            assertEquals(Arrays.asList("show level_end", "click level_end", "close level_end"), events);
            // The received log is the failure message. The pixel line shows the show was reported
            // for campaign standin-cross-racer.
            assertTrue(server.received.toString(), server.received.contains("pixel cmp=standin-cross-racer&format=interstitial"));

            // level_end has a cap of 1: the capping that the show sent ends it
            waitFor(() -> GarmeDexMediation.isAdLocationCapped("level_end", MediationType.INTERSTITIAL));
            assertTrue(GarmeDexMediation.isAdLocationCapped("level_end", MediationType.INTERSTITIAL));
            // An interstitial may still load after the cap. The cap is what stops the next show,
            // so play returns false.
            waitFor(() -> GarmeDexMediation.isAdTypeLoaded(MediationType.INTERSTITIAL));
            GarmeDexMediation.showInterstitial(activity, "level_end");
            assertFalse(play(activity));
        }
    }

    @Test
    public void rewardedAdOfItsOwnDefaultConfigLoads() throws Exception {
        try (MediationServer server = new MediationServer()) {
            HouseAdsExample.pointAt(server);
            List<Boolean> loads = Collections.synchronizedList(new ArrayList<Boolean>());
            // AdsRewarded is used alone, without GarmeDexMediation.init, so it loads with its own
            // default config.
            AdsRewarded rewarded = new AdsRewarded();
            rewarded.setListener(new AdsListener() {
                @Override
                public void onLoad(MediationType type, boolean isLoaded) {
                    loads.add(isLoaded);
                }
            });
            rewarded.load();
            waitFor(() -> !loads.isEmpty());
            // the stand-in fills no request without an app's hash: what counts is that the request went out
            assertTrue(server.received.toString(), server.received.contains("houseads null null format 4"));
            // A single onLoad with false: the request went out but was not filled.
            assertEquals(Arrays.asList(false), loads);
        }
    }

    @Test
    public void aLoadWithoutFillMovesTheWaterfallToTheNextNetwork() throws Exception {
        try (MediationServer server = new MediationServer()) {
            HouseAdsExample.consented(server);
            InterstitialMediationAdapter adapter = new InterstitialMediationAdapter();
            // The waterfall follows the list order, network 1001 then 1010. The events handler
            // holds this same adapter as its interstitial adapter.
            adapter.setUp(ClazzesMediation.getInterVideoClazzes(),
                    Arrays.asList(house(1001, "standin-ended-campaign"), house(1010, "standin-cross-racer")), false, 1, false,
                    new MediationEventsHandler<>(new BannerMediationAdapter(), adapter, new RewardedMediationAdapter()));
            adapter.init(GarmeDexMediationObject.INSTANCE.getMediationActivity());
            waitFor(adapter::isLoaded);

            // Items keep the config order and return the network id from getName. So index 0 is
            // 1001, in Error, and index 1 is 1010, Ready.
            assertEquals(1001, adapter.getItems().get(0).getName());
            assertEquals(LMLProviderStatus.Error, adapter.getItems().get(0).getProviderStatus());
            assertEquals(LMLProviderStatus.Ready, adapter.getItems().get(1).getProviderStatus());
            List<String> requests = new ArrayList<>(server.received);
            requests.removeIf(line -> !line.startsWith("houseads"));
            // Both networks were asked, in order, and each request carries its network, campaign
            // and format 2. The AdsRewarded request above carried format 4 instead.
            assertEquals(Arrays.asList("houseads 1001 standin-ended-campaign format 2", "houseads 1010 standin-cross-racer format 2"), requests);
        }
    }

    @Test
    public void aNetworkWithNoAttemptsLeftStillPassesTheWaterfallOnAfterEachClose() throws Exception {
        try (MediationServer server = new MediationServer()) {
            Activity activity = HouseAdsExample.consented(server);
            Config spent = house(1001, "standin-ended-campaign");
            // With max_attempts set to 1 and currentAttempt set to 1 below, the first network
            // starts with no attempts left.
            spent.getConfig().put("max_attempts", "1");
            InterstitialMediationAdapter adapter = new InterstitialMediationAdapter();
            adapter.setUp(ClazzesMediation.getInterVideoClazzes(), Arrays.asList(spent, house(1010, "standin-cross-racer")), false, 1, true,
                    new MediationEventsHandler<>(new BannerMediationAdapter(), adapter, new RewardedMediationAdapter()));
            adapter.getItems().get(0).currentAttempt = 1; // its one show is spent
            adapter.init(activity);
            waitFor(adapter::isLoaded);

            // the close restarts the waterfall: its first network reports again that it has no attempts, the second loads
            adapter.show(activity, "next_round");
            assertTrue(play(activity));
            waitFor(adapter::isLoaded);
            // After the rerun, the first network is in Error again rather than skipped, and the
            // second is Ready, so each close passes through both.
            assertEquals(LMLProviderStatus.Error, adapter.getItems().get(0).getProviderStatus());
            assertEquals(LMLProviderStatus.Ready, adapter.getItems().get(1).getProviderStatus());
        }
    }

    @Test
    public void aVideoWithoutFillMovesTheInterstitialWaterfallOn() throws Exception {
        try (MediationServer server = new MediationServer()) {
            Activity activity = HouseAdsExample.consented(server);
            InterstitialMediationAdapter adapter = new InterstitialMediationAdapter();
            MediationEventsHandler<Provider> handler = new MediationEventsHandler<>(new BannerMediationAdapter(), adapter, new RewardedMediationAdapter());
            // This adapter has only network 1010, the same campaign the video adapter below uses.
            adapter.setUp(ClazzesMediation.getInterVideoClazzes(), Collections.singletonList(house(1010, "standin-cross-racer")), false, 1, false, handler);
            GarmeDexCrossVideoMediation video = new GarmeDexCrossVideoMediation();
            // The video adapter shares the handler, which holds the interstitial adapter, so its
            // result is reported into that waterfall.
            video.setUp(house(1010, "standin-cross-racer"), true, handler);
            video.load(activity); // the campaign has no video

            waitFor(adapter::isLoaded);
            // The video alone ends in Error, yet the interstitial adapter still becomes loaded.
            assertEquals(LMLProviderStatus.Error, video.getProviderStatus());
            assertTrue(adapter.isLoaded());
        }
    }

    @Test
    public void aPlacementMissingAFieldLeavesTheOnesAfterItRead() throws Exception {
        // The first placement has no active field and the second has active set to false.
        // org.json's lenient parser accepts the single quotes and unquoted keys.
        AdLocationManager.INSTANCE.setUpPlacements(new JSONArray("[{name:'no_state', ad_format:'2'}, {name:'closed_spot', ad_format:'2', active:false}]"));
        // closed_spot reading as inactive shows that the entry before it, with its missing field,
        // did not stop the parsing.
        assertFalse(AdLocationManager.INSTANCE.isPlacementActive(MediationType.INTERSTITIAL, "closed_spot"));
    }

    @Test
    public void onlyAPlacementWithCappingIsEndedByTheCappingAnswer() throws Exception {
        AdLocationManager.INSTANCE.setUpPlacements(new JSONArray("[{name:'capped_spot', ad_format:'2', active:true, capping:true},"
                + "{name:'free_spot', ad_format:'2', active:true, capping:false}]"));
        // Both placements get the same answer, false. Only the one with capping true is capped by
        // it and becomes inactive.
        AdLocationManager.INSTANCE.setPlacementCappingStatus(MediationType.INTERSTITIAL, "capped_spot", false);
        AdLocationManager.INSTANCE.setPlacementCappingStatus(MediationType.INTERSTITIAL, "free_spot", false);

        assertTrue(AdLocationManager.INSTANCE.isPlacementCapped(MediationType.INTERSTITIAL, "capped_spot"));
        assertFalse(AdLocationManager.INSTANCE.isPlacementActive(MediationType.INTERSTITIAL, "capped_spot"));
        assertFalse(AdLocationManager.INSTANCE.isPlacementCapped(MediationType.INTERSTITIAL, "free_spot"));
        assertTrue(AdLocationManager.INSTANCE.isPlacementActive(MediationType.INTERSTITIAL, "free_spot"));
        // a placement the server does not know is neither capped nor inactive
        assertFalse(AdLocationManager.INSTANCE.isPlacementCapped(MediationType.INTERSTITIAL, "nowhere"));
        assertTrue(AdLocationManager.INSTANCE.isPlacementActive(MediationType.INTERSTITIAL, "nowhere"));
    }

    /**
     * Builds a house Config. The int is the network id that getName returns, and hashcmpg holds
     * the campaign that the houseads requests echo.
     */
    private static Config house(int network, String campaign) {
        HashMap<String, Object> config = new HashMap<>();
        config.put("hash", "standin-house-hash");
        config.put("hashcmpg", campaign);
        return new Config(network, config);
    }
}
