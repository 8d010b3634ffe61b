// Stand-in for Google's consent SDK: ignores the app's consent status.
package com.google.ads.consent;

import android.content.Context;

public final class ConsentInformation {
    private static ConsentInformation instance;

    private ConsentInformation() {
    }

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentInformation();
        }
        return instance;
    }

    public void setConsentStatus(ConsentStatus status) {
    }
}
