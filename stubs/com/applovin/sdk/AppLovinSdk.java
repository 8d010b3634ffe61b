// Stand-in for the AppLovin SDK: one instance per SDK key, enabled once initialised; its ad service serves plain ads.
package com.applovin.sdk;

import android.content.Context;

import adstandin.PlainAd;

import java.util.HashMap;
import java.util.Map;

public final class AppLovinSdk {
    public static final String VERSION = "9.14.6-standin";
    private static final Map<String, AppLovinSdk> instances = new HashMap<>();

    private final AppLovinAdService adService;
    private boolean enabled;

    private AppLovinSdk(String sdkKey) {
        adService = new AppLovinAdService(sdkKey);
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration config);
    }

    /**
     * Settings and context are ignored here.
     */
    public static synchronized AppLovinSdk getInstance(String sdkKey, AppLovinSdkSettings settings, Context context) {
        AppLovinSdk sdk = instances.get(sdkKey);
        if (sdk == null) {
            sdk = new AppLovinSdk(sdkKey);
            instances.put(sdkKey, sdk);
        }
        return sdk;
    }

    /**
     * Initialisation always succeeds on the next main-looper turn, with no network round trip,
     * unlike the AppLovin SDK.
     */
    public void initializeSdk(SdkInitializationListener listener) {
        PlainAd.MAIN.post(() -> {
            enabled = true;
            listener.onSdkInitialized(new AppLovinSdkConfiguration());
        });
    }

    public boolean isEnabled() {
        return enabled;
    }

    public AppLovinAdService getAdService() {
        return adService;
    }
}
