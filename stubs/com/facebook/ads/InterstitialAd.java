// Stand-in for the Audience Network SDK's interstitial (FullScreenAd).
package com.facebook.ads;

import android.content.Context;

import java.util.EnumSet;

public class InterstitialAd extends FullScreenAd<InterstitialAdListener> {

    public static class InterstitialLoadAdConfig {
        private InterstitialAdListener listener;

        public InterstitialLoadAdConfig withAdListener(InterstitialAdListener adListener) {
            listener = adListener;
            return this;
        }

        public InterstitialLoadAdConfig withCacheFlags(EnumSet<CacheFlag> flags) {
            // The flags are ignored, so nothing is precached.
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return this;
        }
    }

    public InterstitialAd(Context context, String placementId) {
        super(context, placementId);
    }

    public InterstitialLoadAdConfig buildLoadAdConfig() {
        return new InterstitialLoadAdConfig();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        load(config.listener);
    }

    public boolean show() {
        return play(() -> {
            listener.onInterstitialDisplayed(this);
            listener.onLoggingImpression(this);
        }, completed -> listener.onInterstitialDismissed(this));
    }
}
