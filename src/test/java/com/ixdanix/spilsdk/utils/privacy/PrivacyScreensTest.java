/*
 * Checks the privacy screens through PrivacyHostActivity, using PrivacyExample's open, text and
 * tap helpers. It covers three things: the language of the labels, the two-step accept, and the
 * value Save reports to the host.
 */
package com.ixdanix.spilsdk.utils.privacy;

import static com.ixdanix.spilsdk.utils.privacy.PrivacyExample.open;
import static com.ixdanix.spilsdk.utils.privacy.PrivacyExample.tap;
import static com.ixdanix.spilsdk.utils.privacy.PrivacyExample.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixdanix.spilsdk.R;
import com.ixdanix.spilsdk.utils.views.checkbox.SmoothCheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivacyScreensTest {

    @Test
    public void showsTheDeviceLanguageElseEnglish() {
        PrivacyHostActivity host = open("de");
        assertEquals("Akzeptieren", text(host, R.id.privacyPolicyAcceptButton));
        tap(host, R.id.privacyPolicySettings);
        assertEquals("Speichern", text(host, R.id.privacyPolicySaveSettingsButton));

        // French isn't among the screens' translations, so the labels fall back to English.
        host = open("fr");
        assertEquals("Accept", text(host, R.id.privacyPolicyAcceptButton));
        tap(host, R.id.privacyPolicySettings);
        assertEquals("Save", text(host, R.id.privacyPolicySaveSettingsButton));
    }

    @Test
    public void acceptNeedsTwoTaps() {
        PrivacyHostActivity host = open("en");
        SmoothCheckBox checkBox = host.findViewById(R.id.privacyPolicyAcceptCheckBox);
        tap(host, R.id.privacyPolicyAcceptButtonLayout);
        assertTrue(checkBox.isChecked());
        assertFalse(checkBox.isEnabled());
        assertFalse(host.accepted);
        tap(host, R.id.privacyPolicyAcceptButtonLayout);
        assertTrue(host.accepted);
    }

    @Test
    public void saveReportsTheCheckBoxState() {
        PrivacyHostActivity host = open("en");
        tap(host, R.id.privacyPolicySettings);
        tap(host, R.id.privacyPolicyPersonalizedAdsCheckBox);
        tap(host, R.id.privacyPolicySaveSettingsButton);
        assertEquals(Boolean.TRUE, host.savedPersonalisedAds);
        tap(host, R.id.privacyPolicyPersonalizedAdsCheckBox);
        tap(host, R.id.privacyPolicySaveSettingsButton);
        assertEquals(Boolean.FALSE, host.savedPersonalisedAds);
    }
}
