// Stand-in for the AdColony SDK: once configured with an app id, serves zone ids of AdColony's form ("vz" and 32 hex digits) as plain solid ads; callbacks on the main looper.
package com.adcolony.sdk;

import android.app.Activity;

import adstandin.PlainAd;

public final class AdColony {
    static Activity activity;
    static AdColonyRewardListener rewardListener;

    private AdColony() {
    }

    public static boolean configure(Activity host, AdColonyAppOptions options, String appId, String... zoneIds) {
        if (appId == null || appId.isEmpty()) {
            return false;
        }
        activity = host;
        return true;
    }

    public static boolean setAppOptions(AdColonyAppOptions options) {
        return true;
    }

    public static void setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
    }

    /** A zone id of AdColony's form is served once the SDK is configured; an empty or unknown one is "not filled". */
    static boolean serves(String zoneId) {
        return activity != null && zoneId != null && zoneId.matches("vz[0-9a-f]{32}");
    }

    public static boolean requestAdView(String zoneId, AdColonyAdViewListener listener, AdColonyAdSize size) {
        PlainAd.MAIN.post(() -> {
            if (serves(zoneId)) {
                listener.onRequestFilled(new AdColonyAdView(activity, size));
            } else {
                listener.onRequestNotFilled(new AdColonyZone());
            }
        });
        return true;
    }

    public static boolean requestInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        return requestInterstitial(zoneId, listener, new AdColonyAdOptions());
    }

    public static boolean requestInterstitial(String zoneId, AdColonyInterstitialListener listener, AdColonyAdOptions options) {
        PlainAd.MAIN.post(() -> {
            if (serves(zoneId)) {
                listener.onRequestFilled(new AdColonyInterstitial(listener));
            } else {
                listener.onRequestNotFilled(new AdColonyZone());
            }
        });
        return true;
    }
}
