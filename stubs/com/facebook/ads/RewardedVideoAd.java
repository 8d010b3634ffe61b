// Stand-in for the Audience Network SDK's rewarded video: fills a served placement and plays it as AdServer's full-screen ad; completed when it runs to its end; callbacks on the main looper.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd implements Ad {

    public static class RewardedVideoLoadAdConfig {
        private RewardedVideoAdListener listener;
        private boolean failOnCacheFailure;
        private boolean rvChain;

        public RewardedVideoLoadAdConfig withAdListener(RewardedVideoAdListener adListener) {
            listener = adListener;
            return this;
        }

        public RewardedVideoLoadAdConfig withFailOnCacheFailureEnabled(boolean enabled) {
            failOnCacheFailure = enabled;
            return this;
        }

        public RewardedVideoLoadAdConfig withRVChainEnabled(boolean enabled) {
            rvChain = enabled;
            return this;
        }

        public RewardedVideoLoadAdConfig build() {
            return this;
        }
    }

    private final Context context;
    private final String placementId;
    private RewardedVideoAdListener listener;
    private boolean loaded;
    private boolean destroyed;

    public RewardedVideoAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public RewardedVideoLoadAdConfig buildLoadAdConfig() {
        return new RewardedVideoLoadAdConfig();
    }

    public void loadAd(RewardedVideoLoadAdConfig config) {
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
        AdServer.play(context, () -> listener.onAdClicked(this), completed -> {
            if (completed) listener.onRewardedVideoCompleted();
            listener.onRewardedVideoClosed();
        });
        AdServer.MAIN.post(() -> listener.onLoggingImpression(this));
        return true;
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
