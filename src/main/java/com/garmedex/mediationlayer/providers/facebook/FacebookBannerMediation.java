/*
 * Serves Audience Network banner ads through the BannerProvider base class. setUp attaches the
 * shared FacebookMediation instance as providerManager. load then starts the SDK once, reads the
 * placement id from the config, builds an AdView sized by the global banner setting and the screen
 * type, and starts the request. The SDK listener turns the results into "Loaded", "NoAd", "Error"
 * and "Clicked" events and keeps the loaded flag that isLoaded reports. getViewAd exposes the
 * current view, which is null before the first load and after an error.
 */
package com.garmedex.mediationlayer.providers.facebook;

import android.app.Activity;
import android.util.Pair;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.garmedex.mediationlayer.GarmeDexMediationObject;
import com.garmedex.mediationlayer.mediationadapters.base.MediationEventsHandler;
import com.garmedex.mediationlayer.mediationadapters.interfaces.BannerInterface;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.BannerProvider;
import com.garmedex.mediationlayer.providers.base.MediationNames;

import java.util.ArrayList;
import java.util.List;

public final class FacebookBannerMediation extends BannerProvider implements BannerInterface  {

    /**
     * Replaced on every load and set to null on error; getViewAd hands it to the base class.
     */
    private AdView adView;
    /**
     * Only onAdLoaded sets this to true and only onError sets it to false. A new load does not
     * reset it, so it keeps the previous result until the new request answers.
     */
    private boolean loaded = false;

    @Override
    @Nullable
    protected ViewGroup getViewAd() {
        return adView;
    }

    @Override
    @NonNull
    protected List<Pair<String, String>> getCustomAnalyticsParams() {
        return new ArrayList<>(); // Empty
    }

    @Override
    public void setUp(@NonNull Config config, boolean userConsent, MediationEventsHandler handler) {
        // providerManager is set before super.setUp runs, so it is already in place for anything
        // the base setup does with it.
        providerManager = FacebookMediation.getInstance();
        super.setUp(config, userConsent, handler);
    }

    @Override
    public void load(@NonNull Activity activity) {
        super.load(activity);

        // Called on every load; FacebookMediation.init starts the SDK only on its first call.
        FacebookMediation.getInstance().init(activity);

        // String.valueOf turns a null config value into the text "null" rather than throwing.
        String placementID = String.valueOf(getConfig().get(FacebookMediation.KEY_PLACEMENT_ID));

        adView = getBannerType(activity, placementID);

        AdView.AdViewLoadConfig loadConfig = adView.buildLoadAdConfig()
                .withAdListener(new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        loaded = false;

                        // The failed view is destroyed and dropped, so getViewAd returns null
                        // after a failed request.
                        ad.destroy();
                        adView = null;

                        // Only the no-fill code maps to "NoAd"; every other SDK error code is
                        // reported as "Error". Both events carry the SDK message.
                        if(adError.getErrorCode() == AdError.NO_FILL_ERROR_CODE) {
                            sendAdEvent("NoAd", adError.getErrorMessage());
                        } else {
                            sendAdEvent("Error", adError.getErrorMessage());
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        loaded = true;
                        sendAdEvent("Loaded");
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        sendAdEvent("Clicked");
                    }

                    // Impressions send no event for banners.
                    @Override
                    public void onLoggingImpression(Ad ad) {
                        /* Empty */
                    }
                }).build();

        adView.loadAd(loadConfig);
    }

    /**
     * Chooses the AdView size from GarmeDexMediationObject.BANNER_SIZE and isTablet. BANNER uses
     * fixed sizes: 728x90 on a tablet and 320x50 otherwise. Any other value uses the SDK presets
     * BANNER_HEIGHT_90 or BANNER_HEIGHT_50.
     */
    private AdView getBannerType(Activity activity, String placementID) {
        switch (GarmeDexMediationObject.BANNER_SIZE) {
            case BANNER:
                return isTablet(activity)
                        ? new AdView(activity, placementID, new AdSize(728, 90))
                        : new AdView(activity, placementID, new AdSize(320, 50));
            default:
                return isTablet(activity)
                        ? new AdView(activity, placementID, AdSize.BANNER_HEIGHT_90)
                        : new AdView(activity, placementID, AdSize.BANNER_HEIGHT_50);
        }
    }

    @Override
    public int getName() {
        return MediationNames.MEDIATION_FACEBOOK;
    }

    @Override
    public boolean hasDependencies() {
        // Delegates to the shared FacebookMediation dependency check.
        return FacebookMediation.getInstance().hasDependencies();
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }
}
