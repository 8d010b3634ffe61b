/*
 * Adapts the AdColony SDK's banner ad view to the mediation layer's banner provider. setUp records
 * the zone id and consent and registers the zone with the shared AdColonyMediation manager. load
 * then has the manager configure the SDK if that has not happened yet, and requests a banner view.
 * The request's listener stores the returned view and sends a Loaded or Error event. getViewAd and
 * isLoaded read the view and flag set by those callbacks. setUp must run before load, because load
 * reads key_id and consent.
 */
package com.garmedex.mediationlayer.providers.adcolony;

import android.app.Activity;
import android.util.Pair;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdSize;
import com.adcolony.sdk.AdColonyAdView;
import com.adcolony.sdk.AdColonyAdViewListener;
import com.adcolony.sdk.AdColonyZone;
import com.garmedex.mediationlayer.GarmeDexMediationObject;
import com.garmedex.mediationlayer.mediationadapters.base.MediationEventsHandler;
import com.garmedex.mediationlayer.mediationadapters.interfaces.BannerInterface;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.BannerProvider;
import com.garmedex.mediationlayer.providers.base.MediationNames;

import java.util.ArrayList;
import java.util.List;

public class AdColonyBannerMediation extends BannerProvider implements BannerInterface {
    private AdColonyAdView adview = null;
    private boolean loaded = false;
    private String key_id;
    private boolean consent;

    @Override
    public void setUp(@NonNull Config config, boolean userConsent, MediationEventsHandler eventsHandler) {
        // String.valueOf turns a missing entry into the text "null" instead of throwing, so a
        // config without an id still reaches setup.
        key_id = String.valueOf(config.get(AdColonyMediation.KEY_ID));
        consent = userConsent;
        providerManager = AdColonyMediation.getInstance();
        // Registers this zone id under the provider's type so that the first init call can pass
        // every registered zone to AdColony.configure; a zone registered after that configure has
        // run does not reconfigure the SDK.
        AdColonyMediation.getInstance().setup(getType(), key_id);
        super.setUp(config, userConsent, eventsHandler);
    }

    @Override
    public void load(@NonNull Activity activity) {
        super.load(activity);
        // Only the first init across all AdColony providers configures the SDK, and later calls
        // return at once, so the consent captured here counts only if this is the first load.
        AdColonyMediation.getInstance().init(activity, consent);
        AdColonyAdViewListener listener = new AdColonyAdViewListener() {
            @Override
            public void onRequestNotFilled(AdColonyZone zone) {
                super.onRequestNotFilled(zone);
                // Clearing both the flag and the view keeps isLoaded and getViewAd in agreement
                // after a request that was not filled.
                loaded = false;
                sendAdEvent("Error");
                adview = null;
            }

            @Override
            public void onRequestFilled(AdColonyAdView ad) {
                loaded = true;
                adview = ad;
                sendAdEvent("Loaded");
            }
        };
        AdColony.requestAdView(key_id, listener, getBannerType(activity));
    }

    /**
     * Starts from BANNER and switches to LEADERBOARD only on tablets. Example: SMART_BANNER on a
     * tablet gives LEADERBOARD, and the same setting on a phone gives BANNER.
     */
    private AdColonyAdSize getBannerType(Activity activity) {
        AdColonyAdSize type = AdColonyAdSize.BANNER;
        // Every configured banner size uses the leaderboard on tablets
        switch (GarmeDexMediationObject.BANNER_SIZE) {
            case BANNER:
            case SMART_BANNER:
            default: {
                if(isTablet(activity)) {
                    type = AdColonyAdSize.LEADERBOARD;
                }
            }
        }

        return type;
    }

    @Nullable
    @Override
    protected ViewGroup getViewAd() {
        // Null until onRequestFilled runs, and null again after an unfilled request.
        return adview;
    }

    @NonNull
    @Override
    protected List<Pair<String, String>> getCustomAnalyticsParams() {
        // A new empty list on each call, so no AdColony-specific analytics fields are added.
        return new ArrayList<>();
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public int getName() {
        return MediationNames.MEDIATION_ADCOLONY;
    }

    @Override
    public boolean hasDependencies() {
        // Delegates to the shared manager, whose hasDependencies returns true unconditionally.
        return AdColonyMediation.getInstance().hasDependencies();
    }
}
