/*
 * Holds a single process-wide Unity Ads manager that starts the SDK and routes its global
 * callbacks to the full-screen adapters. Adapters register through setup, and each adapter's load
 * calls init, which initializes the SDK and attaches the shared listener only on its first call.
 * The SDK reports events by placement id, so each callback finds the registered provider whose
 * config has that placement and forwards a loaded, showed, clicked or closed notification to it.
 * Errors name no placement, so they go to every provider that is still fetching. Consent is passed
 * to the SDK separately, as metadata.
 */
package com.garmedex.mediationlayer.providers.unityads;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.GarmeDexMediationObject;
import com.garmedex.mediationlayer.mediationadapters.interfaces.DependencyInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.NotifyingInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.VersionInterface;
import com.garmedex.mediationlayer.providers.base.LMLProviderStatus;
import com.garmedex.mediationlayer.providers.base.Provider;
import com.garmedex.mediationlayer.providers.base.ProviderManager;
import com.garmedex.mediationlayer.providers.extras.InterstitialProviderNoOp;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;
import com.unity3d.ads.metadata.MetaData;

import java.util.ArrayList;
import java.util.Iterator;

public class UnityAdsMediation extends ProviderManager implements DependencyInterface, VersionInterface {

    public static final String KEY_APP_ID = "id";
    public static final String KEY_PLACEMENT_ID = "placement_id";
    private static UnityAdsMediation sharedInstance;
    /**
     * Only providers passed to setup are listed here, so only they can receive placement
     * callbacks. Duplicates are not checked.
     */
    private final ArrayList<NotifyingInterface> internalProviders = new ArrayList<>();
    private boolean initiated = false;
    private boolean dispatched = false;
    private final IUnityAdsListener unityAdsExtendedListener = iUnityAdsExtendedListener();

    public boolean isInitiated() {
        return initiated;
    }

    /**
     * The instance is created lazily on first use and then reused by every adapter, so all of them
     * share one init state and one listener.
     */
    public static UnityAdsMediation getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new UnityAdsMediation();
            sharedInstance.name = "1004";
        }
        return sharedInstance;
    }

    @NonNull
    @Override
    public String getVersion(@NonNull Context context) {
        return hasDependencies() ? "3.4.2" : "Unresolved dependencies";
    }

    @Override
    public void setUserConsent(boolean consent) {
        // The same consent flag is written under two metadata keys, each committed on its own, and
        // both use the mediation activity as their context.
        MetaData userMetaData = new MetaData(GarmeDexMediationObject.INSTANCE.getMediationActivity());
        userMetaData.set("gdpr.consent", consent);
        userMetaData.commit();

        MetaData ccpaMetaData = new MetaData(GarmeDexMediationObject.INSTANCE.getMediationActivity());
        ccpaMetaData.set("privacy.consent", consent);
        ccpaMetaData.commit();
    }

    @Override
    public boolean hasDependencies() {
        return true;
    }

    public void setup(@NonNull Provider provider) {
        // The cast throws if the provider does not implement NotifyingInterface, because callbacks
        // later call its notification methods.
        internalProviders.add((NotifyingInterface) provider);
    }

    public void init(@NonNull Activity loadedActivity) {
        // The flag is set before initialize is called, so later loads skip this block even if
        // initialization is still running or fails. The app id is read from this manager's own
        // config and cast to String, so that config must hold a String under KEY_APP_ID before the
        // first load.
        if (!dispatched){
            dispatched = true;

            UnityAds.initialize(
                    loadedActivity,
                    (String) this.config.get(KEY_APP_ID),
                    false,
                    true
            );

            UnityAds.addListener(unityAdsExtendedListener);

        }

    }

    private NotifyingInterface getProviderByPlacement(String placement) {
        // The loop runs over a copy, so a provider registered through setup while a callback is
        // running does not disturb the iteration.
        ArrayList<NotifyingInterface> aux = new ArrayList<>(internalProviders);
        for (Iterator<NotifyingInterface> iterator = aux.iterator(); iterator.hasNext(); ) {
            NotifyingInterface notifyingInterface = iterator.next();
            // The first registered provider whose raw config value equals the placement wins. A
            // config value that is not a String never matches.
            if (placement.equals(((Provider) notifyingInterface).getConfig().get(KEY_PLACEMENT_ID))) {
                return notifyingInterface;
            }
        }
        // An unknown placement gets a fresh InterstitialProviderNoOp rather than null, so every
        // callback can call notification methods on the result without a check.
        return new InterstitialProviderNoOp();
    }

    private IUnityAdsExtendedListener iUnityAdsExtendedListener() {
        return new IUnityAdsExtendedListener() {

            @Override
            public void onUnityAdsClick(String placementId) {
                getProviderByPlacement(placementId).providerClicked();
            }

            @Override
            public void onUnityAdsPlacementStateChanged(String placementId, UnityAds.PlacementState oldState, UnityAds.PlacementState newState) {
                // NO_FILL and DISABLED both report an unfilled load with the message NoAd, and
                // READY reports a fill. All other states are ignored.
                switch (newState) {
                    case NO_FILL:
                    case DISABLED:
                        getProviderByPlacement(placementId).providerLoaded(
                            false,
                            "NoAd"
                        );
                        break;
                    case READY:
                        getProviderByPlacement(placementId).providerLoaded(
                            true,
                            "Loaded"
                        );
                        break;
                }
            }

            @Override
            public void onUnityAdsStart(String placementId) {
                getProviderByPlacement(placementId).providerShowed("");
            }

            @Override
            public void onUnityAdsReady(String placementId) {
            }

            @Override
            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                // Only a COMPLETED finish counts as finished. Each adapter decides what that
                // means, for example a reward or a plain close.
                getProviderByPlacement(placementId).providerClosed(finishState == UnityAds.FinishState.COMPLETED);
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
                // The message names no placement: the error reaches each provider still waiting for its ad
                for (NotifyingInterface provider : new ArrayList<>(internalProviders)) {
                    // Providers in any status other than Fetching are skipped, so an ad that is
                    // already loaded or showing is not marked as failed. The error's enum name
                    // becomes the message.
                    if (((Provider) provider).getProviderStatus() == LMLProviderStatus.Fetching) {
                        provider.providerLoaded(
                                false,
                                unityAdsError.toString()
                        );
                    }
                }
            }
        };
    }

}
