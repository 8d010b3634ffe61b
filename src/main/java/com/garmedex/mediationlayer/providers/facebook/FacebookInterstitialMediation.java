/*
 * Serves Audience Network interstitials through the InterstitialProvider base class. setUp
 * attaches the shared FacebookMediation instance. Each load starts the SDK once, destroys any
 * earlier ad, builds a new InterstitialAd for the configured placement and registers a listener.
 * The listener turns SDK callbacks into the base class's "Loaded", "Clicked", "Showed", "Closed",
 * "NoAd" and "Error" events. isLoaded asks the SDK about the current ad, and show records the
 * location and displays the ad only if isLoaded is true.
 */
package com.garmedex.mediationlayer.providers.facebook;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.garmedex.mediationlayer.mediationadapters.base.MediationEventsHandler;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.InterstitialProvider;
import com.garmedex.mediationlayer.providers.base.MediationNames;

import java.util.EnumSet;

public final class FacebookInterstitialMediation extends InterstitialProvider implements GeneralInterface {

    /**
     * Holds the ad from the latest load; it is null before the first load.
     */
    private InterstitialAd interstitialAd;

    @Override
    public void setUp(@NonNull Config config, boolean userConsent,  MediationEventsHandler handler) {
        // providerManager is set before super.setUp runs, so it is in place for the base setup.
        providerManager = FacebookMediation.getInstance();
        super.setUp(config, userConsent, handler);
    }

    @Override
    public void load(@NonNull Activity activity) {
        super.load(activity);

        FacebookMediation.getInstance().init(activity);

        // A null config value becomes the text "null" through String.valueOf.
        String placementID = String.valueOf(getConfig().get(FacebookMediation.KEY_PLACEMENT_ID));

        //destroy an existent instance
        if(interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }

        interstitialAd = new InterstitialAd(activity, placementID);

        // Display maps to "Showed" and dismissal maps to "Closed"; impressions send nothing. The
        // cache flag asks the SDK to cache video assets as part of the load.
        InterstitialAd.InterstitialLoadAdConfig loadAdConfig = interstitialAd.buildLoadAdConfig()
                .withAdListener(new InterstitialAdListener() {
                        @Override
                        public void onAdLoaded(Ad ad) {
                            sendAdEvent("Loaded");
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            sendAdEvent("Clicked");
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                            /* Empty */
                        }

                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                            sendAdEvent("Showed");
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            sendAdEvent("Closed");
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // Destroys the failed ad. A no-fill code is reported as "NoAd" and any
                            // other code as "Error", each with the SDK message.
                            interstitialAd.destroy();

                            if(adError.getErrorCode() == AdError.NO_FILL_ERROR_CODE) {
                                sendAdEvent("NoAd", adError.getErrorMessage());
                            } else {
                                sendAdEvent("Error", adError.getErrorMessage());
                            }
                        }
                    })
                    .withCacheFlags(EnumSet.of(CacheFlag.VIDEO))
                    .build();

        interstitialAd.loadAd(loadAdConfig);
    }

    @Override
    public int getName() {
        return MediationNames.MEDIATION_FACEBOOK;
    }

    @Override
    public boolean hasDependencies() {
        return FacebookMediation.getInstance().hasDependencies();
    }

    @Override
    public boolean isLoaded() {
        // The null check covers calls made before any load.
        return interstitialAd != null && interstitialAd.isAdLoaded();
    }

    @Override
    public void show(@NonNull Activity activity, @NonNull String location) {
        // The location is recorded even when nothing is shown. Without a loaded ad, show returns
        // silently.
        setAdLocation(location);

        if (isLoaded()) {
            interstitialAd.show();
        }
    }
}
