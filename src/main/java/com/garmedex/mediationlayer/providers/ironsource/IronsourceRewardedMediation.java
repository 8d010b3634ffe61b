/*
 * Wraps one ironSource demand-only rewarded video instance, configured by the instance_id in its
 * Config, as a rewarded provider of the mediation layer. setUp registers it with the shared
 * IronsourceMediation manager and starts the SDK. The manager's rewarded listener then calls back
 * into providerLoaded, providerShowed, providerClicked and providerClosed, which send the ad
 * events. A close that follows a granted reward is reported as "Reward" rather than "Closed".
 */
package com.garmedex.mediationlayer.providers.ironsource;

import android.app.Activity;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.ironsource.mediationsdk.IronSource;
import com.garmedex.mediationlayer.GarmeDexMediationObject;
import com.garmedex.mediationlayer.mediationadapters.base.MediationEventsHandler;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.NotifyingInterface;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.RewardedProvider;
import com.garmedex.mediationlayer.providers.base.MediationNames;

public class IronsourceRewardedMediation extends RewardedProvider implements GeneralInterface, NotifyingInterface {

    private String instance_id;
    private Activity activity = null;

    @Override
    public boolean hasDependencies() {
        return IronsourceMediation.getInstance().hasDependencies();
    }

    @Override
    public void setUp(@NonNull Config config, boolean userConsent,  MediationEventsHandler rewardedEventsHandler) {
        // Also the key the manager uses to route SDK callbacks to this provider.
        instance_id = String.valueOf(config.get(IronsourceMediation.INSTANCE_ID));
        //Setup MediationManager
        providerManager = IronsourceMediation.getInstance();
        // Registering with the manager installs the SDK listeners before init starts the SDK.
        IronsourceMediation.getInstance().setup(this);

        IronSource.setConsent(userConsent);
        // Consent is set before init, so the SDK starts with it; do_not_sell is the inverse, so
        // consent false sends "true".
        IronSource.setMetaData("do_not_sell", (userConsent)?"false":"true");

        IronsourceMediation.getInstance().init(GarmeDexMediationObject.INSTANCE.getMediationActivity());

        super.setUp(config, userConsent, rewardedEventsHandler);
    }

    @Override
    public boolean isLoaded() {
        return IronSource.isISDemandOnlyRewardedVideoAvailable(instance_id);
    }

    @Override
    public void load(@NonNull Activity activity) {
        super.load(activity);

        this.activity = activity;
        //Add this config to mediation manager
        addProviderToMediation();

        // The SDK request runs 800 ms later on the calling thread's Looper, and its outcome
        // arrives through providerLoaded.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                IronSource.loadISDemandOnlyRewardedVideo(instance_id);
            }
        }, 800);
    }

    @Override
    public void pause() {
        IronsourceMediation.getInstance().Pause(activity);
    }

    @Override
    public void resume() {
        IronsourceMediation.getInstance().Resume(activity);
    }

    @Override
    public void show(@NonNull Activity activity, @NonNull String location) {
        // Without an available video, the call does nothing and sends no event.
        if (isLoaded()){
            IronSource.showISDemandOnlyRewardedVideo(instance_id);
        }
    }

    @Override
    public void addProviderToMediation() {
        providerManager.addProvider(this);
    }

    @Override
    public int getName() {
        return MediationNames.MEDIATION_IRONSOURCE;
    }

    /**
     * Callbacks
     */

    @Override
    public void providerLoaded(boolean isSuccess, String error) {
        if (isSuccess){
            sendAdEvent("Loaded");
        } else {
            sendAdEvent("Error", error);
        }
    }

    @Override
    public void providerShowed(String error) {
        // An empty string means the video opened; otherwise it is the SDK's show-failure message.
        if (!error.equals("")){
            sendAdEvent("Error", error);
        } else {
            sendAdEvent("Showed");
        }
    }

    @Override
    public void providerClicked() {
        sendAdEvent("Clicked");
    }

    @Override
    public void providerClosed(boolean rewarded) {
        // The manager passes true only when the SDK granted a reward before this close, so a
        // rewarded close sends "Reward" and not "Closed".
        if (rewarded) sendAdEvent("Reward");
        else sendAdEvent("Closed");
    }
}
