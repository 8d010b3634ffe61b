/*
 * Adapts a Unity Ads banner to the mediation layer's BannerProvider. setUp reads the placement id
 * from the config and points providerManager at the shared UnityAdsMediation; load then starts the
 * SDK once through that manager and builds a fresh BannerView. Unlike the full-screen adapters,
 * this class is never passed to UnityAdsMediation.setup, so its events come only from its own
 * BannerView listener. That listener turns load, failure and click callbacks into ad events and
 * sets the flag that isLoaded reports. setUp must run before load, because load uses the placement
 * id.
 */
package com.garmedex.mediationlayer.providers.unityads;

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
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import java.util.ArrayList;
import java.util.List;

public class UnityAdsBannerMediation extends BannerProvider implements BannerInterface {

    private BannerView bannerView;
    private boolean loaded = false;
    private String key_appId;
    private String key_placement_id;


    @Override
    public void setUp(@NonNull Config config, boolean consent, MediationEventsHandler handler) {
        // String.valueOf turns a missing config value into the text "null", not a null reference,
        // so the banner would be built with that text as its placement.
        this.key_appId = String.valueOf(config.get(UnityAdsMediation.KEY_APP_ID));
        this.key_placement_id = String.valueOf(config.get(UnityAdsMediation.KEY_PLACEMENT_ID));
        this.providerManager = UnityAdsMediation.getInstance();
        super.setUp(config, consent, handler);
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
        return loaded;
    }

    @Override
    public void load(@NonNull Activity activity) {
        super.load(activity);
        UnityAdsMediation.getInstance().init(activity);
        // Each load replaces any earlier BannerView, so getViewAd always returns the banner from
        // the latest load, or null after a failed one.
        this.bannerView = getBannerType(activity);
        // The listener is attached before load() so that no callback from this load is missed.
        bannerView.setListener(unityBannerListener);

        bannerView.load();
    }

    private BannerView getBannerType(Activity loadedActivity) {
        // Only the BANNER size picks a fixed size: 728x90 on a tablet, 320x50 otherwise. Every
        // other configured size asks the SDK for a dynamic size that fits the activity.
        switch (GarmeDexMediationObject.BANNER_SIZE) {
            case BANNER:
                if (isTablet(loadedActivity)) {
                    return new BannerView(loadedActivity, key_placement_id, new UnityBannerSize(728, 90));
                } else {
                    return new BannerView(loadedActivity, key_placement_id, new UnityBannerSize(320, 50));
                }
            default:
                return new BannerView(loadedActivity, key_placement_id, UnityBannerSize.getDynamicSize(loadedActivity));
        }
    }

    @Override
    public void addProviderToMediation() {
        providerManager.addProvider(this);
    }

    @Override
    public int getName() {
        return MediationNames.MEDIATION_UNITYADS;
    }

    private BannerView.Listener unityBannerListener = new BannerView.Listener() {
        @Override
        public void onBannerLoaded(BannerView bannerAdView) {
            loaded = true;
            sendAdEvent("Loaded");
        }

        @Override
        public void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo) {
            // Dropping the view makes getViewAd return null, so a banner that failed to load is
            // never handed out for display.
            bannerView = null;
            // Failures whose message contains "failed to fill" are reported as NoAd; any other
            // message is reported as Error, with the SDK's message attached.
            if (errorInfo.errorMessage.contains("failed to fill")) {
                sendAdEvent("NoAd", errorInfo.errorMessage);
            } else {
                sendAdEvent("Error", errorInfo.errorMessage);
            }
        }

        @Override
        public void onBannerClick(BannerView bannerAdView) {
            sendAdEvent("Clicked");
        }

        @Override
        public void onBannerLeftApplication(BannerView bannerAdView) {

        }
    };

    @Override
    public boolean hasDependencies() {
        return UnityAdsMediation.getInstance().hasDependencies();
    }
}
