// Stand-in for the Audience Network SDK's entry point: the app's own process is never the ads process here.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    private static boolean initialized;

    private AudienceNetworkAds() {
    }

    public static boolean isInAdsProcess(Context context) {
        return false;
    }

    public static void initialize(Context context) {
        initialized = true;
    }

    static boolean isInitialized() {
        return initialized;
    }
}
