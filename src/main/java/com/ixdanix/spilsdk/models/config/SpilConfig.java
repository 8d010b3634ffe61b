/*
 * The SDK's own part of the game config (its "spil" object): the privacy policy texts, one entry
 * per language, and whether the SDK runs in debug mode.
 */
package com.ixdanix.spilsdk.models.config;

import java.util.ArrayList;
import java.util.List;

public class SpilConfig {

    public List<PrivacyPolicy> privacyPolicies = new ArrayList<>();

    public boolean debugMode;

    /**
     * The entry whose locale is "en", or null when the config has none.
     */
    public PrivacyPolicy getDefaultEnglishPrivacyPolicy() {
        for (PrivacyPolicy privacyPolicy : privacyPolicies) {
            if ("en".equals(privacyPolicy.locale)) {
                return privacyPolicy;
            }
        }
        return null;
    }
}
