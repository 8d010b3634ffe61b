/*
 * Shows AppLovin interstitials through the InterstitialProvider contract. setUp registers with the
 * shared ApplovinMediation, and load waits for the SDK like the other providers. It then creates
 * an interstitial dialog, attaches display, click and playback listeners, and fetches an ad from
 * the SDK ad service: by zone id when one is configured, by interstitial size otherwise. The
 * fetched ad is kept in appLovinAd along with the loaded flag, and show renders that stored ad
 * through the dialog.
 */
package com.garmedex.mediationlayer.providers.applovin;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.garmedex.mediationlayer.GarmeDexMediationObject;
import com.garmedex.mediationlayer.mediationadapters.base.MediationEventsHandler;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.InterstitialProvider;
import com.garmedex.mediationlayer.providers.base.MediationNames;

public final class ApplovinVideoMediation extends InterstitialProvider implements GeneralInterface {

    /**
     * Holds the last received ad; it is cleared on a failed load but kept after the ad is hidden.
     */
    private AppLovinAd appLovinAd;
    private AppLovinInterstitialAdDialog appLovinInterstitialAdDialog;
    private String zone_id;
    /**
     * Cleared when the ad is hidden, which stops the same stored ad from passing isLoaded a second
     * time.
     */
    private boolean  loaded = false;

    /**
     * Reads the provider settings and registers this provider with the AppLovin manager
     *
     * @param userConsent       if user has agree or not with the privacy policy of the app
     * @param listener          will contains some layer state data
     * @param config            the configurations values given in the mediation layer config file
     */
    @Override
    public void setUp(@NonNull Config config, boolean userConsent, MediationEventsHandler listener) {
        // An empty value makes loadInterstitial request an ad by size instead of by zone.
        this.zone_id = String.valueOf(config.get(ApplovinMediation.ZONE_ID));
        providerManager = ApplovinMediation.getInstance();
        AppLovinPrivacySettings.setHasUserConsent(userConsent, GarmeDexMediationObject.INSTANCE.getMediationActivity());
        ApplovinMediation.getInstance().addProvider(this);
        super.setUp(config, userConsent, listener);
    }

    @Override
    public void load(@NonNull Activity activity) {
        // Until the SDK is enabled this only asks the manager to initialize; after initialization
        // the manager calls load on this registered provider again.
        if (ApplovinMediation.getInstance().getAppLovinSdk() == null || !ApplovinMediation.getInstance().getAppLovinSdk().isEnabled()) {
            ApplovinMediation.getInstance().init(activity);
        } else {
            super.load(activity);
            createInterstitial(activity);
        }
    }

    private void createInterstitial(Activity activity) {
        // A new dialog is built on each load and bound to the activity passed in. The zone id is
        // not used here, only when fetching the ad.
        appLovinInterstitialAdDialog = AppLovinInterstitialAd.create(ApplovinMediation.getInstance().getAppLovinSdk(), activity);
        appLovinInterstitialAdDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {
                sendAdEvent("Showed");
            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {
                // Marking the ad as not loaded on hide means a second show is ignored until
                // another load fetches a new ad; no reload is started here.
                loaded = false;
                sendAdEvent("Closed");
            }
        });
        appLovinInterstitialAdDialog.setAdClickListener(appLovinAdClickListener);
        appLovinInterstitialAdDialog.setAdVideoPlaybackListener(appLovinAdVideoPlaybackListener);
        loadInterstitial();
    }

    private void loadInterstitial() {
        // Load the next ad into cache
        if (!zone_id.isEmpty())
            ApplovinMediation.getInstance().getAppLovinSdk().getAdService().loadNextAdForZoneId(zone_id, new AppLovinAdLoadListener() {
                @Override
                public void adReceived(AppLovinAd appLovinAd) {
                    ApplovinVideoMediation.this.appLovinAd = appLovinAd;
                    // isLoaded needs both the ad and the flag, together with an existing dialog.
                    ApplovinVideoMediation.this.loaded = true;
                    sendAdEvent("Loaded");
                }

                @Override
                public void failedToReceiveAd(int errorCode) {
                    ApplovinVideoMediation.this.appLovinAd = null;
                    ApplovinVideoMediation.this.loaded = false;

                    // This uses the same mapping as the banner: -102 sends Timeout, -103
                    // Connection Error, 204 and -100 NoAd, and anything else Error; e.g. 500 sends
                    // Error.
                    switch (errorCode) {
                        case -102:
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
            });
        else
            ApplovinMediation.getInstance().getAppLovinSdk().getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
                @Override
                public void adReceived(AppLovinAd appLovinAd) {
                    ApplovinVideoMediation.this.appLovinAd = appLovinAd;
                    ApplovinVideoMediation.this.loaded = true;
                    sendAdEvent("Loaded");
                }

                @Override
                public void failedToReceiveAd(int errorCode) {
                    ApplovinVideoMediation.this.appLovinAd = null;
                    ApplovinVideoMediation.this.loaded = false;
                    // The size-based path reports every failure code as Error, without the mapping
                    // used for zone requests.
                    sendAdEvent("Error");
                }
            });

    }

    @Override
    public boolean hasDependencies() {
        return ApplovinMediation.getInstance().hasDependencies();
    }

    @Override
    public boolean isLoaded() {
        // All three conditions must hold. For example, after a shown ad is hidden, appLovinAd is
        // still set but loaded is false, so this returns false.
        return appLovinInterstitialAdDialog != null && appLovinAd != null && loaded;
    }

    @Override
    public void show(@NonNull Activity activity, @NonNull String location) {
        // The location is stored even when nothing is ready to show.
        setAdLocation(location);
        if (isLoaded()) {
            appLovinInterstitialAdDialog.showAndRender(appLovinAd);
        }
    }

    private final AppLovinAdClickListener appLovinAdClickListener = new AppLovinAdClickListener() {
        @Override
        public void adClicked(AppLovinAd ad) {
            sendAdEvent("Clicked");
        }
    };

    /**
     * Both playback callbacks are empty, so video progress sends no Reward or Closed event; Closed
     * is sent from adHidden instead.
     */
    private final AppLovinAdVideoPlaybackListener appLovinAdVideoPlaybackListener = new AppLovinAdVideoPlaybackListener() {
        @Override
        public void videoPlaybackBegan(AppLovinAd appLovinAd) {
        }

        @Override
        public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {
        }
    };

    @Override
    public int getName() {
        return MediationNames.MEDIATION_APPLOVIN;
    }
}
