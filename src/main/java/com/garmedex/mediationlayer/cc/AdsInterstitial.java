/*
 * Fetches an interstitial ad on a background thread and, once it is loaded, opens it full screen
 * in AdsInterstitialActivity; load writes the inherited config and adInfo fields, and show reads
 * them.
 */
package com.garmedex.mediationlayer.cc;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.MediationType;

import java.io.IOException;

public final class AdsInterstitial extends AbsMobusiAds {

    public AdsInterstitial() {

        config = AdConfig.createInterstitial();
    }

    @Override
    public void load(@NonNull final AdConfig config) {

        if (PreConditions.checkAdConfig(config, MediationType.INTERSTITIAL)) {

            this.config = config;

            new Thread(new Runnable() {
                @Override
                public void run() {

                    try {

                        // A failed fetch leaves adInfo unchanged, and onLoad is then delivered on
                        // this background thread, not on the UI thread.
                        adInfo = Network.getAds(config);
                    } catch (IllegalArgumentException | IOException ignored) {
                    }

                    AdsLogger.INSTANCE.d(StringsConstants.DEBUG.LOAD, config.getType(), adInfo.isLoaded());

                    DelegateManager.INSTANCE.notifyOnLoad(listener, config.getType(), adInfo.isLoaded());

                }
            }).start();
        }
    }

    @Override
    public boolean show(@NonNull Activity activity) {

        // Returns false without opening anything unless the activity passes its check and an ad is
        // loaded.
        if (PreConditions.checkActivity(activity) && isLoaded()) {

            AdsInterstitialActivity.start(activity, adInfo, listener);

            return true;
        }

        return false;
    }
}
