/*
 * Opens the privacy screens in PrivacyHostActivity under each of three device languages and clicks
 * through the accept and settings flows, printing what the player would see after each step. The
 * open, text and tap helpers are shared with PrivacyScreensTest. Each UI step idles the main
 * looper, so fragment transactions and listener calls have finished before the next read.
 */
package com.ixdanix.spilsdk.utils.privacy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Checkable;
import android.widget.TextView;

import com.ixdanix.spilsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The privacy screens in a host Activity: languages, the accept flow, settings and save. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyExample {

    /**
     * Sets the resource qualifiers before the activity is built so its strings come from that
     * language. Idling the looper lets the main fragment's committed transaction attach its views
     * before the caller looks them up.
     */
    static PrivacyHostActivity open(String language) {
        RuntimeEnvironment.setQualifiers(language);
        PrivacyHostActivity host = Robolectric.setupActivity(PrivacyHostActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    static String text(Activity host, int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    /**
     * Idling after the click lets callbacks and any fragment replacement they start finish, so the
     * next findViewById sees the new screen.
     */
    static void tap(Activity host, int id) {
        host.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void run() {
        for (String language : new String[]{"en", "de", "fr"}) {
            PrivacyHostActivity host = open(language);
            System.out.println("main screen, device language " + language + ": \"" + text(host, R.id.privacyPolicyDescription)
                    + "\" [" + text(host, R.id.privacyPolicyAcceptButton) + "] [" + text(host, R.id.privacyPolicySettings) + "]");
        }

        // Accept is tapped twice, and the state is printed after each tap, to show that the first
        // tap alone doesn't report acceptance.
        PrivacyHostActivity host = open("en");
        tap(host, R.id.privacyPolicyAcceptButtonLayout);
        System.out.println("first tap on Accept: box ticked " + ((Checkable) host.findViewById(R.id.privacyPolicyAcceptCheckBox)).isChecked()
                + ", accepted " + host.accepted);
        tap(host, R.id.privacyPolicyAcceptButtonLayout);
        System.out.println("second tap on Accept: accepted " + host.accepted);

        tap(host, R.id.privacyPolicySettings);
        System.out.println("Settings opens the ads screen: \"" + text(host, R.id.privacyPolicySettingsTitle) + "\", ["
                + text(host, R.id.privacyPolicyPersonalisedAdsTextView) + "] \"" + text(host, R.id.privacyPolicySettingsDescription)
                + "\" [" + text(host, R.id.privacyPolicySaveSettingsButton) + "]");
        // The ads checkbox is ticked and saved, then unticked and saved again, so both values of
        // savedPersonalisedAds are printed.
        tap(host, R.id.privacyPolicyPersonalizedAdsCheckBox);
        tap(host, R.id.privacyPolicySaveSettingsButton);
        System.out.println("ticked personalised ads, Save reports: " + host.savedPersonalisedAds);
        tap(host, R.id.privacyPolicyPersonalizedAdsCheckBox);
        tap(host, R.id.privacyPolicySaveSettingsButton);
        System.out.println("unticked it, Save reports: " + host.savedPersonalisedAds);
    }
}
