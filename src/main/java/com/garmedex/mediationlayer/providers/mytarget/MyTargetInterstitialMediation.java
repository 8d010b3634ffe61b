/*
 * Serves myTarget full-screen ads through the mediation interstitial provider. setUp reads the
 * slot id and links the shared MyTargetMediation, and load creates a new InterstitialAd for that
 * slot and starts it. The attached listener maps SDK callbacks to "Loaded", "Error", "Showed",
 * "Clicked" and "Closed" events and keeps the loaded flag in step. show forwards to the SDK only
 * when isLoaded holds, and a dismissal clears both the flag and the ad, so a new load is needed
 * before the next show.
 */
package com.garmedex.mediationlayer.providers.mytarget;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.mediationadapters.base.MediationEventsHandler;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.InterstitialProvider;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.my.target.ads.InterstitialAd;

public class MyTargetInterstitialMediation extends InterstitialProvider implements
        GeneralInterface {

    private InterstitialAd interAd;
    private int slot_id;
    private boolean loaded;

    @Override
    public void setUp(@NonNull Config config, boolean userConsent, MediationEventsHandler handler) {
        // As in the other myTarget formats, the manager and slot id are set before super.setUp
        // runs; a slot_id that does not parse as an integer throws NumberFormatException.
        this.providerManager = MyTargetMediation.getInstance();
        this.slot_id = Integer.valueOf(String.valueOf(config.get(MyTargetMediation.SLOT_ID)));
        super.setUp(config, userConsent, handler);
    }

    @Override
    public boolean isLoaded() {
        return this.interAd != null && this.loaded;
    }

    @Override
    public boolean hasDependencies() {
        return MyTargetMediation.getInstance().hasDependencies();
    }

    @Override
    public void load(@NonNull Activity activity) {
        super.load(activity);
        this.interAd = new InterstitialAd(this.slot_id, activity);
        loadTargetInterstitialAd();
    }

    private void loadTargetInterstitialAd() {
        this.interAd.load();
        this.interAd.setListener(new InterstitialAd.InterstitialAdListener() {
            @Override
            public void onLoad(InterstitialAd interstitialAd) {
                loaded = true;
                sendAdEvent("Loaded");
            }

            @Override
            public void onNoAd(String reason, InterstitialAd interstitialAd) {
                loaded = false;
                sendAdEvent("Error", reason);
            }

            @Override
            public void onDismiss(InterstitialAd interstitialAd) {
                loaded = false;
                // Nulling the ad makes isLoaded false until load creates another one.
                interAd = null;
                sendAdEvent("Closed");
            }

            @Override
            public void onDisplay(InterstitialAd interstitialAd) {
                sendAdEvent("Showed");
            }

            @Override
            public void onVideoCompleted(InterstitialAd interstitialAd) {

            }

            @Override
            public void onClick(InterstitialAd interstitialAd) {
                sendAdEvent("Clicked");
            }
        });
    }

    @Override
    public void show(@NonNull Activity activity, @NonNull String location) {
        // The location is recorded even when nothing is shown; if isLoaded is false the call does
        // nothing else.
        setAdLocation(location);
        if (isLoaded())
            this.interAd.show();
    }

    @Override
    public int getName() {
        return MediationNames.MEDIATION_MYTARGET;
    }

}
