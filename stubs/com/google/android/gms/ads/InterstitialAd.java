// Stand-in for the Google Mobile Ads SDK's interstitial: a solid blue full-screen ad (standin.FullScreenAd).
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import standin.FullScreenAd;

public final class InterstitialAd {
    private final Context context;
    private AdListener listener = new AdListener() {
    };
    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = MobileAds.serves(adUnitId);
            if (loaded) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        FullScreenAd.show(context, Color.rgb(21, 101, 192), new FullScreenAd.Events() {
            @Override
            public void opened() {
                listener.onAdOpened();
            }

            @Override
            public void clicked() {
                listener.onAdLeftApplication();
            }

            @Override
            public void closed(double percentPlayed) {
                listener.onAdClosed();
            }
        });
    }
}
