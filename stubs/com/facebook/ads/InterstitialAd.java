// Stand-in for the Audience Network SDK's interstitial: fills a served placement and plays it as AdServer's full-screen ad; callbacks on the main looper.
package com.facebook.ads;

import android.content.Context;

import java.util.EnumSet;

public class InterstitialAd implements Ad {

    public static class InterstitialLoadAdConfig {
        private InterstitialAdListener listener;
        private EnumSet<CacheFlag> cacheFlags;

        public InterstitialLoadAdConfig withAdListener(InterstitialAdListener adListener) {
            listener = adListener;
            return this;
        }

        public InterstitialLoadAdConfig withCacheFlags(EnumSet<CacheFlag> flags) {
            cacheFlags = flags;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return this;
        }
    }

    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public InterstitialLoadAdConfig buildLoadAdConfig() {
        return new InterstitialLoadAdConfig();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        listener = config.listener;
        AdServer.MAIN.post(() -> {
            if (destroyed || listener == null) return;
            AdError error = AdServer.loadError(placementId);
            loaded = error == null;
            if (loaded) listener.onAdLoaded(this);
            else listener.onError(this, error);
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded || destroyed) return false;
        loaded = false;
        AdServer.play(context, () -> listener.onAdClicked(this), completed -> listener.onInterstitialDismissed(this));
        AdServer.MAIN.post(() -> {
            listener.onInterstitialDisplayed(this);
            listener.onLoggingImpression(this);
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
