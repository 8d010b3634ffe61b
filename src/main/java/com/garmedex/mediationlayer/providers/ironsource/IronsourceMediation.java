/*
 * Holds the single shared ironSource state for all demand-only interstitial and rewarded providers
 * in this layer. Providers call setup to register themselves and install the two SDK listeners,
 * then call init, which starts the SDK at most once until reset. Each SDK callback carries an
 * instance id, and getProviderByPlacement maps that id and the ad type back to a registered
 * provider so the listener can call its NotifyingInterface method. The pause state, the reward
 * flag and the exhaustion flag are shared by every provider, so one provider's calls affect the
 * others.
 */
package com.garmedex.mediationlayer.providers.ironsource;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;
import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.analytics.AnalyticsUtils;
import com.garmedex.mediationlayer.mediationadapters.interfaces.DependencyInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.NotifyingInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.VersionInterface;
import com.garmedex.mediationlayer.providers.base.Provider;
import com.garmedex.mediationlayer.providers.base.ProviderManager;
import com.garmedex.mediationlayer.providers.extras.InterstitialProviderNoOp;

import java.util.ArrayList;

public class IronsourceMediation  extends ProviderManager implements DependencyInterface, VersionInterface {

    public static final String KEY_APP_ID = "app_id";
    public static final String INSTANCE_ID = "instance_id";

