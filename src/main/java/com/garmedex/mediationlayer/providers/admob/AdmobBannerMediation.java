/*
 * Adapts an AdMob AdView into a banner provider. setUp attaches the shared AdmobMediation manager
 * before the base setup runs. load initializes the SDK, builds a fresh AdView, sizes it from the
 * banner setting and the device class, and requests an ad. The view's listener turns SDK callbacks
 * into named ad events and shares the loaded flag with load. The base class reaches the view
 * through getViewAd, and pause and resume forward to it while it exists.
 */
package com.garmedex.mediationlayer.providers.admob;

import android.app.Activity;
import android.util.Pair;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.garmedex.mediationlayer.GarmeDexMediationObject;
import com.garmedex.mediationlayer.mediationadapters.base.MediationEventsHandler;
import com.garmedex.mediationlayer.mediationadapters.interfaces.BannerInterface;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.BannerProvider;
import com.garmedex.mediationlayer.providers.base.MediationNames;

import java.util.ArrayList;
import java.util.List;

public final class AdmobBannerMediation extends BannerProvider implements BannerInterface
{
    /**
     * Replaced on every load and set to null when a load fails, so getViewAd, pause and resume can
     * all see null.
     */
    private AdView adView;
    /**
     * Set true when the ad opens an overlay and false when the overlay closes; nothing in this
     * class reads it.
     */
    private boolean isVisible;
    /**
     * False from the start of each load until that view's first onAdLoaded, then stays true across
     * later refreshes.
     */
    private boolean loaded = false;
    private boolean consentUser = false;

    @Override
    public void setUp(final @NonNull Config config, final boolean consentUser, final MediationEventsHandler eventsHandler) {
        // Assigned before super.setUp so the shared manager is already in place when the base
        // setup runs.
        providerManager = AdmobMediation.getInstance();
        this.consentUser = consentUser;
        super.setUp(config, consentUser, eventsHandler);
    }

    @Nullable
    @Override
    protected ViewGroup getViewAd() {
        // Null before the first load and after a failed one.
        return adView;
    }

    @NonNull
    @Override
    protected List<Pair<String, String>> getCustomAnalyticsParams() {
        // No extra analytics parameters; a new empty list is returned on each call.
        return new ArrayList<>();
    }

    @Override
    public void load(final @NonNull Activity activity) {
        super.load(activity);
        // Runs on every load, using the APP_ID from the shared manager's config.
        AdmobMediation.getInstance().init(activity);
        // Reset so the new view's first onAdLoaded reports only "Loaded" and not "Showed".
        this.loaded = false;
        // String.valueOf turns a missing key into the text "null" instead of throwing.
        final String unitId = String.valueOf(getConfig().get(AdmobMediation.KEY_ID));
        this.adView = new AdView(activity);
        this.adView.setAdListener(new AdListener()
        {
            @Override
            public void onAdClosed() {
                isVisible = false;
            }

            @Override
            public void onAdFailedToLoad(final int errorCode) {
                loaded = false;
                // Dropping the view makes getViewAd return null and pause/resume no-ops until the
                // next load.
                adView = null;
                // Only the three known codes get their own event names; any other code is reported
                // as "Error".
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
                isVisible = true;
            }

            @Override
            public void onAdLoaded() {
                sendAdEvent("Loaded");
                // a later load of an already loaded banner is a refresh and counts as shown
                if (AdmobBannerMediation.this.loaded) {
                    sendAdEvent("Showed");
                }
                AdmobBannerMediation.this.loaded = true;
            }
        });
        this.adView.setAdUnitId(unitId);
        // Example: with BANNER, a tablet gets 728x90 and a phone 320x50; any other setting keeps
        // those heights but uses width -1, the AdSize full-width value.
        switch (GarmeDexMediationObject.BANNER_SIZE)
        {
            case BANNER:
            {
                if (isTablet(activity)) {
                    this.adView.setAdSize(new AdSize(728, 90));
                } else {
                    this.adView.setAdSize(new AdSize(320, 50));
                }
                break;
            }
            default:
            {
                if (isTablet(activity)) {
                    this.adView.setAdSize(new AdSize(-1, 90));
                } else {
                    this.adView.setAdSize(new AdSize(-1, 50));
                }
                break;
            }
        }
        // The request only marks a test device and adds no consent extras, unlike the other
        // formats, which set the consent status before loading.
        final AdRequest request = new AdRequest.Builder().addTestDevice("346853FC95F13CC07CEECC7E8EBE94D1").build();
        this.adView.loadAd(request);
    }

    @Override
    public boolean hasDependencies() {
        return AdmobMediation.getInstance().hasDependencies();
    }

    @Override
    public boolean isLoaded() {
        return this.loaded;
    }

    @Override
    public void pause() {
        if (this.adView != null) {
            this.adView.pause();
        }
    }

    @Override
    public void resume() {
        if (this.adView != null) {
            this.adView.resume();
        }
    }

    @Override
    public int getName() {
        return MediationNames.MEDIATION_ADMOB;
    }
}
