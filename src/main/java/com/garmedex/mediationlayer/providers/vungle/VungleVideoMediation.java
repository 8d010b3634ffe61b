/*
 * Adapts the Vungle SDK to the interstitial provider contract. setUp reads the placement id and
 * registers it with the shared VungleMediation manager, and load starts SDK init and asks for an
 * ad either directly or through addProviderToMediation. Results come back through two callback
 * objects that update the dispatched, loaded and skipFirstCallback flags and forward events with
 * sendAdEvent. Once dispatched is true, after a reported load or a finished ad, each later load
 * takes the reload path in addProviderToMediation.
 */
package com.garmedex.mediationlayer.providers.vungle;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.mediationadapters.base.MediationEventsHandler;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.NotifyingInterface;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.InterstitialProvider;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.garmedex.mediationlayer.providers.base.utils.AdEvent;
import com.vungle.warren.AdConfig;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;

/**
 * Manager implementation for interstitial using Vungle Ads
 */
public final class VungleVideoMediation extends InterstitialProvider implements GeneralInterface, NotifyingInterface {

    /**
     * Checked against the id in each load callback and in onAdStart and onAdEnd, so events for
     * other placements are ignored; it is also the key for canPlayAd and playAd.
     */
    private String key_placementId;

    /**
     * One config is shared by every play; load sets auto-rotate on it each time.
     */
    private final AdConfig adConfig = new AdConfig();

    /**
     * Becomes true after this provider reports a load or an ad ends, and from then on load
     * requests ads through addProviderToMediation instead of the direct call in load.
     */
    private boolean dispatched = false;

    /**
     * True from a reported load until the ad ends; isLoaded also requires the SDK to hold a
     * playable ad.
     */
    private boolean loaded;

    /**
     * When true, the next matching onAdLoad is consumed and cleared without reporting, which keeps
     * an ad already reported as loaded from producing a second Loaded event.
     */
    private boolean skipFirstCallback = false;

    @Override
    public void setUp(@NonNull Config config, boolean userConsent, MediationEventsHandler mediationEventsHandler) {
        this.key_placementId = String.valueOf(config.get(VungleMediation.KEY_PLACEMENT_ID));
        this.providerManager = VungleMediation.getInstance();
        VungleMediation.getInstance().setup(key_placementId);
        super.setUp(config, userConsent, mediationEventsHandler);
    }

    /**
     * Load ad from Vungle
     *
     * @param context activity used to initialize Vungle
     */
    @Override
    public void load(@NonNull Activity context) {
        // Order matters: addProviderToMediation may already start a reload, so the direct request
        // below is limited to the not-yet-dispatched case, and each call issues at most one loadAd
        // from this class.
        super.load(context);
        adConfig.setAutoRotate(true);
        addProviderToMediation();
        VungleMediation.getInstance().init(context);
        // Vungle was started by another format: its init callback has come already
        if (!this.dispatched && Vungle.isInitialized()) loadAdFromMediation();
    }

    /**
     * Check required dependencies exists
     *
     * @return TRUE if required dependencies exists
     */
    @Override
    public boolean hasDependencies() {
        return VungleMediation.getInstance().hasDependencies();
    }

    @Override
    public boolean isLoaded() {
        // All three must hold. For example, after onAdEnd sets loaded to false this returns false
        // even if the SDK still reports a playable ad.
        return Vungle.isInitialized() && Vungle.canPlayAd(this.key_placementId) && this.loaded;
    }

    @Override
    public int getName() {
        return MediationNames.MEDIATION_VUNGLE;
    }

    /**
     * Show ad loaded
     *
     * @param context  activity showing the ad
     * @param location location show
     */
    @Override
    public void show(@NonNull Activity context, @NonNull String location) {
        // The location is recorded even when no ad is ready; in that case nothing is played and no
        // event is sent.
        setAdLocation(location);
        if (isLoaded()) {
            // Set before playAd so that the next load callback for this placement is swallowed
            // once instead of being reported as a fresh load.
            this.skipFirstCallback = true;
            Vungle.playAd(this.key_placementId, this.adConfig, this.playAdCallback);
        }
    }

    /**
     * Callback to dispatch mediation events
     */
    @Override
    public void addProviderToMediation() {
        providerManager.addProvider(this);
        // On a reload, an ad the SDK already holds is reported at once and the load callback from
        // the request below is then skipped. If it holds none, skipFirstCallback becomes false and
        // that callback reports the load.
        if (this.dispatched) {
            // Loaded now only if Vungle holds an ad already; else the load's callback reports it
            this.loaded = Vungle.canPlayAd(this.key_placementId);
            this.skipFirstCallback = this.loaded;
            if (this.loaded) providerLoaded(true, "");
            loadAdFromMediation();
        }
    }

    @Override
    public void loadAdFromMediation() {
        // The result arrives in loadAdCallback, keyed by placement id.
        Vungle.loadAd(this.key_placementId, this.loadAdCallback);
    }

    @Override
    public void providerLoaded(boolean success, String error) {
        // Maps the flag to a Loaded event or an Error event that carries the message.
        if (success)
            sendAdEvent("Loaded");
        else
            sendAdEvent("Error", error);
    }

    @Override
    public void providerShowed(String error) {
        sendAdEvent(AdEvent.Presented);
    }

    @Override
    public void providerClicked() {
        sendAdEvent("Clicked");
    }

    @Override
    public void providerClosed(boolean rewarded) {
        sendAdEvent(AdEvent.Closed);
    }

    private final PlayAdCallback playAdCallback = new PlayAdCallback() {
        @Override
        public void onAdStart(String id) {
            if (id.equals(key_placementId))
                providerShowed("");
        }

        @Override
        public void onAdEnd(String id, boolean completed, boolean isCTAClicked) {
            if (id.equals(key_placementId)) {
                // Marks the provider dispatched so the next load goes through the reload path.
                dispatched = true;
                if (isCTAClicked)
                    providerClicked();
                // Cleared before the Closed event, so anything that checks isLoaded while handling
                // it sees false.
                loaded = false;
                providerClosed(true);
            }
        }

        @Override
        public void onError(String id, Throwable cause) {
            // Reports a generic Error event without a message.
            sendAdEvent("Error");
        }
    };

    private final LoadAdCallback loadAdCallback = new LoadAdCallback() {
        @Override
        public void onAdLoad(String id) {
            // Only this placement counts; a skipped callback just clears the flag and leaves
            // loaded and dispatched as they were.
            if (id.equals(key_placementId))
                if (!skipFirstCallback) {
                    dispatched = true;
                    loaded = true;
                    providerLoaded(true, "");
                } else
                    skipFirstCallback = false;
        }

        @Override
        public void onError(String id, Throwable cause) {
            // Failed loads send an Error event without a message and leave loaded unchanged.
            sendAdEvent("Error");
        }
    };
}
