// Stand-in for the AppLovin SDK's interstitial: shows a served ad as a solid orange full-screen video (adstandin.PlainAd).
package com.applovin.adview;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

import adstandin.PlainAd;

public class AppLovinInterstitialAdDialog {
    private final Context context;
    private AppLovinAdDisplayListener displayListener;
    private AppLovinAdClickListener clickListener;
    private AppLovinAdVideoPlaybackListener playbackListener;

    AppLovinInterstitialAdDialog(Context context) {
        this.context = context;
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        displayListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        clickListener = listener;
    }

    public void setAdVideoPlaybackListener(AppLovinAdVideoPlaybackListener listener) {
        playbackListener = listener;
    }

    public void showAndRender(AppLovinAd ad) {
        long start = SystemClock.uptimeMillis();
        PlainAd.play(context, Color.rgb(230, 81, 0), () -> {
            if (clickListener != null) {
                clickListener.adClicked(ad);
            }
        }, completed -> {
            if (playbackListener != null) {
                // Percent viewed is estimated from the elapsed time against PlainAd.PLAY_MS and
                // capped at 99 unless the ad completed, rather than read from a real playback
                // position.
                double percent = completed ? 100 : Math.min(99, (SystemClock.uptimeMillis() - start) * 100.0 / PlainAd.PLAY_MS);
                playbackListener.videoPlaybackEnded(ad, percent, completed);
            }
            if (displayListener != null) {
                displayListener.adHidden(ad);
            }
        });
        PlainAd.MAIN.post(() -> {
            if (displayListener != null) {
                displayListener.adDisplayed(ad);
            }
            if (playbackListener != null) {
                playbackListener.videoPlaybackBegan(ad);
            }
        });
    }
}
