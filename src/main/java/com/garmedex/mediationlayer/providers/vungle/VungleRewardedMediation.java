/*
 * Adapts one Vungle rewarded placement to the mediation's rewarded provider. setUp reads the
 * placement id and registers it with the shared VungleMediation, and load registers this provider
 * and triggers the shared start-up, whose success calls loadAdFromMediation. Vungle load and play
 * callbacks, filtered by placement id, become mediation events such as "Loaded", "Reward",
 * "Closed" and "Clicked". Three flags are shared between the callbacks, show and re-registration
 * so each ad is reported loaded only once. setUp must run before load.
 */
package com.garmedex.mediationlayer.providers.vungle;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.mediationadapters.base.MediationEventsHandler;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.NotifyingInterface;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.RewardedProvider;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.garmedex.mediationlayer.providers.base.utils.AdEvent;
import com.vungle.warren.AdConfig;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;

public final class VungleRewardedMediation extends RewardedProvider implements GeneralInterface, NotifyingInterface {
    private String key_placementId;
    /**
     * Set once an ad of this placement has ended, and never cleared here; after that,
     * re-registration checks the cache and reloads directly.
     */
    private boolean dispatched = false;
    /**
     * When set, the next onAdLoad for this placement only clears it instead of sending "Loaded"
     * again.
     */
    private boolean skipFirstCallback = false;
    /**
     * Cleared whenever an ad ends; isLoaded also requires it, so a finished ad never counts as
     * ready.
     */
    private boolean loaded = false;

    private final PlayAdCallback playAdCallback = new PlayAdCallback() {
        @Override
        public void onAdStart(String placementReferenceId) {
            if (placementReferenceId.equals(key_placementId)) {
                sendAdEvent(AdEvent.Presented);
            }
        }

        @Override
        public void onAdEnd(String id, boolean completed, boolean isCTAClicked) {
            if(id.equals(key_placementId)) {
                dispatched = true;

                // Both branches clear loaded. For example, completed true and isCTAClicked true
                // sends "Reward" then "Clicked", while completed false sends "Closed".
                if (completed) {
                    loaded = false;
                    sendAdEvent("Reward");
                } else {
                    loaded = false;
                    sendAdEvent(AdEvent.Closed);
                }

                if (isCTAClicked) {
                    sendAdEvent("Clicked");
                }
            }
        }

        @Override
        public void onError(String placementReferenceId, Throwable error) {
            sendAdEvent("Error", error.getMessage());
        }
    };

    private final LoadAdCallback loadAdCallback = new LoadAdCallback() {
        @Override
        public void onAdLoad(String placementReferenceId) {
            if(placementReferenceId.equals(key_placementId)) {
                // After show, or after a cached ad was already reported, the first load callback
                // is swallowed so "Loaded" goes out once per ad.
                if (!skipFirstCallback) {
                    loaded = true;
                    sendAdEvent("Loaded");
                } else {
                    skipFirstCallback = false;
                }
            }
        }

        @Override
        public void onError(String placementReferenceId, Throwable error) {
            sendAdEvent("Error", error.getMessage());
        }
    };

    private final AdConfig adConfig = new AdConfig();

    @Override
    public void setUp(@NonNull Config config, boolean userConsent, MediationEventsHandler handler) {
        // A missing placement value becomes the text "null" through String.valueOf.
        key_placementId = String.valueOf(config.get(VungleMediation.KEY_PLACEMENT_ID));
        providerManager = VungleMediation.getInstance();
        ((VungleMediation) providerManager).setup(key_placementId);
        super.setUp(config, userConsent, handler);
    }

    @Override
    public void load(@NonNull Activity activity) {
        super.load(activity);
        adConfig.setAutoRotate(true);
        // Registering first lets the shared init success callback reach this provider. If the SDK
        // is already running and this provider has not played yet, no init callback will come, so
        // it loads directly.
        addProviderToMediation();
        ((VungleMediation) providerManager).init(activity);
        // Vungle was started by another format: its init callback has come already
        if (!dispatched && Vungle.isInitialized()) loadAdFromMediation();
    }

    @Override
    public void loadAdFromMediation() {
        vungleLoadAd();
    }

    public void vungleLoadAd() {
        // The result arrives only through loadAdCallback.
        Vungle.loadAd(key_placementId, loadAdCallback);
    }

    @Override
    public boolean hasDependencies() {
        return VungleMediation.getInstance().hasDependencies();
    }

    @Override
    public int getName() {
        return MediationNames.MEDIATION_VUNGLE;
    }

    @Override
    public boolean isLoaded() {
        // All three must hold. After an ad ends, loaded is false, so this returns false even while
        // Vungle can still play the placement.
        return Vungle.isInitialized() && Vungle.canPlayAd(key_placementId) && loaded;
    }

    @Override
    public void show(@NonNull Activity activity, @NonNull String location) {
        setAdLocation(location);

        if (isLoaded()) {
            // When nothing is loaded, show sends no event and plays nothing.
            skipFirstCallback = true;

            Vungle.playAd(key_placementId, adConfig, playAdCallback);
        }
    }

    @Override
    public void providerLoaded(boolean loaded, String message) {
        // The shared manager calls this with false and an empty message when the SDK fails to
        // start.
        if (loaded) {
            sendAdEvent("Loaded");
        } else {
            sendAdEvent("Error", message);
        }
    }

    @Override
    public void providerShowed(String message) {
        sendAdEvent(AdEvent.Presented);
    }

    @Override
    public void providerClicked(){
        sendAdEvent("Clicked");
    }

    @Override
    public void providerClosed(boolean rewarded) {
        if(rewarded){
            sendAdEvent("Reward");
        } else {
            sendAdEvent(AdEvent.Closed);
        }
    }

    @Override
    public void addProviderToMediation() {
        providerManager.addProvider(this);

        // Example: if canPlayAd is true, "Loaded" is sent now and the coming onAdLoad is skipped.
        // If it is false, the skip flag stays off and onAdLoad reports the load.
        if (dispatched) {
            // Loaded now only if Vungle holds an ad already; else the load's callback reports it
            loaded = Vungle.canPlayAd(key_placementId);
            skipFirstCallback = loaded;
            if (loaded) providerLoaded(true, "");
            loadAdFromMediation();
        }
    }
}
