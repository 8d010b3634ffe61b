// Stand-in for the AdColony SDK's full-screen ad: a solid teal screen that rewards when played out (standin.FullScreenAd).
package com.adcolony.sdk;

import android.graphics.Color;

import standin.FullScreenAd;

public class AdColonyInterstitial {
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
        FullScreenAd.show(AdColony.activity, Color.rgb(0, 128, 128), new FullScreenAd.Events() {
            @Override
            public void opened() {
                listener.onOpened(AdColonyInterstitial.this);
            }

            @Override
            public void clicked() {
                listener.onClicked(AdColonyInterstitial.this);
            }

            @Override
            public void closed(double percentPlayed) {
                if (percentPlayed == 100 && AdColony.rewardListener != null) {
                    AdColony.rewardListener.onReward(new AdColonyReward());
                }
                listener.onClosed(AdColonyInterstitial.this);
            }
        });
        return true;
    }
}
