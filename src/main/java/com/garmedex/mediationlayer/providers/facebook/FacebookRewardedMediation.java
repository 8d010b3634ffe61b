/*
 * Serves Audience Network rewarded videos through the RewardedProvider base class. setUp attaches
 * the shared FacebookMediation instance. Each load clears userRewarded, starts the SDK once,
 * destroys any earlier ad and requests a new RewardedVideoAd for the configured placement. The
 * listener sets userRewarded when the video completes, and on close sends "Reward" or "Closed"
 * depending on that flag. show displays the ad only when the SDK reports it loaded.
 */
package com.garmedex.mediationlayer.providers.facebook;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.garmedex.mediationlayer.mediationadapters.base.MediationEventsHandler;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.RewardedProvider;
import com.garmedex.mediationlayer.providers.base.MediationNames;

public class FacebookRewardedMediation extends RewardedProvider implements GeneralInterface {

    private RewardedVideoAd rewardedAd;

    @Override
    public void setUp(@NonNull Config config, boolean userConsent, MediationEventsHandler handler) {
        // providerManager is set before super.setUp runs, so it is in place for the base setup.
        providerManager = FacebookMediation.getInstance();
        super.setUp(config, userConsent, handler);
    }

    @Override
    public void load(@NonNull Activity activity) {
        super.load(activity);

        // Cleared on each load so that completion of an earlier ad cannot turn the next close into
        // "Reward".
        userRewarded = false;

        FacebookMediation.getInstance().init(activity);

        // A null config value becomes the text "null" through String.valueOf.
        String placementID = String.valueOf(getConfig().get(FacebookMediation.KEY_PLACEMENT_ID));

        if(rewardedAd != null) {
            rewardedAd.destroy();
            rewardedAd = null;
        }

        rewardedAd = new RewardedVideoAd(activity, placementID);

        // The load is configured with failOnCacheFailure enabled, so a caching failure is reported
        // through onError.
        RewardedVideoAd.RewardedVideoLoadAdConfig loadAdConfig = rewardedAd.buildLoadAdConfig()
                .withAdListener(new RewardedVideoAdListener() {
                        @Override
                        public void onError(Ad ad, AdError error) {
                            // Destroys the failed ad. A no-fill code is reported as "NoAd" and any
                            // other code as "Error".
                            rewardedAd.destroy();

                            if(error.getErrorCode() == AdError.NO_FILL_ERROR_CODE) {
                                sendAdEvent("NoAd", error.getErrorMessage());
                            } else {
                                sendAdEvent("Error", error.getErrorMessage());
                            }
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            sendAdEvent("Loaded");
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            sendAdEvent("Clicked");
                        }

                        @Override
                        public void onRewardedVideoCompleted() {
                            // Completion only records the reward; the event is sent when the video
                            // closes.
                            userRewarded = true;
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                            // For rewarded ads, the impression callback is the one that sends
                            // "Showed".
                            sendAdEvent("Showed");
                        }

                        @Override
                        public void onRewardedVideoClosed() {
                            // Each close sends exactly one event. For example, if the video
                            // completed first the event is "Reward"; if the user closed it early
                            // it is "Closed".
                            if(userRewarded) {
                                sendAdEvent("Reward");
                            } else {
                                sendAdEvent("Closed");
                            }
                        }
                    })
                    .withFailOnCacheFailureEnabled(true)
                    .withRVChainEnabled(true)
                    .build();

        rewardedAd.loadAd(loadAdConfig);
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
        return rewardedAd != null && rewardedAd.isAdLoaded();
    }

    @Override
    public void show(@NonNull Activity activity, @NonNull String location) {
        // The location is recorded even when nothing is shown.
        setAdLocation(location);

        if(isLoaded()) {
            rewardedAd.show();
        }
    }
}
