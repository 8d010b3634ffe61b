// Stand-in for the myTarget SDK's full-screen ad: a solid red dialog that plays for a few seconds and closes; callbacks on the main looper.
package com.my.target.ads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class InterstitialAd {
    static final long PLAY_MS = 3000;

    public interface InterstitialAdListener {
        void onLoad(InterstitialAd ad);

        void onNoAd(String reason, InterstitialAd ad);

        void onDismiss(InterstitialAd ad);

        void onDisplay(InterstitialAd ad);

        void onVideoCompleted(InterstitialAd ad);

        void onClick(InterstitialAd ad);
    }

    private final int slot;
    private final Context context;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(int slot, Context context) {
        this.slot = slot;
        this.context = context;
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        Slots.MAIN.post(() -> {
            loaded = Slots.serves(slot);
            if (listener == null) return;
            if (loaded) listener.onLoad(this);
            else listener.onNoAd("No ad", this);
        });
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        View ad = new View(context);
        ad.setBackgroundColor(Color.rgb(200, 30, 30));
        ad.setOnClickListener(v -> listener.onClick(this));
        dialog.setContentView(ad);
        Runnable completed = () -> {
            listener.onVideoCompleted(this);
            dialog.dismiss();
        };
        dialog.setOnDismissListener(d -> {
            Slots.MAIN.removeCallbacks(completed);
            listener.onDismiss(this);
        });
        dialog.show();
        Slots.MAIN.post(() -> listener.onDisplay(this));
        Slots.MAIN.postDelayed(completed, PLAY_MS);
    }
}
