/*
 * Wraps an AdMob RewardedVideoAd as a rewarded provider. load writes the consent status from
 * setUp, initializes the SDK, and hands off to loadRewarded. loadRewarded resets the reward flag,
 * attaches a listener to the ad instance from MobileAds, and requests the ad by unit id. The
 * listener records a reward but reports it only when the ad closes, as either "Reward" or
 * "Closed". show plays the ad only while isLoaded holds.
 */
package com.garmedex.mediationlayer.providers.admob;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.garmedex.mediationlayer.mediationadapters.base.MediationEventsHandler;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.RewardedProvider;
import com.garmedex.mediationlayer.providers.base.MediationNames;

public final class AdmobRewardedMediation extends RewardedProvider implements GeneralInterface
{
    /**
     * Set to null after a close or a failed load, which makes isLoaded false.
     */
    private RewardedVideoAd rewardedVideoAd;
    private AdRequest adRequest;
    /**
     * True only between onRewardedVideoAdLoaded and the next close or failure.
     */
    private boolean loaded = false;
    private boolean consentUser = false;

    @Override
    public void setUp(final @NonNull Config config, final boolean consentUser, final MediationEventsHandler eventsHandler) {
        this.consentUser = consentUser;
        providerManager = AdmobMediation.getInstance();
        super.setUp(config, consentUser, eventsHandler);
    }

    @Override
    public boolean hasDependencies() {
        return AdmobMediation.getInstance().hasDependencies();
    }

    @Override
    public boolean isLoaded() {
        return this.rewardedVideoAd != null && this.loaded;
    }

    @Override
    public void load(final @NonNull Activity activity) {
        super.load(activity);
        // Consent is written before init and before the request.
        if (consentUser) {
            ConsentInformation.getInstance(activity).setConsentStatus(ConsentStatus.PERSONALIZED);
        } else {
            ConsentInformation.getInstance(activity).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        }
        AdmobMediation.getInstance().init(activity);
        // loadRewarded does the actual request.
        this.loadRewarded(activity);
    }

    private void loadRewarded(final @NonNull Activity activity) {
        super.load(activity);
        // Reset on each load so a reward earned in an earlier showing does not carry over to this
        // one.
        this.userRewarded = false;
        final String unitId = String.valueOf(this.getConfig().get(AdmobMediation.KEY_ID));
        // The new listener takes the place of whatever listener this instance had before.
        this.rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
        this.rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener()
        {
            @Override
            public void onRewardedVideoAdClosed() {
                loaded = false;
                rewardedVideoAd = null;
                // Example: if onRewarded fired before the close, the close sends "Reward"; if the
                // user closed early, it sends "Closed". Each close sends only one of the two.
                if (userRewarded) {
                    sendAdEvent("Reward");
                } else {
                    sendAdEvent("Closed");
                }
            }

            @Override
            public void onRewarded(final RewardItem rewardItem) {
                // Only sets the flag; the event waits for the close.
                userRewarded = true;
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(final int errorCode) {
                loaded = false;
                // Unlike an interstitial failure, this also drops the instance.
                rewardedVideoAd = null;
                switch (errorCode) {
                    case AdRequest.ERROR_CODE_INVALID_REQUEST:
                        sendAdEvent("Invalid Request");
                        break;
                    case AdRequest.ERROR_CODE_NETWORK_ERROR:
                        sendAdEvent("Connection Error");
                        break;
                    case AdRequest.ERROR_CODE_NO_FILL:
                        sendAdEvent("NoAd");
                        break;
                    default:
                        sendAdEvent("Error");
                        break;
                }
            }

            // Video start and completion send no events; the reward is tracked only through
            // onRewarded.
            @Override
            public void onRewardedVideoStarted() {
            }

            @Override
            public void onRewardedVideoCompleted() {
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                sendAdEvent("LeftApplication");
            }

            @Override
            public void onRewardedVideoAdOpened() {
                sendAdEvent("Showed");
            }

            @Override
            public void onRewardedVideoAdLoaded() {
                AdmobRewardedMediation.this.loaded = true;
                sendAdEvent("Loaded");
            }
        });
        this.adRequest = new AdRequest.Builder().addTestDevice(AdmobMediation.DEVICE_TEST).build();
        // The unit id goes to loadAd directly instead of being set on the ad object.
        this.rewardedVideoAd.loadAd(unitId, this.adRequest);
    }

    @Override
    public void show(final @NonNull Activity activity, final @NonNull String adLocation) {
        this.setAdLocation(adLocation);
        // When not loaded the call is skipped silently, with no event sent.
        if (this.isLoaded()) {
            this.rewardedVideoAd.show();
        }
    }

    @Override
    public int getName() {
        return MediationNames.MEDIATION_ADMOB;
    }
}
