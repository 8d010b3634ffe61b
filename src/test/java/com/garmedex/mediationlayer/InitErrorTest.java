/*
 * Checks two outcomes of init through InitExample.init. First, a running MediationServer refuses
 * the key and no config is stored yet, so init reports failure and the server receives an error
 * report. Then, after the server has closed, a config written to MediationSharedPreferences lets
 * init succeed. The refusal must run first, before anything is stored, so that no stored config
 * can stand in for the refused one.
 */
package com.garmedex.mediationlayer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Build;

import com.garmedex.mediationlayer.network.Request;
import com.garmedex.mediationlayer.utils.MediationSharedPreferences;

import mediationserver.MediationServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitErrorTest {

    @Test
    public void refusedKeyFailsInitAndUnreachableServerFallsBackToTheStoredConfig() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GarmeDexMediation.setUserConsent(activity, true);
        try (MediationServer server = new MediationServer()) {
            // Request reads its base URL from this system property, so setting it sends the init
            // request to the local server.
            System.setProperty(Request.URL_BASE_SETTING, server.base);

            // refused, nothing stored: init fails and the error is posted
            assertFalse(InitExample.init(activity, "refused-app-key"));
            assertFalse(GarmeDexMediation.isInitialized());
            // The expected line is built from Build.VERSION.SDK_INT, so the assertion holds at
            // whatever API level Robolectric runs; on failure the message is the full list the
            // server received.
            assertTrue(server.received.toString(), server.received.contains("errors refused-app-key {sdk_version=v2.12.0, api_level=" + Build.VERSION.SDK_INT + "}"));
        }

        // the server is gone: the stored config is used
        MediationSharedPreferences.storeInfo("{\"mediations\":[{\"name\":\"1002\"}],\"interstitial\":[{\"name\":\"1002\"}]}", activity);
        // The property still points at the server closed above, so success here has to come from
        // the JSON stored just before.
        assertTrue(InitExample.init(activity, "standin-app-key"));
        assertTrue(GarmeDexMediation.isInitialized());
    }
}
