// Stand-in for the Audience Network SDK's rewarded video (FullScreenAd): completed when it runs to its end.
package com.facebook.ads;

import android.content.Context;

/**
 * The options set by withFailOnCacheFailureEnabled and withRVChainEnabled are ignored in this
 * stub, while the Audience Network SDK applies them when loading.
 */
public class RewardedVideoAd extends FullScreenAd<RewardedVideoAdListener> {

    public static class RewardedVideoLoadAdConfig {
        private RewardedVideoAdListener listener;

        public RewardedVideoLoadAdConfig withAdListener(RewardedVideoAdListener adListener) {
            listener = adListener;
            return this;
        }

        public RewardedVideoLoadAdConfig withFailOnCacheFailureEnabled(boolean enabled) {
            return this;
        }

        public RewardedVideoLoadAdConfig withRVChainEnabled(boolean enabled) {
            return this;
        }

        public RewardedVideoLoadAdConfig build() {
            return this;
        }
    }

    public RewardedVideoAd(Context context, String placementId) {
        super(context, placementId);
    }

    public RewardedVideoLoadAdConfig buildLoadAdConfig() {
        return new RewardedVideoLoadAdConfig();
    }

    public void loadAd(RewardedVideoLoadAdConfig config) {
        load(config.listener);
    }

    public boolean show() {
        return play(() -> listener.onLoggingImpression(this), completed -> {
            if (completed) listener.onRewardedVideoCompleted();
            listener.onRewardedVideoClosed();
        });
    }
}
