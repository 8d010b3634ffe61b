/*
 * Runs AdColony rewarded video ads for the mediation layer's rewarded provider. setUp registers
 * the zone with the shared AdColonyMediation manager. load configures the SDK if needed, clears
 * the reward flag, turns the confirmation and result dialog settings from the config into ad
 * options, and requests an interstitial. The interstitial listener stores the filled ad and maps
 * SDK callbacks to Loaded, Error, Showed, Clicked and Expired events. The reward listener only
 * sets userRewarded, which onClosed reads to send either Reward or Closed. show plays the stored
 * ad if there is one.
 */
package com.garmedex.mediationlayer.providers.adcolony;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;
import com.garmedex.mediationlayer.mediationadapters.base.MediationEventsHandler;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.RewardedProvider;
import com.garmedex.mediationlayer.providers.base.MediationNames;

import java.util.HashMap;
import java.util.Map;

public final class AdColonyRewardedMediation extends RewardedProvider implements GeneralInterface {

    private String key_id;
    private AdColonyInterstitial adColonyInterstitial;
    private boolean consent;

    /**
     * Only sets the flag; the reward is reported when the ad closes, so a reward that arrives
     * after onClosed produces Closed instead of Reward.
     */
    private final AdColonyRewardListener adColonyRewardListener = new AdColonyRewardListener() {
        @Override
        public void onReward(AdColonyReward adColonyReward) {
            userRewarded = true;
        }
    };

    private final AdColonyInterstitialListener adColonyInterstitialListener = new AdColonyInterstitialListener() {
        @Override
        public void onRequestFilled(AdColonyInterstitial ad) {
            //Ad passed back in request filled callback, ad can now be shown
            adColonyInterstitial = ad;
            sendAdEvent("Loaded");
        }

        @Override
        public void onRequestNotFilled(AdColonyZone zone) {
            // Dropping the stored ad makes isLoaded false and turns show into a no-op after a
            // failed request.
            adColonyInterstitial = null;
            sendAdEvent("Error");
        }

        @Override
        public void onOpened(AdColonyInterstitial ad) {
            sendAdEvent("Showed");
        }

        @Override
        public void onClosed(AdColonyInterstitial ad) {
            // load resets userRewarded and only the reward listener sets it, so each close sends
            // exactly one of Reward or Closed.
            if (userRewarded) {
                sendAdEvent("Reward");
            } else {
                sendAdEvent("Closed");
            }
        }

        @Override
        public void onClicked(AdColonyInterstitial ad) {
            sendAdEvent("Clicked");
        }

        @Override
        public void onExpiring(AdColonyInterstitial ad) {
            // The stored ad is kept here; isLoaded excludes it through isExpired instead.
            sendAdEvent("Expired");
        }
    };

    @Override
    public void setUp(@NonNull Config config, boolean userConsent, MediationEventsHandler eventsHandler) {
        key_id = String.valueOf(config.get(AdColonyMediation.KEY_ID));
        consent = userConsent;
        providerManager = AdColonyMediation.getInstance();
        AdColonyMediation.getInstance().setup(getType(), key_id);
        super.setUp(config, userConsent, eventsHandler);
    }

    public void load(@NonNull Activity activity) {
        super.load(activity);
        AdColonyMediation.getInstance().init(activity, consent);
        // Cleared before the new request so that a reward from the previous ad cannot turn this
        // ad's close into a Reward event.
        userRewarded = false;
        Map<String, Object> params = createParams();
        // These unboxing casts cannot fail, because createParams always puts both keys with
        // Boolean values.
        boolean confirmationDialog = (boolean) params.get(AdColonyMediation.KEY_PARAMS_CONFIRMATION_DIALOG);
        boolean resultDialog = (boolean) params.get(AdColonyMediation.KEY_PARAMS_RESULT_DIALOG);

        AdColonyAdOptions adOptions = new AdColonyAdOptions()
                .enableConfirmationDialog(confirmationDialog)
                .enableResultsDialog(resultDialog);
        AdColony.requestInterstitial(key_id, adColonyInterstitialListener, adOptions);
        // The reward listener is installed through the SDK's static setter on every load, after
        // the request has been made.
        AdColony.setRewardListener(adColonyRewardListener);
    }

    public boolean hasDependencies() {
        return AdColonyMediation.getInstance().hasDependencies();
    }

    public boolean isLoaded() {
        // Requires a filled ad that has not expired; a request still in flight or one that failed
        // gives false.
        return adColonyInterstitial != null && !adColonyInterstitial.isExpired();
    }

    public void show(@NonNull Activity activity, @NonNull String location) {
        // The location is recorded even when no ad is stored; in that case nothing is shown and no
        // event is sent.
        setAdLocation(location);
        if (adColonyInterstitial != null) {
            adColonyInterstitial.show();
        }
    }

    public int getName() {
        return MediationNames.MEDIATION_ADCOLONY;
    }


    @NonNull
    private Map<String, Object> createParams() {
        HashMap<String, Object> configs = getConfig().getConfig();
        boolean confirmationDialog = false;
        boolean resultDialog = false;

        // Any parse or cast failure leaves the remaining values as they were. Example: a
        // non-numeric confirmation entry throws first, so both stay false even if the result entry
        // is "1".
        try {
            if (configs.containsKey(AdColonyMediation.KEY_PARAMS_CONFIRMATION_DIALOG)) {
                int conf = Integer.valueOf((String) configs.get(AdColonyMediation.KEY_PARAMS_CONFIRMATION_DIALOG));
                confirmationDialog = (conf == 1);
            }
            if (configs.containsKey(AdColonyMediation.KEY_PARAMS_RESULT_DIALOG)) {
                int conf = Integer.valueOf((String) configs.get(AdColonyMediation.KEY_PARAMS_RESULT_DIALOG));
                resultDialog = (conf == 1);
            }
        } catch (Exception e) {
        }

        Map<String, Object> params = new HashMap<>();
        params.put(AdColonyMediation.KEY_PARAMS_CONFIRMATION_DIALOG, confirmationDialog);
        params.put(AdColonyMediation.KEY_PARAMS_RESULT_DIALOG, resultDialog);
        return params;
    }
}
