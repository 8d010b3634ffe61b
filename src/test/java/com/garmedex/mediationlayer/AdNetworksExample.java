package com.garmedex.mediationlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The ad networks' start: with the app key in -Dapp.key (default standin-app-key), inits against the stand-in server and
 * shows an interstitial, a rewarded video and a banner through the waterfall, printing each listener event.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AdNetworksExample {

    @Test
    public void ads() throws Exception {
        String appKey = System.getProperty("app.key", "standin-app-key");
        System.out.println("app key " + appKey + ", the library's listener heard:");
        for (String event : AdNetworkRun.run(appKey)) {
            System.out.println("  " + event);
        }
    }
}
