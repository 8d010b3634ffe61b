/*
 * Wraps a myTarget banner view as a mediation banner provider. setUp reads the numeric slot id
 * from the config and points providerManager at the shared MyTargetMediation. load builds a fresh
 * MyTargetView, attaches a listener that turns SDK callbacks into "Loaded", "Error" and "Clicked"
 * events and sets the loaded flag, then starts the request. The base class reaches the view
 * through getViewAd, and isLoaded is true only after onLoad has fired and the view is still held.
 */
package com.garmedex.mediationlayer.providers.mytarget;

import android.app.Activity;
import android.util.Pair;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmedex.mediationlayer.GarmeDexMediationObject;
import com.garmedex.mediationlayer.mediationadapters.base.MediationEventsHandler;
import com.garmedex.mediationlayer.mediationadapters.interfaces.BannerInterface;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.BannerProvider;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.my.target.ads.MyTargetView;

import java.util.ArrayList;
import java.util.List;

public class MyTargetBannerMediation extends BannerProvider implements
        BannerInterface {

    private int slot_id;
    private boolean loaded = false;
    private MyTargetView bannerView = null;

    @Override
    public void setUp(@NonNull Config config, boolean userConsent, MediationEventsHandler handler) {
        // providerManager and slot_id are assigned before super.setUp, so the base setup already
        // sees them; a missing slot_id turns into the text "null" and makes Integer.valueOf throw
        // NumberFormatException.
        this.providerManager = MyTargetMediation.getInstance();
        this.slot_id = Integer.valueOf(String.valueOf(config.get(MyTargetMediation.SLOT_ID)));
        super.setUp(config, userConsent, handler);
    }

    @Override
    public void load(@NonNull Activity activity) {
        super.load(activity);

        // Each load discards the previous view and clears the flag, so isLoaded stays false until
        // this new request answers.
        this.loaded = false;
        this.bannerView = new MyTargetView(activity);
        this.bannerView.setListener(new MyTargetView.MyTargetViewListener() {
            @Override
            public void onLoad(@NonNull MyTargetView myTargetView) {
                sendAdEvent("Loaded");
                loaded = true;
            }

            @Override
            public void onNoAd(@NonNull String reason, @NonNull MyTargetView myTargetView) {
                loaded = false;
                // Dropping the view makes getViewAd return null and keeps isLoaded false after a
                // failed request.
                bannerView = null;
                sendAdEvent("Error", reason);
            }

            @Override
            public void onShow(@NonNull MyTargetView myTargetView) {

            }

            @Override
            public void onClick(@NonNull MyTargetView myTargetView) {
                sendAdEvent("Clicked");
            }
        });
        // The slot id and the format from getBannerType are given to the view before load starts
        // the request.
        this.bannerView.init(this.slot_id, getBannerType(activity));
        this.bannerView.load();
    }

    private int getBannerType(Activity context) {
        // Every banner size uses the same format choice, depending only on the device being a tablet
        switch (GarmeDexMediationObject.BANNER_SIZE) {
            case BANNER:
            case SMART_BANNER:
            default:
                // Because of the default label, every BANNER_SIZE value, listed or not, reaches
                // this tablet test.
                if (isTablet(context))
                    return 2;
                else
                    return 0;
        }
    }

    @Nullable
    @Override
    protected ViewGroup getViewAd() {
        return bannerView;
    }

    @NonNull
    @Override
    protected List<Pair<String, String>> getCustomAnalyticsParams() {
        return new ArrayList<>();
    }

    @Override
    public boolean isLoaded() {
        return this.loaded && this.bannerView != null;
    }

    @Override
    public boolean hasDependencies() {
        return MyTargetMediation.getInstance().hasDependencies();
    }

    @Override
    public int getName() {
        return MediationNames.MEDIATION_MYTARGET;
    }

}
