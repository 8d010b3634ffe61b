// Stand-in for the ironSource SDK in demand-only mode: loads served instances (instances.txt) and shows them as a solid purple PlainAd; listener calls on the main looper.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.graphics.Color;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;

import adstandin.PlainAd;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

/**
 * Loads succeed only for instance ids listed in the stub's instances.txt, and only for units named
 * in initISDemandOnly with a non-empty app key. Each show plays a plain purple screen over the
 * activity last given to init or onResume, rather than a network ad.
 */
public final class IronSource {
    public enum AD_UNIT { INTERSTITIAL, REWARDED_VIDEO }

    private static final int NOT_INITIALIZED = 508;
    private static final int NO_FILL = 509;
    private static final int SHOW_FAILED = 520;
    private static final Set<String> interstitials = new HashSet<>();
    private static final Set<String> rewardedVideos = new HashSet<>();
    private static final Set<AD_UNIT> units = new HashSet<>();
    private static Activity activity;
    private static ISDemandOnlyInterstitialListener interstitialListener;
    private static ISDemandOnlyRewardedVideoListener rewardedVideoListener;

    private IronSource() {
    }

    /**
     * The consent flag is dropped in this stub, unlike the SDK, which records it.
     */
    public static void setConsent(boolean given) {
    }

    /**
     * The metadata is dropped here, unlike the SDK, which stores it.
     */
    public static void setMetaData(String key, String value) {
    }

    /**
     * The user id is dropped here, unlike the SDK, which keeps it.
     */
    public static void setUserId(String id) {
    }

    public static void initISDemandOnly(Activity hostActivity, String appKey, AD_UNIT... adUnits) {
        activity = hostActivity;
        units.clear();
        if (appKey != null && !appKey.isEmpty()) units.addAll(Arrays.asList(adUnits));
    }

    public static void setISDemandOnlyInterstitialListener(ISDemandOnlyInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void setISDemandOnlyRewardedVideoListener(ISDemandOnlyRewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    /**
     * This does nothing here, while the SDK pauses its work for the activity.
     */
    public static void onPause(Activity hostActivity) {
    }

    public static void onResume(Activity hostActivity) {
        activity = hostActivity;
    }

    public static void loadISDemandOnlyInterstitial(String instanceId) {
        PlainAd.MAIN.post(() -> {
            if (interstitialListener == null) return;
            IronSourceError error = loadError(AD_UNIT.INTERSTITIAL, instanceId);
            if (error != null) {
                interstitialListener.onInterstitialAdLoadFailed(instanceId, error);
            } else {
                interstitials.add(instanceId);
                interstitialListener.onInterstitialAdReady(instanceId);
            }
        });
    }

    public static boolean isISDemandOnlyInterstitialReady(String instanceId) {
        return interstitials.contains(instanceId);
    }

    public static void showISDemandOnlyInterstitial(String instanceId) {
        if (!interstitials.remove(instanceId)) {
            PlainAd.MAIN.post(() -> interstitialListener.onInterstitialAdShowFailed(instanceId,
                    new IronSourceError(SHOW_FAILED, "No ads to show for instance " + instanceId)));
            return;
        }
        play(() -> interstitialListener.onInterstitialAdClicked(instanceId), completed -> interstitialListener.onInterstitialAdClosed(instanceId));
        PlainAd.MAIN.post(() -> interstitialListener.onInterstitialAdOpened(instanceId));
    }

    public static void loadISDemandOnlyRewardedVideo(String instanceId) {
        PlainAd.MAIN.post(() -> {
            if (rewardedVideoListener == null) return;
            IronSourceError error = loadError(AD_UNIT.REWARDED_VIDEO, instanceId);
            if (error != null) {
                rewardedVideoListener.onRewardedVideoAdLoadFailed(instanceId, error);
            } else {
                rewardedVideos.add(instanceId);
                rewardedVideoListener.onRewardedVideoAdLoadSuccess(instanceId);
            }
        });
    }

    public static boolean isISDemandOnlyRewardedVideoAvailable(String instanceId) {
        return rewardedVideos.contains(instanceId);
    }

    public static void showISDemandOnlyRewardedVideo(String instanceId) {
        if (!rewardedVideos.remove(instanceId)) {
            PlainAd.MAIN.post(() -> rewardedVideoListener.onRewardedVideoAdShowFailed(instanceId,
                    new IronSourceError(SHOW_FAILED, "No ads to show for instance " + instanceId)));
            return;
        }
        play(() -> rewardedVideoListener.onRewardedVideoAdClicked(instanceId), completed -> {
            if (completed) rewardedVideoListener.onRewardedVideoAdRewarded(instanceId);
            rewardedVideoListener.onRewardedVideoAdClosed(instanceId);
        });
        PlainAd.MAIN.post(() -> rewardedVideoListener.onRewardedVideoAdOpened(instanceId));
    }

    private static void play(Runnable onClick, Consumer<Boolean> onClose) {
        PlainAd.play(activity, Color.rgb(120, 40, 160), onClick, onClose);
    }

    private static IronSourceError loadError(AD_UNIT unit, String instanceId) {
        if (!units.contains(unit)) return new IronSourceError(NOT_INITIALIZED, "Load failed - " + unit + " is not initialized");
        return PlainAd.serves(IronSource.class, "instances.txt", instanceId) ? null : new IronSourceError(NO_FILL, "Load failed - No ads to show for instance " + instanceId);
    }
}
