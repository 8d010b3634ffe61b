// Stand-in for the Google Mobile Ads SDK's rewarded video: a solid blue full-screen ad that rewards when played out (standin.FullScreenAd).
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import standin.FullScreenAd;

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
        new Handler(Looper.getMainLooper()).post(() -> {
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
        FullScreenAd.show(context, Color.rgb(21, 101, 192), new FullScreenAd.Events() {
            @Override
            public void opened() {
                shown.onRewardedVideoAdOpened();
                shown.onRewardedVideoStarted();
            }

            @Override
            public void clicked() {
                shown.onRewardedVideoAdLeftApplication();
            }

            @Override
            public void closed(double percentPlayed) {
                if (percentPlayed == 100) {
                    shown.onRewardedVideoCompleted();
                    shown.onRewarded(new RewardItem());
                }
                shown.onRewardedVideoAdClosed();
            }
        });
    }
}
