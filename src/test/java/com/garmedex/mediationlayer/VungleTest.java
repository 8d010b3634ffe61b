/*
 * Checks that Vungle works after a start made without network. The test first removes the active
 * network from Robolectric's ConnectivityManager and loads a VungleRewardedMediation with a
 * recorder, expecting a single Error. It then puts the saved network back and runs
 * AdNetworksExample for vungle-app-key, expecting a shown and closed interstitial and a shown and
 * rewarded video.
 */
package com.garmedex.mediationlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.plugin.unity.HouseAdsExample;
import com.garmedex.mediationlayer.providers.vungle.VungleMediation;
import com.garmedex.mediationlayer.providers.vungle.VungleRewardedMediation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VungleTest {

    @Test
    public void fillsInterstitialAndRewardedVideoAfterAStartWithoutNetwork() throws Exception {
        // the first load finds no network, so Vungle does not start; the session's loads start it again
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network so it can be restored after the offline load.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With a null active network, any connectivity check finds the device offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The app id is set on the shared VungleMediation instance's config; the rewarded unit's
        // own Config below carries only the placement id.
        VungleMediation.getInstance().config.put(VungleMediation.KEY_APP_ID, "VUNGLE-APP-01");
        List<String> offline = new ArrayList<>();
        VungleRewardedMediation rewarded = new VungleRewardedMediation();
        rewarded.setUp(new Config(1005, new HashMap<>(Map.of(VungleMediation.KEY_PLACEMENT_ID, "REWARDED01"))), true,
                AdNetworksExample.recorder(offline));
        rewarded.load(Robolectric.buildActivity(Activity.class).setup().get());
        // Waits up to about 10 s for the first recorded callback.
        HouseAdsExample.waitFor(() -> !offline.isEmpty());
        // Exactly one Error and no Loaded: the offline load ends in a failure rather than staying
        // pending.
        assertEquals(List.of("Error"), offline);
        shadowOf(connectivity).setActiveNetworkInfo(network);

        // The full run happens after the network is back, in the same process as the failed start.
        List<String> events = AdNetworksExample.run("vungle-app-key");
        assertTrue(events.toString(), events.containsAll(List.of("onShow INTERSTITIAL Vungle", "onClose INTERSTITIAL Vungle",
                "onShow REWARDED_VIDEO Vungle", "onReward REWARDED_VIDEO Vungle")));
    }
}
