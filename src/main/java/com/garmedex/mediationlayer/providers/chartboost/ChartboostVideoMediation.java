/*
 * Interstitial ad for the Chartboost provider at the "Default" location, registered with
 * ChartboostMediation as the VIDEO type so that it uses the interstitial delegate slot. load
 * registers the delegate, starts the SDK if needed and caches an interstitial, and show plays it
 * only when one is cached. The delegate maps SDK callbacks to AdEvent values sent through
 * sendAdEvent.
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
import com.garmedex.mediationlayer.providers.InterstitialProvider;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.garmedex.mediationlayer.providers.base.utils.AdEvent;

public final class ChartboostVideoMediation extends InterstitialProvider implements GeneralInterface{
    private boolean delegateDispatched = false;

    @Override
    public void setUp(@NonNull Config config, final boolean consent, MediationEventsHandler mediationEventsHandler) {
        // The shared manager is assigned before super.setUp runs, so it is already set during the
        // base setup.
        this.providerManager = ChartboostMediation.getInstance();
        super.setUp(config, consent, mediationEventsHandler);
    }

    @Override
    public void load(@NonNull Activity activity) {
        super.load(activity);
        ChartboostMediation chartboost = ChartboostMediation.getInstance();
        // Registering before init makes callbacks for this caching request reach this delegate. A
        // later VIDEO or INTERSTITIAL registration would replace it.
        chartboost.setDelegate(MediationType.VIDEO, chartboostDelegate);
        chartboost.init(activity);
        Chartboost.cacheInterstitial("Default");
    }

    @Override
    public boolean hasDependencies() {
        return ChartboostMediation.getInstance().hasDependencies();
    }

    @Override
    public boolean isLoaded() {
        return Chartboost.hasInterstitial("Default");
    }

    @Override
    public void show(@NonNull Activity activity, @NonNull String location) {
        setAdLocation(location);
        // When no interstitial is cached, the call does nothing and sends no event.
        if (isLoaded()) Chartboost.showInterstitial("Default");
    }

    @Override
    public int getName() {
        return MediationNames.MEDIATION_CHARTBOOST;
    }

    private final ChartboostDelegate chartboostDelegate = new ChartboostDelegate() {
        @Override
        public void didCacheInterstitial(String location) {
            delegateDispatched = true;
            sendAdEvent(AdEvent.Loaded);
        }

        @Override
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
            delegateDispatched = true;
            // INTERNAL maps to InvalidRequest, both network errors map to ConnectionError,
            // NO_AD_FOUND maps to NoAd, and anything else maps to Error.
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
        public void didCloseInterstitial(String location) {
            sendAdEvent(AdEvent.Closed);
        }

        @Override
        public void didClickInterstitial(String location) {
            // A click reports Closed right after Clicked, so a click followed by the SDK's close
            // callback sends Closed twice.
            sendAdEvent(AdEvent.Clicked);
            sendAdEvent(AdEvent.Closed);
        }

        @Override
        public void didDisplayInterstitial(String location) {
            sendAdEvent(AdEvent.Presented, "");
        }
    };
}
