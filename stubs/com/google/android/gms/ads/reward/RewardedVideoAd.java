// Stand-in for the Google Mobile Ads SDK's rewarded video: a solid blue full-screen ad that rewards when it runs to its end (adstandin.PlainAd).
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.graphics.Color;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import adstandin.PlainAd;

/**
 * The AdRequest given to loadAd is ignored here. The RewardItem passed to onRewarded carries no
 * type or amount, unlike the SDK's reward item.
 */
public final class RewardedVideoAd {
    private final Context context;
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public RewardedVideoAd(Context context) {
        this.context = context;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        PlainAd.MAIN.post(() -> {
            loaded = MobileAds.serves(adUnitId);
            if (loaded) {
                listener.onRewardedVideoAdLoaded();
            } else {
                listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        RewardedVideoAdListener shown = listener;
        PlainAd.play(context, Color.rgb(21, 101, 192), shown::onRewardedVideoAdLeftApplication, completed -> {
            if (completed) {
                shown.onRewardedVideoCompleted();
                shown.onRewarded(new RewardItem());
            }
            shown.onRewardedVideoAdClosed();
        });
        PlainAd.MAIN.post(() -> {
            shown.onRewardedVideoAdOpened();
            shown.onRewardedVideoStarted();
        });
    }
}
