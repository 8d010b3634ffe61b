// Stand-in for the myTarget SDK's full-screen ad: a solid red plain ad (adstandin.PlainAd) that plays a few seconds and closes; callbacks on the main looper.
package com.my.target.ads;

import android.content.Context;
import android.graphics.Color;

import adstandin.PlainAd;

/**
 * Fill comes only from slots listed in the stub's slots.txt, not from the ad network. The ad shown
 * is a plain red screen.
 */
public class InterstitialAd {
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
        PlainAd.MAIN.post(() -> {
            loaded = PlainAd.serves(InterstitialAd.class, "slots.txt", String.valueOf(slot));
            if (listener == null) return;
            if (loaded) listener.onLoad(this);
            else listener.onNoAd("No ad", this);
        });
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        PlainAd.play(context, Color.rgb(200, 30, 30), () -> listener.onClick(this), completed -> {
            if (completed) listener.onVideoCompleted(this);
            listener.onDismiss(this);
        });
        PlainAd.MAIN.post(() -> listener.onDisplay(this));
    }
}
