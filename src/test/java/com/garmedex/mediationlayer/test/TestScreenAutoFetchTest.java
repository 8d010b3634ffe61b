/*
 * Checks that a test screen opened with auto fetch on makes a configured network's interstitial
 * button enabled without the test clicking fetch. It borrows TestScreenTest's helpers: the server
 * is passed to HouseAdsExample.pointAt before openScreen(true) launches the screen, which also
 * initialises the library here.
 */
package com.garmedex.mediationlayer.test;

import static com.garmedex.mediationlayer.test.TestScreenTest.configuredWithInterstitial;
import static com.garmedex.mediationlayer.test.TestScreenTest.openScreen;
import static com.garmedex.mediationlayer.test.TestScreenTest.row;
import static com.garmedex.mediationlayer.test.TestScreenTest.waitFor;

import android.widget.ListView;

import com.garmedex.mediationlayer.R;
import com.garmedex.mediationlayer.plugin.unity.HouseAdsExample;
import com.garmedex.mediationlayer.test.views.GarmeDexMediationTestActivityView;

import mediationserver.MediationServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Beside TestScreenTest: the library inits once per JVM, and this needs the screen to init it. */
@RunWith(RobolectricTestRunner.class)
public class TestScreenAutoFetchTest {

    @Test
    public void autoFetchedLoadsReachTheList() throws Exception {
        // Try-with-resources closes the server when the test ends, including when waitFor fails
        // its assertion.
        try (MediationServer server = new MediationServer()) {
            HouseAdsExample.pointAt(server);
            GarmeDexMediationTestActivityView screen = openScreen(true);
            ListView list = screen.findViewById(R.id.listView);
            int at = configuredWithInterstitial(list);
            // The test never clicks fetch, so this wait can pass only through a load the screen
            // starts on its own.
            waitFor(() -> row(list, at).findViewById(R.id.interstitial).isEnabled());
        }
    }
}