    /**
     * Created on the first getInstance call, which also sets the manager name.
     */
    private static IronsourceMediation sharedInstance;
    public static IronsourceMediation getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new IronsourceMediation();
            sharedInstance.name = "1017";
        }
        return sharedInstance;
    }

    private Activity usedActivity;
    /**
     * Holds every provider passed to setup, in registration order. A provider set up twice appears
     * twice, and lookups take the first match.
     */
    private final ArrayList<NotifyingInterface> internalProviders;
    /**
     * Shared pause state, so repeated Pause or Resume calls from several providers reach the SDK
     * only once per change of state.
     */
    private boolean pause = false;
    /**
     * Guards init so that initISDemandOnly runs once, until reset clears the flag.
     */
    private Boolean dispatched = false;
    /**
     * Set when the SDK grants a reward and consumed by the next rewarded close, across all
     * rewarded instances.
     */
    private boolean rewarded = false;

    /**
     * Set by the interstitial load-failure callback on the exhausted-instance message, after which
     * interstitial providers stop loading. reset does not clear it.
     */
    public boolean interstitialExhausted = false;

    public IronsourceMediation(){
        internalProviders = new ArrayList<>();
    }

    @NonNull
    @Override
    public String getVersion(@NonNull Context context) {
        return hasDependencies() ? "6.15.0.1" : "Unresolved dependencies"; // TODO: Reemplazar por código dinámico
    }

    /**
     * Deben implementar esta función y devolver true si la clase que
     * deben integrar existe en el proyecto final
     */
    @Override
    public boolean hasDependencies() {
        // Always true, so getVersion always returns the fixed version string.
        return true;
    }
    @Override
    public void setUserConsent(boolean consent) {
        IronSource.setConsent(consent);
    }

    /**
     * Called from each provider's setUp. The same two final listener objects are installed on
     * every call, and the SDK user id is taken from analytics each time.
     */
    public void setup(@NonNull Provider provider) {
        internalProviders.add((NotifyingInterface)provider);
        IronSource.setISDemandOnlyInterstitialListener(isDemandOnlyInterstitialListener);
        IronSource.setISDemandOnlyRewardedVideoListener(isDemandOnlyRewardedVideoListener);

        IronSource.setUserId(AnalyticsUtils.INSTANCE.getUserId());
    }

    public void init(@NonNull Activity activity) {
        // usedActivity is updated on every call, even when the SDK has already started, so Resume
        // can fall back to the latest one.
        usedActivity = activity;
        if (!dispatched) {
            dispatched = true;
            // The app id comes from this manager's config, which must hold KEY_APP_ID by the first
            // init. Both ad units are initialised together, so one start serves interstitial and
            // rewarded providers.
            IronSource.initISDemandOnly(
                    activity,
                    (String)config.get(KEY_APP_ID),
                    IronSource.AD_UNIT.INTERSTITIAL,
                    IronSource.AD_UNIT.REWARDED_VIDEO);
        }
    }

    public void Pause(@NonNull Activity activity){
        // Example: when the interstitial and rewarded providers both pause, IronSource.onPause is
        // called once, because the second call finds pause already true.
        if(!this.pause){
            this.pause = true;
            IronSource.onPause(activity);
        }
    }
    public void Resume(@NonNull Activity activity){
        if(this.pause) {
            this.pause = false;
            // Falls back to the activity stored by init when none is given.
            IronSource.onResume((activity == null) ? usedActivity : activity);
        }
    }

    public void reset() {
        // Lets the next init start the SDK again; registered providers, the pause state and the
        // exhaustion flag are kept.
        this.dispatched = false;
    }

    /**
     * Listeners
     */

    private final ISDemandOnlyInterstitialListener isDemandOnlyInterstitialListener = new ISDemandOnlyInterstitialListener() {
        @Override
        public void onInterstitialAdReady(String instanceId) {
            NotifyingInterface provider = getProviderByPlacement(instanceId, MediationType.INTERSTITIAL);
            provider.providerLoaded(true, "");
        }

        @Override
        public void onInterstitialAdLoadFailed(String instanceId, IronSourceError error) {

            // Matches the SDK's exact error text; any other wording leaves the flag unset.
            if (error.getErrorMessage().equals("Load failed - Instance already exhausted")) {
                interstitialExhausted = true;
            }

            NotifyingInterface provider = getProviderByPlacement(instanceId, MediationType.INTERSTITIAL);
            provider.providerLoaded(false, error.getErrorMessage());
        }

        @Override
        public void onInterstitialAdOpened(String instanceId) {
            NotifyingInterface provider = getProviderByPlacement(instanceId, MediationType.INTERSTITIAL);
            provider.providerShowed("");
        }

        @Override
        public void onInterstitialAdClosed(String instanceId) {
            NotifyingInterface provider = getProviderByPlacement(instanceId, MediationType.INTERSTITIAL);
            // Interstitials pass true, but their providerClosed ignores it.
            provider.providerClosed(true);
        }

        @Override
        public void onInterstitialAdShowFailed(String instanceId, IronSourceError error) {
            NotifyingInterface provider = getProviderByPlacement(instanceId, MediationType.INTERSTITIAL);
            provider.providerShowed(error.getErrorMessage());
        }

        @Override
        public void onInterstitialAdClicked(String instanceId) {
            NotifyingInterface provider = getProviderByPlacement(instanceId, MediationType.INTERSTITIAL);
            provider.providerClicked();
        }
    };

    private final ISDemandOnlyRewardedVideoListener isDemandOnlyRewardedVideoListener = new ISDemandOnlyRewardedVideoListener() {
        @Override
        public void onRewardedVideoAdLoadSuccess(String instanceId) {
            NotifyingInterface provider = getProviderByPlacement(instanceId, MediationType.REWARDED_VIDEO);
            provider.providerLoaded(true, "");
        }

        @Override
        public void onRewardedVideoAdLoadFailed(String instanceId, IronSourceError error) {
            NotifyingInterface provider = getProviderByPlacement(instanceId, MediationType.REWARDED_VIDEO);
            provider.providerLoaded(false, error.getErrorMessage());
        }

        @Override
        public void onRewardedVideoAdOpened(String instanceId) {
            NotifyingInterface provider = getProviderByPlacement(instanceId, MediationType.REWARDED_VIDEO);
            provider.providerShowed("");
        }

        @Override
        public void onRewardedVideoAdClosed(String instanceId) {
            NotifyingInterface provider = getProviderByPlacement(instanceId, MediationType.REWARDED_VIDEO);
            // True only if onRewardedVideoAdRewarded fired since the last rewarded close; the
            // provider then sends "Reward" instead of "Closed".
            provider.providerClosed(rewarded);
            // The reward belongs to this video only
            rewarded = false;
        }

        @Override
        public void onRewardedVideoAdShowFailed(String instanceId, IronSourceError error) {
            NotifyingInterface provider = getProviderByPlacement(instanceId, MediationType.REWARDED_VIDEO);
            provider.providerShowed(error.getErrorMessage());
        }

        @Override
        public void onRewardedVideoAdClicked(String instanceId) {
            NotifyingInterface provider = getProviderByPlacement(instanceId, MediationType.REWARDED_VIDEO);
            provider.providerClicked();
        }

        @Override
        public void onRewardedVideoAdRewarded(String instanceId) {
            // Only records the grant; the event is sent when the video closes.
            rewarded = true;
        }
    };

    /**
     * A linear search that matches the callback's instance id against each provider's configured
     * INSTANCE_ID and its ad type, so an interstitial and a rewarded instance may share an id.
     * When nothing matches, an InterstitialProviderNoOp is returned, so the listener call always
     * has a non-null target.
     */
    private NotifyingInterface getProviderByPlacement(final String instanceId, final MediationType type){
        NotifyingInterface result = null;
        for (final NotifyingInterface provider : internalProviders ) {
            Provider providerConfig = (Provider)provider;
            if (instanceId.equals(providerConfig.getConfig().get(INSTANCE_ID)) && type == providerConfig.getType()){
                result = provider;
                break;
            }
        }

        if (result == null){
            result = new InterstitialProviderNoOp();
        }

        return result;
    }

}
