/*
 * Checks that a house rewarded video pays out only when played to its end. A first show is closed
 * from its screen and must give no reward, and its page must have universal access from file URLs
 * turned off. A second show is played through and must give exactly one reward, for placement
 * bonus.
 */
package com.garmedex.mediationlayer;

import static com.garmedex.mediationlayer.plugin.unity.HouseAdsExample.play;
import static com.garmedex.mediationlayer.plugin.unity.HouseAdsExample.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.garmedex.mediationlayer.cc.AdsVideoActivity;
import com.garmedex.mediationlayer.delegates.GarmeDexMediationListener;
import com.garmedex.mediationlayer.plugin.unity.HouseAdsExample;

import mediationserver.MediationServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Beside HouseAdsTest: the library inits once per JVM. */
@RunWith(RobolectricTestRunner.class)
public class HouseAdsRewardedTest {

    @Test
    public void rewardedVideoRewardsOnlyWhenPlayedToItsEndInAPageWithoutFileAccess() throws Exception {
        try (MediationServer server = new MediationServer()) {
            Activity activity = HouseAdsExample.consented(server);
            List<String> rewards = Collections.synchronizedList(new ArrayList<String>());
            // Only onReward is overridden. It records the placement so the list can be compared
            // exactly at the end.
            GarmeDexMediation.addListener(new GarmeDexMediationListener() {
                @Override
                public void onReward(MediationType type, String network, String adLocation) {
                    rewards.add("reward " + adLocation);
                }
            });
            assertTrue(InitExample.init(activity, "standin-house-ads"));
            waitFor(() -> GarmeDexMediation.isAdTypeLoaded(MediationType.REWARDED_VIDEO));

            // closed while it plays: no reward; its page may not reach file pages' content
            GarmeDexMediation.showRewardedVideo(activity, "bonus");
            // Idling lets the show start its activity. Robolectric records the intent without
            // launching it, so the screen is built from getNextStartedActivity.
            shadowOf(Looper.getMainLooper()).idle();
            ActivityController<AdsVideoActivity> screen = Robolectric.buildActivity(AdsVideoActivity.class,
                    shadowOf(activity.getApplication()).getNextStartedActivity()).setup();
            // The ad page is the first child of the root frame of AdsVideoActivity.
            WebView page = (WebView) ((FrameLayout) screen.get().findViewById(R.id.root)).getChildAt(0);
            assertFalse(page.getSettings().getAllowUniversalAccessFromFileURLs());
            screen.get().findViewById(R.id.close).performClick();
            // Runs the rest of the lifecycle before the empty-rewards check, so a reward sent
            // during teardown would also be caught.
            screen.pause().stop().destroy();
            assertEquals(Collections.emptyList(), rewards);

            waitFor(() -> GarmeDexMediation.isAdTypeLoaded(MediationType.REWARDED_VIDEO));
            GarmeDexMediation.showRewardedVideo(activity, "bonus");
            // The events load, oncanplaythrough and completed take the page to its end, which must
            // give exactly one reward.
            assertTrue(play(activity, "load", "oncanplaythrough", "completed"));
            assertEquals(Arrays.asList("reward bonus"), rewards);
        }
    }
}
