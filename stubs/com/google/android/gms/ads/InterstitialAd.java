// Stand-in for the Google Mobile Ads SDK's interstitial: a solid blue full-screen ad (adstandin.PlainAd).
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;

import adstandin.PlainAd;

/**
 * The AdRequest given to loadAd is ignored here. Fill depends only on MobileAds.serves for the
 * unit id, while the SDK requests an ad over the network.
 */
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
        PlainAd.MAIN.post(() -> {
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
        PlainAd.play(context, Color.rgb(21, 101, 192), listener::onAdLeftApplication, completed -> listener.onAdClosed());
        PlainAd.MAIN.post(listener::onAdOpened);
    }
}
