// Stand-in for the AdColony SDK's app options: ignores the GDPR settings the app passes.
package com.adcolony.sdk;

public class AdColonyAppOptions {

    public AdColonyAppOptions setGDPRConsentString(String consent) {
        return this;
    }

    public AdColonyAppOptions setGDPRRequired(boolean required) {
        return this;
    }
}
