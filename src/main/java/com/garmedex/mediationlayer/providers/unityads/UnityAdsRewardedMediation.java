/*
 * Connects one Unity Ads rewarded placement to the mediation layer's RewardedProvider. setUp
 * stores the placement id and registers this object with the shared UnityAdsMediation, which later
 * calls the provider* methods when the SDK reports events for that placement. Those methods turn
 * the calls into ad events. Readiness is not cached: isLoaded asks the SDK each time. setUp has to
 * run before load, so that the placement id is set and callbacks can find this provider.
 */
package com.garmedex.mediationlayer.providers.unityads;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.mediationadapters.base.MediationEventsHandler;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.NotifyingInterface;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.RewardedProvider;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.garmedex.mediationlayer.utils.PreConditions;
import com.unity3d.ads.UnityAds;

public final class UnityAdsRewardedMediation extends RewardedProvider implements GeneralInterface, NotifyingInterface {

    private String key_appId;
    private String key_placement_id;
    private boolean consent;

    public String getKey_placement_id() {
        return key_placement_id;
    }

    @Override
    public void setUp(@NonNull Config config, boolean consent, MediationEventsHandler handler) {
        this.key_appId = String.valueOf(config.get(UnityAdsMediation.KEY_APP_ID));
        // A missing value becomes the text "null" here, which isEmptyOrNull in isLoaded does not
        // treat as empty.
        this.key_placement_id = String.valueOf(config.get(UnityAdsMediation.KEY_PLACEMENT_ID));
        this.consent = consent;
        this.providerManager = UnityAdsMediation.getInstance();
        // Registering here lets the manager's placement lookup route SDK callbacks to this
        // adapter.
        UnityAdsMediation.getInstance().setup(this);
        super.setUp(config, consent, handler);
    }

    @Override
    public void load(@NonNull Activity activity) {
        super.load(activity);
        addProviderToMediation();
        // init only starts the SDK on the first call from any adapter; the placement is then
        // loaded on every call.
        UnityAdsMediation.getInstance().init(activity);
        UnityAds.load(key_placement_id);
    }

    @Override
    public boolean hasDependencies() {
        return UnityAdsMediation.getInstance().hasDependencies();
    }

    @Override
    public boolean isLoaded() {
        return !PreConditions.isEmptyOrNull(key_placement_id) && UnityAds.isReady(key_placement_id);
    }

    @Override
    public void show(@NonNull Activity activity, @NonNull String place) {
        // The location is recorded even when the ad is not ready. In that case nothing is shown
        // and no event is sent.
        this.setAdLocation(place);
        if(isLoaded()){
            UnityAds.show(activity, key_placement_id);
        }
    }

    @Override
    public void providerLoaded(boolean filled, String message) {
        if (filled) {
            sendAdEvent("Loaded");
        } else {
            sendAdEvent("Error", message);
        }
    }

    @Override
    public void providerShowed(String message) {
        sendAdEvent("Showed");
    }

    @Override
    public void providerClicked() {
        sendAdEvent("Clicked");
    }

    @Override
    public void providerClosed(boolean finished) {
        // A completed ad sends only Reward, and a skipped or failed one sends only Closed, so a
        // listener never gets both for one showing.
        if (finished) {
            sendAdEvent("Reward");
        } else {
            sendAdEvent("Closed");
        }
    }

    @Override
    public void addProviderToMediation() {
        providerManager.addProvider(this);
    }

    @Override
    public int getName() {
        return MediationNames.MEDIATION_UNITYADS;
    }

}
