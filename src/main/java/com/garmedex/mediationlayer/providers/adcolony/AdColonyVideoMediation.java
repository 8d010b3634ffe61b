/*
 * Runs AdColony full-screen interstitial ads for the mediation layer's interstitial provider.
 * setUp registers the zone with the shared AdColonyMediation manager, and load configures the SDK
 * once and requests an ad. The listener stores a filled ad and maps SDK callbacks to Loaded,
 * Error, Closed and Clicked events. Showed is sent late: three seconds after the ad opens, check
 * evaluates a script in a web view found inside the ad and attaches the result to the event.
 */
package com.garmedex.mediationlayer.providers.adcolony;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.garmedex.mediationlayer.mediationadapters.base.MediationEventsHandler;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.InterstitialProvider;
import com.garmedex.mediationlayer.providers.base.MediationNames;

import java.util.HashMap;

public final class AdColonyVideoMediation extends InterstitialProvider implements GeneralInterface {

    private String key_id;
    private AdColonyInterstitial adColonyInterstitial;
    private boolean consent;

    private final AdColonyInterstitialListener adColonyInterstitialListener = new AdColonyInterstitialListener() {
        @Override
        public void onRequestFilled(AdColonyInterstitial ad) {
            //Ad passed back in request filled callback, ad can now be shown
            adColonyInterstitial = ad;
            sendAdEvent("Loaded");
        }

        @Override
        public void onRequestNotFilled(AdColonyZone zone) {
            adColonyInterstitial = null;
            sendAdEvent("Error");
        }

        @Override
        public void onOpened(final AdColonyInterstitial ad) {
            // new Handler() binds to the looper of the thread running onOpened. The 3000 ms delay
            // means Showed arrives about three seconds after opening, and it is still sent if the
            // ad has closed by then, since the runnable is never cancelled.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    check(ad);
                }
            }, 3000);
        }

        // Reads the product id from the ad's internal web view via reflection
        private void check(final AdColonyInterstitial ad) {
            // Any failure in these getImp lookups or casts falls through to the catch, which still
            // sends a plain Showed.
            try {
                FrameLayout frameLayout = (FrameLayout) getImp(ad, ad.getClass(), "b");
                HashMap webViews = (HashMap) getImp(frameLayout, frameLayout.getClass(), "g");
                // get(1) looks up the boxed Integer key 1, not a position; if the entry is missing
                // the result is null, the call below throws, and the catch handles it.
                WebView last = (WebView) webViews.get(1);
                // Below KitKat no script is evaluated, no exception reaches the catch, and no
                // Showed event is sent at all.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    last.evaluateJavascript("(function() { return window.ADC_DEVICE_INFO.product_id; })();",
                            new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                    // The value is the script result encoded as JSON, so a string
                                    // arrives wrapped in quotes and an undefined property arrives
                                    // as null.
                                    sendAdEvent("Showed", value);
                                }
                            });
                }
            } catch (Exception ex) {
                sendAdEvent("Showed");

            }
        }

        @Override
        public void onClosed(AdColonyInterstitial ad) {
            sendAdEvent("Closed");
        }

        @Override
        public void onClicked(AdColonyInterstitial ad) {
            sendAdEvent("Clicked");
        }

        @Override
        public void onExpiring(AdColonyInterstitial ad) {
            // An expiring ad is reported as Error here, where the rewarded adapter sends Expired.
            // The stored ad is kept, and isLoaded then rejects it.
            sendAdEvent("Error");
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
        // Requested without ad options, so the SDK's defaults apply to this interstitial.
        AdColony.requestInterstitial(key_id, adColonyInterstitialListener);
    }

    public boolean hasDependencies() {
        return AdColonyMediation.getInstance().hasDependencies();
    }

    public boolean isLoaded() {
        // Requires a filled ad that has not expired, so an expired ad that is still stored gives
        // false.
        return adColonyInterstitial != null && !adColonyInterstitial.isExpired();
    }

    public void show(@NonNull Activity activity, @NonNull String location) {
        // The location is recorded even when no ad is stored; in that case show does nothing and
        // sends no event.
        setAdLocation(location);
        if (adColonyInterstitial != null) {
            adColonyInterstitial.show();
        }
    }

    public int getName() {
        return MediationNames.MEDIATION_ADCOLONY;
    }
}
