/*
 * Hosts the privacy screens for the tests and records the player's choices from their listener
 * calls. It shows the main fragment in onCreate and swaps in the ads fragment when settings are
 * asked for. The ads choice is kept in two steps: each checkbox change updates personalisedAds,
 * and only OnSettingsSaved copies it to savedPersonalisedAds.
 */
package com.ixdanix.spilsdk.utils.privacy;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/** The host's part of the privacy screens: shows them and keeps what the player chose. */
public class PrivacyHostActivity extends FragmentActivity implements PrivacyPolicyMainFragment.OnPrivacyPolicyMainListener,
        PrivacyPolicyAdsFragment.OnPrivacyPolicyAdsListener {

    boolean accepted;
    boolean personalisedAds;
    /**
     * Stays null until Save is tapped, so a test can tell "never saved" apart from a saved false.
     */
    Boolean savedPersonalisedAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PrivacyPolicyMainFragment()).commit();
    }

    @Override
    public void OnPrivacyPolicyAccepted() {
        accepted = true;
    }

    @Override
    public void OnShowSettingsScreen() {
        // The ads fragment starts from the last reported checkbox state, which is false if the
        // player never touched it.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, PrivacyPolicyAdsFragment.newInstance(personalisedAds)).commit();
    }

    @Override
    public void OnPersonalisedAdsSetting(boolean isChecked) {
        personalisedAds = isChecked;
    }

    @Override
    public void OnSettingsSaved() {
        savedPersonalisedAds = personalisedAds;
    }
}
