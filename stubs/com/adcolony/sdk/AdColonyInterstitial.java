// Stand-in for the AdColony SDK's full-screen ad: a solid teal ad of five seconds (adstandin.PlainAd) that rewards when it runs to its end.
package com.adcolony.sdk;

import android.graphics.Color;

import adstandin.PlainAd;

public class AdColonyInterstitial {
    /** Longer than the three seconds after which AdColonyVideoMediation looks into a playing ad. */
    private static final long PLAY_MS = 5000;
    private final AdColonyInterstitialListener listener;
    private boolean shown;

    AdColonyInterstitial(AdColonyInterstitialListener listener) {
        this.listener = listener;
    }

    /** An ad plays once. */
    public boolean isExpired() {
        return shown;
    }

    public boolean show() {
        if (shown) {
            return false;
        }
        shown = true;
        PlainAd.play(AdColony.activity, Color.rgb(0, 128, 128), PLAY_MS, () -> listener.onClicked(this), completed -> {
            if (completed && AdColony.rewardListener != null) {
                AdColony.rewardListener.onReward(new AdColonyReward());
            }
            listener.onClosed(this);
        });
        PlainAd.MAIN.post(() -> listener.onOpened(this));
        return true;
    }
}
