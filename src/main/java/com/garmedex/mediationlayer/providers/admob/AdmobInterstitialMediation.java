/*
 * Wraps an AdMob InterstitialAd as an interstitial provider. setUp stores the consent flag and
 * attaches the shared AdmobMediation manager. load initializes the SDK, writes that consent to
 * ConsentInformation, builds a new ad with a listener that maps callbacks to named events, and
 * requests it. show plays the ad only when isLoaded holds, and a close clears the ad so another
 * load is needed.
 */
package com.garmedex.mediationlayer.providers.admob;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.garmedex.mediationlayer.mediationadapters.base.MediationEventsHandler;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.InterstitialProvider;
import com.garmedex.mediationlayer.providers.base.MediationNames;

public final class AdmobInterstitialMediation extends InterstitialProvider implements GeneralInterface
{
    /**
     * A new instance is made on each load; set to null after the ad closes.
     */
    private InterstitialAd interstitialAd;
    private AdRequest adRequest;
    private boolean consentUser = false;
    private boolean loaded = false;

    @Override
    public void setUp(final @NonNull Config config, final boolean consentUser, final MediationEventsHandler eventsHandler) {
        this.consentUser = consentUser;
        providerManager = AdmobMediation.getInstance();
        super.setUp(config, consentUser, eventsHandler);
    }

    @Override
    public void load(final @NonNull Activity activity) {
        super.load(activity);
        AdmobMediation.getInstance().init(activity);
        final String unitId = String.valueOf(getConfig().get(AdmobMediation.KEY_ID));
        // Applied before each request, from the flag passed to setUp.
        if (consentUser) {
            ConsentInformation.getInstance(activity).setConsentStatus(ConsentStatus.PERSONALIZED);
        } else {
            ConsentInformation.getInstance(activity).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        }
        (this.interstitialAd = new InterstitialAd(activity)).setAdListener(new AdListener()
        {
            @Override
            public void onAdClosed() {
                loaded = false;
                // Clearing the reference makes isLoaded false, so show does nothing until load is
                // called again.
                interstitialAd = null;
                sendAdEvent("Closed");
            }

            @Override
            public void onAdFailedToLoad(final int errorCode) {
                // A failure keeps the instance; isLoaded still turns false through the flag.
                loaded = false;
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

            @Override
            public void onAdLeftApplication() {
                sendAdEvent("LeftApplication");
            }

            @Override
            public void onAdOpened() {
                // Opening the full-screen ad is what counts as shown for this format.
                sendAdEvent("Showed");
            }

            @Override
            public void onAdLoaded() {
                // Set before the event is sent, so any code that checks isLoaded from within
                // sendAdEvent already sees true.
                loaded = true;
                sendAdEvent("Loaded");
            }
        });
        this.interstitialAd.setAdUnitId(unitId);
        this.adRequest = new AdRequest.Builder().addTestDevice(AdmobMediation.DEVICE_TEST).build();
        this.interstitialAd.loadAd(this.adRequest);
    }

    @Override
    public boolean hasDependencies() {
        return AdmobMediation.getInstance().hasDependencies();
    }

    @Override
    public boolean isLoaded() {
        // Both are needed: the reference goes null on close, while the flag goes false on failure.
        return this.interstitialAd != null && this.loaded;
    }

    @Override
    public void show(final @NonNull Activity activity, final @NonNull String adLocation) {
        // The location is stored even when nothing ends up being shown.
        this.setAdLocation(adLocation);
        // When not loaded the call is skipped silently, with no event sent.
        if (this.isLoaded()) {
            this.interstitialAd.show();
        }
    }

    @Override
    public int getName() {
        return MediationNames.MEDIATION_ADMOB;
    }
}
