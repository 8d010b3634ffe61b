// Stand-in for the Chartboost SDK: caches ads for served apps (apps.txt) and shows them as a solid orange full-screen ad that runs a few seconds and closes; delegate calls on the main looper.
package com.chartboost.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

public final class Chartboost {
    public enum CBPIDataUseConsent { YES_BEHAVIORAL, NO_BEHAVIORAL }

    static final long PLAY_MS = 3000;
    private static final int REWARD = 1;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Set<String> interstitials = new HashSet<>();
    private static final Set<String> rewardedVideos = new HashSet<>();
    private static Activity activity;
    private static String appId;
    private static ChartboostDelegate delegate;
    private static CBPIDataUseConsent consent;
    private static CBLogging.Level loggingLevel;
    private static boolean autoCache = true;

    private Chartboost() {
    }

    public static String getSDKVersion() {
        return "stand-in";
    }

    public static void setPIDataUseConsent(Context context, CBPIDataUseConsent dataUseConsent) {
        consent = dataUseConsent;
    }

    public static void startWithAppId(Activity hostActivity, String id, String signature) {
        activity = hostActivity;
        appId = id;
    }

    public static void setLoggingLevel(CBLogging.Level level) {
        loggingLevel = level;
    }

    public static void setAutoCacheAds(boolean enabled) {
        autoCache = enabled;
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
        MAIN.post(() -> {
            if (delegate == null) return;
            if (activity == null) {
                if (rewarded) delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.INTERNAL);
                else delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.INTERNAL);
            } else if (!serves(appId)) {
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
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        View ad = new View(activity);
        ad.setBackgroundColor(Color.rgb(240, 130, 20));
        ad.setOnClickListener(v -> {
            if (delegate == null) return;
            if (rewarded) delegate.didClickRewardedVideo(location);
            else delegate.didClickInterstitial(location);
        });
        dialog.setContentView(ad);
        boolean[] completed = {false};
        Runnable end = () -> {
            completed[0] = true;
            dialog.dismiss();
        };
        dialog.setOnDismissListener(d -> {
            MAIN.removeCallbacks(end);
            if (delegate == null) return;
            if (rewarded) {
                if (completed[0]) delegate.didCompleteRewardedVideo(location, REWARD);
                delegate.didDismissRewardedVideo(location);
                delegate.didCloseRewardedVideo(location);
            } else {
                delegate.didDismissInterstitial(location);
                delegate.didCloseInterstitial(location);
            }
        });
        dialog.show();
        MAIN.post(() -> {
            if (delegate == null) return;
            if (rewarded) delegate.didDisplayRewardedVideo(location);
            else delegate.didDisplayInterstitial(location);
        });
        MAIN.postDelayed(end, PLAY_MS);
    }

    private static boolean serves(String id) {
        try (InputStream in = Chartboost.class.getResourceAsStream("apps.txt")) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).lines().anyMatch(l -> l.equals(id));
        } catch (IOException e) {
            return false;
        }
    }
}
