/*
 * Holds the process-wide AdColony state shared by the banner, interstitial and rewarded adapters.
 * A lazily created singleton collects one zone id per ad type and configures the SDK once, with
 * the app id and all collected zones. It also pushes GDPR consent updates to the SDK. Adapters
 * call setup from their own setUp and call init at load; reset clears the once-only guard, so the
 * next init configures again.
 */
package com.garmedex.mediationlayer.providers.adcolony;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.garmedex.mediationlayer.GarmeDexMediationObject;
import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.providers.base.ProviderManager;

import java.util.HashMap;
import java.util.Map;

public class AdColonyMediation extends ProviderManager {

    public static final String KEY_APP_ID = "app_id";
    public static final String KEY_ID = "id";
    private static AdColonyMediation sharedInstance = null;
    public static final String KEY_PARAMS_CONFIRMATION_DIALOG = "confirmationDialog";
    public static final String KEY_PARAMS_RESULT_DIALOG = "resultDialog";
    /**
     * Keyed by ad type, so a second setup for the same type replaces the earlier zone id instead
     * of adding another.
     */
    private final Map<MediationType, String> ids = new HashMap<>();
    private boolean dispatched = false;


    public static AdColonyMediation getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new AdColonyMediation();
            // The provider name is assigned only once, when the singleton is first created.
            sharedInstance.name = "1003";
        }

        return sharedInstance;
    }

    @Override
    public boolean hasDependencies() {
        return true;
    }

    @NonNull
    @Override
    public String getVersion(@NonNull Context context) {
        // Since hasDependencies returns true unconditionally, this returns the fixed version
        // string on every call.
        return hasDependencies() ? "4.1.4" : "Unresolved dependencies";
    }

    public void setup(@NonNull MediationType type, @NonNull String id) {
        ids.put(type, id);

    }

    /**
     * Guarded by dispatched, so the SDK is configured only on the first call after creation or
     * reset; the consent flag becomes the GDPR string "1" or "0", the app id comes from the
     * inherited config, and the zone array is a snapshot of ids registered so far, leaving out any
     * type set up later.
     */
    public void init(@NonNull Activity activity, boolean consent) {

        if (!dispatched) {
            dispatched = true;
            AdColony.configure(activity, new AdColonyAppOptions()
                            .setGDPRConsentString(consent ? "1" : "0")
                            .setGDPRRequired(GarmeDexMediationObject.INSTANCE.isGdprApply()),
                    (String) config.get(KEY_APP_ID), ids.values().toArray(new String[ids.values().size()]));
        }
    }

    @Override
    public void setUserConsent(boolean consent) {
        // Unlike init, this updates options on the already configured SDK and runs on every call.
        AdColony.setAppOptions(new AdColonyAppOptions()
                .setGDPRConsentString(consent ? "1" : "0")
                .setGDPRRequired(GarmeDexMediationObject.INSTANCE.isGdprApply()));
    }

    /**
     * Lets the next init call configure the SDK again with the zones registered by then.
     */
    public void reset() {
        dispatched = false;
    }
}
