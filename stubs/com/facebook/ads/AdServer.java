// Stand-in for Audience Network's ad server and player: fills served placements (placements.txt) and plays a full-screen ad as a solid blue screen that runs a few seconds and closes.
package com.facebook.ads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

final class AdServer {
    static final long PLAY_MS = 3000;
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AdServer() {
    }

    private static boolean serves(String placementId) {
        try (InputStream in = AdServer.class.getResourceAsStream("placements.txt")) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).lines().anyMatch(l -> l.equals(placementId));
        } catch (IOException e) {
            return false;
        }
    }

    /** The error a load gets, or null where the placement is filled. */
    static AdError loadError(String placementId) {
        if (!AudienceNetworkAds.isInitialized()) return new AdError(AdError.INTERNAL_ERROR_CODE, "Audience Network is not initialized");
        return serves(placementId) ? null : new AdError(AdError.NO_FILL_ERROR_CODE, "No fill for placement " + placementId);
    }

    /** Shows the ad; onClose gets whether it ran to its end. */
    static void play(Context context, Runnable onClick, Consumer<Boolean> onClose) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        View ad = new View(context);
        ad.setBackgroundColor(Color.rgb(24, 119, 242));
        ad.setOnClickListener(v -> onClick.run());
        dialog.setContentView(ad);
        boolean[] completed = {false};
        Runnable end = () -> {
            completed[0] = true;
            dialog.dismiss();
        };
        dialog.setOnDismissListener(d -> {
            MAIN.removeCallbacks(end);
            onClose.accept(completed[0]);
        });
        dialog.show();
        MAIN.postDelayed(end, PLAY_MS);
    }
}
