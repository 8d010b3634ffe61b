// Stand-in for the Vungle SDK: caches served placements (placements.txt) and plays them as a solid green full-screen ad that runs a few seconds and closes; callbacks on the main looper.
package com.vungle.warren;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

public final class Vungle {
    public enum Consent { OPTED_IN, OPTED_OUT }

    static final long PLAY_MS = 3000;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Set<String> cached = new HashSet<>();
    private static Context context;
    private static Consent consent;

    private Vungle() {
    }

    public static void init(String appId, Context appContext, InitCallback callback) {
        MAIN.post(() -> {
            if (appId == null || appId.isEmpty()) {
                callback.onError(new IllegalArgumentException("App id is empty"));
                return;
            }
            context = appContext;
            callback.onSuccess();
        });
    }

    public static void updateConsentStatus(Consent status, String consentMessageVersion) {
        consent = status;
    }

    public static boolean isInitialized() {
        return context != null;
    }

    public static boolean canPlayAd(String placementId) {
        return cached.contains(placementId);
    }

    public static void loadAd(String placementId, LoadAdCallback callback) {
        MAIN.post(() -> {
            if (!isInitialized()) {
                callback.onError(placementId, new IllegalStateException("Vungle is not initialized"));
            } else if (!serves(placementId)) {
                callback.onError(placementId, new IllegalStateException("No fill for placement " + placementId));
            } else {
                cached.add(placementId);
                callback.onAdLoad(placementId);
            }
        });
    }

    public static void playAd(String placementId, AdConfig config, PlayAdCallback callback) {
        if (!cached.remove(placementId)) {
            MAIN.post(() -> callback.onError(placementId, new IllegalStateException("No ad cached for " + placementId)));
            return;
        }
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        View ad = new View(context);
        ad.setBackgroundColor(Color.rgb(30, 150, 60));
        boolean[] completedAndClicked = {false, false};
        ad.setOnClickListener(v -> completedAndClicked[1] = true);
        dialog.setContentView(ad);
        Runnable end = () -> {
            completedAndClicked[0] = true;
            dialog.dismiss();
        };
        dialog.setOnDismissListener(d -> {
            MAIN.removeCallbacks(end);
            callback.onAdEnd(placementId, completedAndClicked[0], completedAndClicked[1]);
        });
        dialog.show();
        MAIN.post(() -> callback.onAdStart(placementId));
        MAIN.postDelayed(end, PLAY_MS);
    }

    private static boolean serves(String placementId) {
        try (InputStream in = Vungle.class.getResourceAsStream("placements.txt")) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).lines().anyMatch(l -> l.equals(placementId));
        } catch (IOException e) {
            return false;
        }
    }
}
