// Stand-in for the Chartboost SDK: caches ads for served apps (apps.txt) and shows them as a solid orange PlainAd; delegate calls on the main looper.
package com.chartboost.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

import adstandin.PlainAd;

import java.util.HashSet;
import java.util.Set;

public final class Chartboost {
    public enum CBPIDataUseConsent { YES_BEHAVIORAL, NO_BEHAVIORAL }

    private static final int REWARD = 1;
    private static final Set<String> interstitials = new HashSet<>();
    private static final Set<String> rewardedVideos = new HashSet<>();
    private static Activity activity;
    private static String appId;
    private static ChartboostDelegate delegate;

    private Chartboost() {
    }

    public static String getSDKVersion() {
        return "stand-in";
    }

    /**
     * Consent is ignored here.
     */
    public static void setPIDataUseConsent(Context context, CBPIDataUseConsent dataUseConsent) {
    }

    public static void startWithAppId(Activity hostActivity, String id, String signature) {
        activity = hostActivity;
        // The signature is ignored, so no app credentials are checked here.
        appId = id;
    }

    public static void setLoggingLevel(CBLogging.Level level) {
    }

    /**
     * The flag is ignored. Once shown, a location is never cached again unless the app calls cache
     * again, whereas the Chartboost SDK re-caches by itself when auto-caching is on.
     */
    public static void setAutoCacheAds(boolean enabled) {
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void cacheInterstitial(String location) {
        cache(location, false);
    }

    public static boolean hasInterstitial(String location) {
        return interstitials.contains(location);
    }

    public static void showInterstitial(String location) {
        show(location, false);
    }

    public static void cacheRewardedVideo(String location) {
        cache(location, true);
    }

    public static boolean hasRewardedVideo(String location) {
        return rewardedVideos.contains(location);
    }

    public static void showRewardedVideo(String location) {
        show(location, true);
    }

    private static void cache(String location, boolean rewarded) {
        PlainAd.MAIN.post(() -> {
            if (delegate == null) return;
            if (activity == null) {
                if (rewarded) delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.INTERNAL);
                else delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.INTERNAL);
            } else if (!PlainAd.serves(Chartboost.class, "apps.txt", appId)) {
                if (rewarded) delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.NO_AD_FOUND);
                else delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
            } else if (rewarded) {
                rewardedVideos.add(location);
                delegate.didCacheRewardedVideo(location);
            } else {
                interstitials.add(location);
                delegate.didCacheInterstitial(location);
            }
        });
    }

    private static void show(String location, boolean rewarded) {
        if (!(rewarded ? rewardedVideos : interstitials).remove(location)) return;
        PlainAd.play(activity, Color.rgb(240, 130, 20), () -> {
            if (delegate == null) return;
            if (rewarded) delegate.didClickRewardedVideo(location);
            else delegate.didClickInterstitial(location);
        }, completed -> {
            if (delegate == null) return;
            if (rewarded) {
                // The reward amount is always 1 here, not the amount set up for the location in
                // the Chartboost SDK.
                if (completed) delegate.didCompleteRewardedVideo(location, REWARD);
                delegate.didDismissRewardedVideo(location);
                delegate.didCloseRewardedVideo(location);
            } else {
                delegate.didDismissInterstitial(location);
                delegate.didCloseInterstitial(location);
            }
        });
        PlainAd.MAIN.post(() -> {
            if (delegate == null) return;
            if (rewarded) delegate.didDisplayRewardedVideo(location);
            else delegate.didDisplayInterstitial(location);
        });
    }
}
