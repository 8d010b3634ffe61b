// Stand-in for the Google Mobile Ads SDK: serves the ad units of the publisher whose app id it was initialised with.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public final class MobileAds {
    private static String appId;

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationId) {
        appId = applicationId;
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd(context);
    }

    /**
     * Stand-in only: a unit "ca-app-pub-P/N" is served when the app id is "ca-app-pub-P~M"; an empty unit, one of another
     * publisher, or any unit before initialize has no fill.
     */
    public static boolean serves(String adUnitId) {
        int tilde = appId == null ? -1 : appId.indexOf('~');
        return tilde > 0 && adUnitId != null && adUnitId.startsWith(appId.substring(0, tilde) + "/")
                && adUnitId.length() > tilde + 1;
    }
}
