/*
 * Checks the consent flow. On first run, init shows a dialog whose answer sets getUserConsent and
 * is stored under info_consent. setUserConsent changes both, and a UserConsent dialog shown on its
 * own stores its answer too.
 */
package com.garmedex.mediationlayer;

import static com.garmedex.mediationlayer.plugin.unity.HouseAdsExample.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import com.garmedex.mediationlayer.plugin.unity.HouseAdsExample;
import com.garmedex.mediationlayer.utils.MediationSharedPreferences;
import com.garmedex.mediationlayer.utils.UserConsent;

import mediationserver.MediationServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    @Test
    public void firstRunAsksForConsentAndStoresTheAnswerThatTheAppCanChange() throws Exception {
        try (MediationServer server = new MediationServer()) {
            HouseAdsExample.pointAt(server);
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // With no stored answer, init shows the consent dialog; the test polls until
            // Robolectric reports it.
            GarmeDexMediation.init(activity, "standin-house-ads");
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            // The negative button declines consent.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            // The test waits for initialization to finish after the answer, before asserting its
            // results.
            waitFor(GarmeDexMediation::isInitialized);

            assertTrue(GarmeDexMediation.isInitialized());
            assertFalse(GarmeDexMediation.getUserConsent());
            // The answer is stored as a string: "0" for no and "1" for yes.
            assertEquals("0", MediationSharedPreferences.getStringValue("info_consent", activity));

            GarmeDexMediation.setUserConsent(activity, true);
            assertTrue(GarmeDexMediation.getUserConsent());
            assertEquals("1", MediationSharedPreferences.getStringValue("info_consent", activity));

            // a consent dialog without a delegate stores the answer as well
            new UserConsent().showDialogUserConsent(activity);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            // The stored answer may change only after the click, so the test polls until consent
            // reads false.
            waitFor(() -> !GarmeDexMediation.getUserConsent());
            assertFalse(GarmeDexMediation.getUserConsent());
            assertEquals("0", MediationSharedPreferences.getStringValue("info_consent", activity));
        }
    }
}
