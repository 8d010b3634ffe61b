// Stand-in for the Vungle SDK: starts only with a network; caches served placements (placements.txt) and plays them as a solid green full-screen ad that runs a few seconds and closes; callbacks on the main looper.
package com.vungle.warren;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import adstandin.PlainAd;

import java.util.HashSet;
import java.util.Set;

/**
 * Placements fill only from the stub's placements.txt and are cached only by loadAd. The
 * InitCallback's onAutoCacheAdAvailable is never called here, while the SDK calls it for its
 * auto-cached placement.
 */
public final class Vungle {
    public enum Consent { OPTED_IN, OPTED_OUT }

    private static final Set<String> cached = new HashSet<>();
    private static Context context;

    private Vungle() {
    }

    public static void init(String appId, Context appContext, InitCallback callback) {
        PlainAd.MAIN.post(() -> {
            if (appId == null || appId.isEmpty()) {
                callback.onError(new IllegalArgumentException("App id is empty"));
                return;
            }
            NetworkInfo network = ((ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (network == null || !network.isConnected()) {
                callback.onError(new IllegalStateException("No network"));
                return;
            }
            context = appContext;
            callback.onSuccess();
        });
    }

    /**
     * The consent is dropped in this stub, unlike the SDK, which records it.
     */
    public static void updateConsentStatus(Consent status, String consentMessageVersion) {
    }

    public static boolean isInitialized() {
        return context != null;
    }

    public static boolean canPlayAd(String placementId) {
        return cached.contains(placementId);
    }

    public static void loadAd(String placementId, LoadAdCallback callback) {
        PlainAd.MAIN.post(() -> {
            if (!isInitialized()) {
                callback.onError(placementId, new IllegalStateException("Vungle is not initialized"));
            } else if (!PlainAd.serves(Vungle.class, "placements.txt", placementId)) {
                callback.onError(placementId, new IllegalStateException("No fill for placement " + placementId));
            } else {
                cached.add(placementId);
                callback.onAdLoad(placementId);
            }
        });
    }

    /**
     * The AdConfig options are ignored in this stub.
     */
    public static void playAd(String placementId, AdConfig config, PlayAdCallback callback) {
        if (!cached.remove(placementId)) {
            PlainAd.MAIN.post(() -> callback.onError(placementId, new IllegalStateException("No ad cached for " + placementId)));
            return;
        }
        boolean[] clicked = {false};
        PlainAd.play(context, Color.rgb(30, 150, 60), () -> clicked[0] = true,
                completed -> callback.onAdEnd(placementId, completed, clicked[0]));
        PlainAd.MAIN.post(() -> callback.onAdStart(placementId));
    }
}
