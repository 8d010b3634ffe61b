// Stand-in for the Google Mobile Ads SDK: once initialised with an app id, serves ad unit ids of AdMob's form ("ca-app-pub-<digits>/<digits>") as plain solid ads.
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

    /** Stand-in only: a unit id of AdMob's form is served once the SDK is initialised; an empty or unknown one has no fill. */
    public static boolean serves(String adUnitId) {
        return appId != null && !appId.isEmpty() && adUnitId != null && adUnitId.matches("ca-app-pub-[0-9]+/[0-9]+");
    }
}
