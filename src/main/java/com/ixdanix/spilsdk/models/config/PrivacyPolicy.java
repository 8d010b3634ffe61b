/*
 * One language's texts of the privacy screens, as the game config lists them under
 * spil.privacyPolicies: the language code, the main screen's texts and the ads screen's texts.
 */
package com.ixdanix.spilsdk.models.config;

public class PrivacyPolicy {

    public String locale;
    public Main main;
    public Ads ads;

    public static class Main {
        public String description;
        public String accept;
        public String settings;
    }

    public static class Ads {
        public String title;
        public String personalisedAds;
        public String description;
        public String save;
    }
}
