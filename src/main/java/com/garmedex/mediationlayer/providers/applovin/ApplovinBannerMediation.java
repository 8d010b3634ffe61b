/*
 * Wraps an AppLovin banner view as a BannerProvider. setUp reads the zone id and consent, then
 * points providerManager at the shared ApplovinMediation. load defers to that manager until its
 * SDK is enabled, and registers itself so the manager calls load again after initialization.
 * Otherwise it builds a fresh AppLovinAdView, wires its listeners and requests an ad. The load and
 * click callbacks turn SDK results into event names for sendAdEvent, and the loaded flag and
 * adView field are what isLoaded and getViewAd report.
 */
package com.garmedex.mediationlayer.providers.applovin;

import android.app.Activity;
import android.util.Pair;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.garmedex.mediationlayer.GarmeDexMediationObject;
import com.garmedex.mediationlayer.mediationadapters.base.MediationEventsHandler;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.BannerProvider;
import com.garmedex.mediationlayer.providers.base.MediationNames;

import java.util.ArrayList;
import java.util.List;

public class ApplovinBannerMediation extends BannerProvider implements GeneralInterface {

    /**
     * Replaced on every createAdView and set to null when a load fails, so getViewAd returns null
     * after a failure until the next successful creation.
     */
    private AppLovinAdView adView;
    /**
     * Set true only by adReceived and false only on failure; createAdView does not reset it when a
     * new view is built.
     */
    private boolean loaded = false;
    private String zone_id;

    /**
     * Initial method called to init dependencies and provider settings
     *
     * @param config            Provider custom parameters
     * @param userConsent       User has agreed to consent
     * @param listener          Represents the mediation ad event callback
     */
    @Override
    public void setUp(@NonNull Config config, boolean userConsent, MediationEventsHandler listener) {
        // An empty zone id makes getBannerType use the view constructor without a zone.
        this.zone_id = String.valueOf(config.get(ApplovinMediation.ZONE_ID));
        AppLovinPrivacySettings.setHasUserConsent(userConsent, GarmeDexMediationObject.INSTANCE.getMediationActivity());
        // Assigned before super.setUp, so the shared manager is already in place when the base
        // setup runs.
        providerManager = ApplovinMediation.getInstance();
        super.setUp(config, userConsent, listener);
    }

    @Override
    public void load(@NonNull Activity activity) {
        // With no SDK object, or one that is not enabled, the banner registers and asks the
        // manager to initialize. The manager's init callback calls load on each registered
        // provider, and this branch is skipped once the SDK reports enabled.
        if (ApplovinMediation.getInstance().getAppLovinSdk() == null || !ApplovinMediation.getInstance().getAppLovinSdk().isEnabled()) {
            ApplovinMediation.getInstance().addProvider(this);
            ApplovinMediation.getInstance().init(activity);
        } else {
            super.load(activity);
            createAdView(activity);
        }
    }

    @NonNull
    @Override
    protected List<Pair<String, String>> getCustomAnalyticsParams() {
        return new ArrayList<>();
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Nullable
    @Override
    protected ViewGroup getViewAd() {
        return adView;
    }

    public void createAdView(@NonNull Activity activity) {
        adView = getBannerType(activity);
        adView.setAdLoadListener(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                // Only a successful receive marks the banner ready; the view already exists at
                // this point, so getViewAd can return it before this fires.
                ApplovinBannerMediation.this.loaded = true;
                sendAdEvent("Loaded");

            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                ApplovinBannerMediation.this.loaded = false;
                // Dropping the view keeps a failed banner from being handed out by getViewAd. Code
                // -102 maps to Timeout, -103 to Connection Error, 204 and -100 to NoAd, and
                // anything else to Error; e.g. -103 sends Connection Error.
                ApplovinBannerMediation.this.adView = null;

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

        adView.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {
            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {
            }
        });

        //Set click interceptor
        adView.setAdClickListener(appLovinAdClickListener);
        // The load, display and click listeners are all attached before loadNextAd, so callbacks
        // from this request reach them.
        loadAdView();
    }

    private AppLovinAdView getBannerType(Activity activity) {
        GarmeDexMediationObject.BANNER_SIZE.ordinal();
        // Tablets get the LEADER size and others BANNER. A non-empty zone id is passed to the
        // view, and an empty one selects the constructor without it.
        if (!zone_id.isEmpty())
            return new AppLovinAdView(ApplovinMediation.getInstance().getAppLovinSdk(), isTablet(activity) ? AppLovinAdSize.LEADER : AppLovinAdSize.BANNER, zone_id, activity);
        else
            return new AppLovinAdView(ApplovinMediation.getInstance().getAppLovinSdk(), isTablet(activity) ? AppLovinAdSize.LEADER : AppLovinAdSize.BANNER, activity);
    }

    private void loadAdView() {
        adView.loadNextAd();
    }

    /**
     * Created with the instance, so it exists before any createAdView call attaches it; every
     * click becomes a Clicked event.
     */
    private final AppLovinAdClickListener appLovinAdClickListener = new AppLovinAdClickListener() {
        @Override
        public void adClicked(AppLovinAd ad) {
            sendAdEvent("Clicked");
        }
    };

    @Override
    public int getName() {
        return MediationNames.MEDIATION_APPLOVIN;
    }

    @Override
    public boolean hasDependencies() {
        return ApplovinMediation.getInstance().hasDependencies();
    }
}
