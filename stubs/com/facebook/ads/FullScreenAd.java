// Stand-in for the Audience Network SDK's full-screen ads: loads a served placement, plays it as a solid blue PlainAd; callbacks on the main looper.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;

import adstandin.PlainAd;

import java.util.function.Consumer;

abstract class FullScreenAd<L extends AdListener> implements Ad {
    private final Context context;
    private final String placementId;
    L listener;
    private boolean loaded;
    private boolean destroyed;

    FullScreenAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    void load(L adListener) {
        listener = adListener;
        PlainAd.MAIN.post(() -> {
            if (destroyed || listener == null) return;
            AdError error = AudienceNetworkAds.loadError(placementId);
            loaded = error == null;
            if (loaded) listener.onAdLoaded(this);
            else listener.onError(this, error);
        });
    }

    /** Plays the loaded ad: onShown runs on the main looper once it shows, onClose gets whether it ran to its end. */
    boolean play(Runnable onShown, Consumer<Boolean> onClose) {
        if (!loaded || destroyed) return false;
        loaded = false;
        PlainAd.play(context, Color.rgb(24, 119, 242), () -> listener.onAdClicked(this), onClose);
        PlainAd.MAIN.post(onShown);
        return true;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
