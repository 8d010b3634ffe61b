// Stand-in for the Unity Ads SDK: fills served placements with a solid grey full-screen ad that plays a few seconds and closes; listeners are called on the main looper.
package com.unity3d.ads;

import android.app.Activity;
import android.graphics.Color;

import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

import adstandin.PlainAd;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Placements fill only from the stub's placements.txt, and only after a call to load. Each show
 * plays a plain grey screen instead of a served ad.
 */
public final class UnityAds {
    public enum PlacementState { READY, NOT_AVAILABLE, DISABLED, NO_FILL }

    public enum FinishState { SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, INITIALIZE_FAILED, SHOW_ERROR }

    private static final CopyOnWriteArrayList<IUnityAdsListener> listeners = new CopyOnWriteArrayList<>();
    private static final Map<String, PlacementState> states = new HashMap<>();
    private static boolean initialized;

    private UnityAds() {
    }

    /**
     * Both testMode and enablePerPlacementLoad are ignored in this stub; no placement becomes
     * ready until load is called for it.
     */
    public static void initialize(Activity activity, String gameId, boolean testMode, boolean enablePerPlacementLoad) {
        PlainAd.MAIN.post(() -> {
            initialized = gameId != null && !gameId.isEmpty();
            if (!initialized) error(UnityAdsError.INITIALIZE_FAILED, "");
        });
    }

    public static void addListener(IUnityAdsListener listener) {
        listeners.addIfAbsent(listener);
    }

    public static void load(String placementId) {
        PlainAd.MAIN.post(() -> {
            if (!initialized) {
                error(UnityAdsError.NOT_INITIALIZED, "Unity Ads is not initialized");
                return;
            }
            PlacementState old = states.getOrDefault(placementId, PlacementState.NOT_AVAILABLE);
            PlacementState state = PlainAd.serves(UnityAds.class, "placements.txt", placementId) ? PlacementState.READY : PlacementState.NO_FILL;
            states.put(placementId, state);
            for (IUnityAdsListener l : listeners) {
                if (l instanceof IUnityAdsExtendedListener)
                    ((IUnityAdsExtendedListener) l).onUnityAdsPlacementStateChanged(placementId, old, state);
                if (state == PlacementState.READY) l.onUnityAdsReady(placementId);
            }
        });
    }

    public static boolean isReady(String placementId) {
        return states.get(placementId) == PlacementState.READY;
    }

    public static void show(Activity activity, String placementId) {
        if (!isReady(placementId)) {
            PlainAd.MAIN.post(() -> error(UnityAdsError.SHOW_ERROR, "Placement \"" + placementId + "\" is not ready"));
            return;
        }
        states.put(placementId, PlacementState.NOT_AVAILABLE);
        PlainAd.play(activity, Color.DKGRAY, () -> {
            for (IUnityAdsListener l : listeners)
                if (l instanceof IUnityAdsExtendedListener) ((IUnityAdsExtendedListener) l).onUnityAdsClick(placementId);
        }, completed -> {
            for (IUnityAdsListener l : listeners)
                l.onUnityAdsFinish(placementId, completed ? FinishState.COMPLETED : FinishState.SKIPPED);
        });
        PlainAd.MAIN.post(() -> {
            for (IUnityAdsListener l : listeners) l.onUnityAdsStart(placementId);
        });
    }

    private static void error(UnityAdsError error, String message) {
        for (IUnityAdsListener l : listeners) l.onUnityAdsError(error, message);
    }
}
