/*
 * Adapts an AppLovin incentivized interstitial to the RewardedProvider contract. setUp registers
 * the provider with the shared ApplovinMediation so the manager can call load after SDK
 * initialization. Once the SDK is enabled, load creates the ad object for the configured zone, or
 * without one, and preloads it. show plays the cached ad, and the listener fields turn SDK
 * callbacks into events: load results into Loaded or an error name, playback end into Reward or
 * Closed, and hiding the ad into a new preload.
 */
package com.garmedex.mediationlayer.providers.applovin;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.garmedex.mediationlayer.GarmeDexMediationObject;
import com.garmedex.mediationlayer.mediationadapters.base.MediationEventsHandler;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.RewardedProvider;
import com.garmedex.mediationlayer.providers.base.MediationNames;

import java.util.Map;

public final class ApplovinRewardedMediation extends RewardedProvider implements GeneralInterface {

    private String zone_id;
    private AppLovinIncentivizedInterstitial appLovinIncentivizedInterstitial;

    /**
     * Reads the provider settings and registers this provider with the AppLovin manager
     *
     * @param userConsent       if user has agree or not with the privacy policy of the app
     * @param listener          will contains some layer state data
     * @param config            the configurations values given in the mediation layer config file
     */
    @Override
    public void setUp(@NonNull Config config, boolean userConsent, MediationEventsHandler listener) {
        // An empty value selects the create call without a zone in createRewarded.
        this.zone_id = String.valueOf(config.get(ApplovinMediation.ZONE_ID));
        providerManager = ApplovinMediation.getInstance();
        AppLovinPrivacySettings.setHasUserConsent(userConsent, GarmeDexMediationObject.INSTANCE.getMediationActivity());
        // Unlike the banner, which registers in load, this puts the provider on the manager's list
        // before any load is attempted.
        ApplovinMediation.getInstance().addProvider(this);
        super.setUp(config, userConsent, listener);
    }

    @Override
    public void load(@NonNull Activity activity) {
        // Until the SDK is enabled this only triggers manager initialization; the manager's
        // callback then calls load on this provider again.
        if (ApplovinMediation.getInstance().getAppLovinSdk() == null || !ApplovinMediation.getInstance().getAppLovinSdk().isEnabled()) {
            ApplovinMediation.getInstance().init(activity);
        } else {
            super.load(activity);
            createRewarded();
        }
    }

    private void createRewarded() {
        if (!zone_id.isEmpty())
            appLovinIncentivizedInterstitial = AppLovinIncentivizedInterstitial.create(zone_id, ApplovinMediation.getInstance().getAppLovinSdk());
        else
            appLovinIncentivizedInterstitial = AppLovinIncentivizedInterstitial.create(ApplovinMediation.getInstance().getAppLovinSdk());
        loadRewarded();
    }

    private void loadRewarded() {
        // Results arrive in appLovinAdLoadListener. Readiness is read from the SDK in isLoaded
        // rather than kept in a flag.
        appLovinIncentivizedInterstitial.preload(appLovinAdLoadListener);
    }

    @Override
    public boolean hasDependencies() {
        return ApplovinMediation.getInstance().hasDependencies();
    }

    @Override
    public boolean isLoaded() {
        // False before the first createRewarded, because the object is null until then.
        return appLovinIncentivizedInterstitial != null && appLovinIncentivizedInterstitial.isAdReadyToDisplay();
    }

    @Override
    public void show(@NonNull Activity activity, @NonNull String location) {
        // The location is recorded even when no ad is ready and nothing is shown.
        setAdLocation(location);
        if (isLoaded()) {
            appLovinIncentivizedInterstitial.show(activity, adRewardListener, adVideoPlaybackListener, adDisplayListener, adClickListener);
        }
    }

    private final AppLovinAdLoadListener appLovinAdLoadListener = new AppLovinAdLoadListener() {
        @Override
        public void adReceived(final AppLovinAd ad) {
            sendAdEvent("Loaded");
        }

        @Override
        public void failedToReceiveAd(final int errorCode) {
            // Here 500 joins -102 as Timeout, while the banner and interstitial providers report
            // 500 as Error; e.g. 500 sends Timeout and -100 sends NoAd.
            switch (errorCode) {
                case -102:
                case 500:
                    sendAdEvent("Timeout");
                    break;
                case -103:
                    sendAdEvent("Connection Error");
                    break;
                case 204:
                case -100:
                    sendAdEvent("NoAd");
                    break;
                default:
                    sendAdEvent("Error");
                    break;
            }
        }
    };

    /**
     * Every reward verification callback is empty; the Reward event comes from the end of playback
     * instead.
     */
    private final AppLovinAdRewardListener adRewardListener = new AppLovinAdRewardListener() {
        @Override
        public void userRewardVerified(final AppLovinAd ad, final Map response) {
        }

        @Override
        public void userOverQuota(final AppLovinAd ad, final Map response) {
        }

        @Override
        public void userRewardRejected(final AppLovinAd ad, final Map response) {
        }

        @Override
        public void validationRequestFailed(final AppLovinAd ad, final int responseCode) {
        }

        @Override
        public void userDeclinedToViewAd(final AppLovinAd ad) {
        }
    };

    private final AppLovinAdVideoPlaybackListener adVideoPlaybackListener = new AppLovinAdVideoPlaybackListener() {
        @Override
        public void videoPlaybackBegan(final AppLovinAd ad) {
        }

        @Override
        public void videoPlaybackEnded(final AppLovinAd ad, final double percentViewed, final boolean fullyWatched) {
            // A fully watched video sends Reward and any partial view sends Closed, so each
            // finished playback yields exactly one of the two.
            if (fullyWatched) {
                sendAdEvent("Reward");
            } else
                sendAdEvent("Closed");
        }
    };

    private final AppLovinAdDisplayListener adDisplayListener = new AppLovinAdDisplayListener() {
        @Override
        public void adDisplayed(final AppLovinAd ad) {
            sendAdEvent("Showed");
        }

        @Override
        public void adHidden(final AppLovinAd ad) {
            // Preloading on hide readies the next ad, so isLoaded can become true again without
            // another load call.
            loadRewarded();
        }
    };

    private final AppLovinAdClickListener adClickListener = new AppLovinAdClickListener() {
        @Override
        public void adClicked(final AppLovinAd appLovinAd) {
            sendAdEvent("Clicked");
        }
    };

    @Override
    public int getName() {
        return MediationNames.MEDIATION_APPLOVIN;
    }
}
