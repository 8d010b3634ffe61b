// Stand-in for the Audience Network SDK's entry point and ad server: fills the placement ids in placements.txt; the app's own process is never the ads process here.
package com.facebook.ads;

import android.content.Context;

import adstandin.PlainAd;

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

    /** The error a load gets, or null where the placement is filled. */
    static AdError loadError(String placementId) {
        if (!initialized) return new AdError(AdError.INTERNAL_ERROR_CODE, "Audience Network is not initialized");
        return PlainAd.serves(AudienceNetworkAds.class, "placements.txt", placementId)
                ? null : new AdError(AdError.NO_FILL_ERROR_CODE, "No fill for placement " + placementId);
    }
}
