/*
 * Rewarded video ad for the Chartboost provider, always using the "Default" location. load
 * registers this class's delegate with the shared ChartboostMediation, starts the SDK if needed
 * and requests a rewarded video. The delegate then turns SDK callbacks into AdEvent values through
 * sendAdEvent. Completion is remembered in two flags, so the click or close that follows decides
 * between a Reward event and a Closed event.
 */
package com.garmedex.mediationlayer.providers.chartboost;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.mediationadapters.base.MediationEventsHandler;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.RewardedProvider;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.garmedex.mediationlayer.providers.base.utils.AdEvent;

public final class ChartboostRewardedMediation extends RewardedProvider implements GeneralInterface {

    private boolean delegateDispatched = false;
    /**
     * Set when the SDK reports completion, and cleared once a Reward or Closed event has been sent
     * for it.
     */
    private boolean rewardComplete = false;
    private boolean consent;

    @Override
    public void setUp(@NonNull Config config, final boolean consent, MediationEventsHandler mediationEventsHandler) {
        // The shared manager is assigned before super.setUp runs, so it is already set during the
        // base setup.
        this.providerManager = ChartboostMediation.getInstance();
        this.consent = consent;
        super.setUp(config, consent, mediationEventsHandler);
    }

    @Override
    public void load(@NonNull Activity activity) {
        super.load(activity);
        ChartboostMediation chartboost = ChartboostMediation.getInstance();
        // The delegate is registered before init, so callbacks from the first caching request
        // already reach it.
        chartboost.setDelegate(MediationType.REWARDED_VIDEO, chartboostDelegate);
        chartboost.init(activity);
        Chartboost.cacheRewardedVideo("Default");
    }

    @Override
    public boolean hasDependencies() {
        return ChartboostMediation.getInstance().hasDependencies();
    }

    @Override
    public boolean isLoaded() {
        return Chartboost.hasRewardedVideo("Default");
    }

    @Override
    public void show(@NonNull Activity activity, @NonNull String location) {
        setAdLocation(location);
        // When no video is cached, nothing is shown and no event is sent, though setAdLocation has
        // still recorded the location.
        if (isLoaded()) Chartboost.showRewardedVideo("Default");
    }

    @Override
    public int getName() {
        return MediationNames.MEDIATION_CHARTBOOST;
    }

    private final ChartboostDelegate chartboostDelegate = new ChartboostDelegate() {
        @Override
        public void didCacheRewardedVideo(String location) {
            delegateDispatched = true;
            sendAdEvent(AdEvent.Loaded);
        }

        @Override
        public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
            delegateDispatched = true;
            // INTERNAL maps to InvalidRequest, both network errors map to ConnectionError,
            // NO_AD_FOUND maps to NoAd, and any other code maps to Error.
            switch (error) {
                case INTERNAL:
                    sendAdEvent(AdEvent.InvalidRequest);
                    break;
                case INTERNET_UNAVAILABLE:
                case NETWORK_FAILURE:
                    sendAdEvent(AdEvent.ConnectionError);
                    break;
                case NO_AD_FOUND:
                    sendAdEvent(AdEvent.NoAd);
                    break;
                default:
                    sendAdEvent(AdEvent.Error);
            }
        }

        @Override
        public void didCloseRewardedVideo(String location) {
            if (userRewarded) {
                sendAdEvent(AdEvent.Reward);
            } else {
                sendAdEvent(AdEvent.Closed);
            }
            userRewarded = false;
            rewardComplete = false;
        }

        @Override
        public void didClickRewardedVideo(String location) {
            sendAdEvent(AdEvent.Clicked);
            // A click after completion sends the Reward or Closed result at once and clears both
            // flags. The later close then finds userRewarded false and sends Closed, so complete,
            // click, close yields Clicked, Reward, Closed.
            if (rewardComplete) {
                if (userRewarded) {
                    sendAdEvent(AdEvent.Reward);
                } else {
                    sendAdEvent(AdEvent.Closed);
                }
                rewardComplete = false;
                userRewarded = false;
            }
        }

        @Override
        public void didCompleteRewardedVideo(String location, int reward) {
            userRewarded = true;
            rewardComplete = true;
        }

        @Override
        public void didDisplayRewardedVideo(String location) {
            sendAdEvent(AdEvent.Presented, "");
        }
    };
}
