/*
 * Holds the single AppLovin SDK instance shared by the banner, rewarded and interstitial
 * providers. getInstance lazily creates the manager, and init builds the SDK from the configured
 * sdk key. When the SDK finishes initializing, the manager calls load on each registered provider,
 * so providers that asked early can start requesting ads.
 */
package com.garmedex.mediationlayer.providers.applovin;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;
import com.garmedex.mediationlayer.GarmeDexMediationObject;
import com.garmedex.mediationlayer.providers.base.Provider;
import com.garmedex.mediationlayer.providers.base.ProviderManager;

import java.util.ArrayList;

public class ApplovinMediation extends ProviderManager {

    public static final String ZONE_ID = "zone_id";
    public static final String KEY_SDK_KEY = "sdk_key";
    private AppLovinSdk appLovinSdk = null;
    private static ApplovinMediation sharedInstance;

    private boolean initialized = false;

    @NonNull
    @Override
    public String getVersion(@NonNull Context context) {
        return this.hasDependencies() ? AppLovinSdk.VERSION : "Unresolved dependencies";
    }

    /**
     * The name is assigned once, on first creation, and every later call returns that same
     * instance.
     */
    public static ApplovinMediation getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new ApplovinMediation();
            sharedInstance.name = "1008";
        }
        return sharedInstance;
    }

    @Override
    public void setUserConsent(boolean userConsent) {
        AppLovinPrivacySettings.setHasUserConsent(userConsent, GarmeDexMediationObject.INSTANCE.getMediationActivity());
    }

    public void init(@NonNull final Activity activity) {
        // appLovinSdk is set right away while initialized waits for the callback. A second init
        // during startup therefore does nothing and does not create another SDK.
        if (this.appLovinSdk == null && !initialized) {
            AppLovinSdkSettings settings = new AppLovinSdkSettings();
            settings.setVerboseLogging(true);
            this.appLovinSdk = AppLovinSdk.getInstance((String) config.get(KEY_SDK_KEY), settings, activity);
            appLovinSdk.initializeSdk(new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(final AppLovinSdkConfiguration config) {
                    // Looping over a copy means a provider's load can change the shared list
                    // without disturbing this loop.
                    for (Provider provider : new ArrayList<>(providers)) {
                        provider.load(activity);
                    }
                    initialized = true;
                }
            });
        }
    }

    public AppLovinSdk getAppLovinSdk() {
        return appLovinSdk;
    }

    @Override
    public boolean hasDependencies() {
        return true;
    }
}
