// Stand-in for the AdColony SDK: serves the zones configured for the app as plain solid ads; callbacks on the main looper.
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class AdColony {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Set<String> zones = new HashSet<>();
    static Activity activity;
    static AdColonyRewardListener rewardListener;
    private static AdColonyAppOptions appOptions;

    private AdColony() {
    }

    public static boolean configure(Activity host, AdColonyAppOptions options, String appId, String... zoneIds) {
        if (appId == null || appId.isEmpty()) {
            return false;
        }
        activity = host;
        appOptions = options;
        zones.addAll(Arrays.asList(zoneIds));
        return true;
    }

    public static boolean setAppOptions(AdColonyAppOptions options) {
        appOptions = options;
        return true;
    }

    public static void setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
    }

    /** A zone is served once it was configured for the app; any other answers "not filled". */
    static boolean serves(String zoneId) {
        return activity != null && zoneId != null && !zoneId.isEmpty() && zones.contains(zoneId);
    }

    public static boolean requestAdView(String zoneId, AdColonyAdViewListener listener, AdColonyAdSize size) {
        MAIN.post(() -> {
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
        MAIN.post(() -> {
            if (serves(zoneId)) {
                listener.onRequestFilled(new AdColonyInterstitial(listener));
            } else {
                listener.onRequestNotFilled(new AdColonyZone());
            }
        });
        return true;
    }
}
