package com.garmedex.mediationlayer;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.plugin.unity.HouseAdsExample;
import com.garmedex.mediationlayer.providers.unityads.UnityAdsMediation;
import com.garmedex.mediationlayer.providers.unityads.UnityAdsVideoMediation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Unity Ads starts once in a process: its failed start has a process (this class) of its own, apart from UnityAdsTest. */
@RunWith(RobolectricTestRunner.class)
public class UnityAdsInitErrorTest {

    @Test
    public void aFailedStartIsAnErrorOfTheVideoThatWaitsForItsAd() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        UnityAdsVideoMediation video = new UnityAdsVideoMediation();
        // the network's config holds no game id: the SDK's start fails, its error names no placement
        video.setUp(new Config(1004, new HashMap<>(Map.of(UnityAdsMediation.KEY_PLACEMENT_ID, "video"))), true,
                AdNetworksExample.recorder(events));
        video.load(activity);
        HouseAdsExample.waitFor(() -> !events.isEmpty());
        assertEquals(List.of("Error"), events);
    }
}
