/*
 * Holds the state shared by the Audience Network adapters. getInstance creates one instance on
 * first use and sets its name to "1009". init starts the SDK at most once for that instance.
 * hasDependencies and getVersion report whether the SDK is present on the classpath. Consent
 * updates are accepted and ignored.
 */
package com.garmedex.mediationlayer.providers.facebook;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.facebook.ads.AudienceNetworkAds;
import com.garmedex.mediationlayer.mediationadapters.interfaces.DependencyInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.VersionInterface;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.garmedex.mediationlayer.providers.base.ProviderManager;
import com.garmedex.mediationlayer.providers.base.utils.HasDependencies;

public class FacebookMediation extends ProviderManager implements DependencyInterface, VersionInterface {

    /**
     * The config key under which each adapter finds its placement id.
     */
    final static String KEY_PLACEMENT_ID = "placement_id";
    /**
     * Created on the first getInstance call and reused by each adapter after that.
     */
    private static FacebookMediation sharedInstance;
    /**
     * This is set before the process check runs, so later init calls return at once, even when the
     * first call skipped initialize.
     */
    private boolean dispatched = false;

    public FacebookMediation() {
        super();
    }

    public static FacebookMediation getInstance() {
        if(sharedInstance == null) {
            sharedInstance = new FacebookMediation();
            sharedInstance.name = "1009";
        }
        return sharedInstance;
    }

    public void init(Activity activity) {
        if(!dispatched) {
            dispatched = true;
            // isInAdsProcess is true inside the SDK's own ad process; initialize is not called
            // there.
            if (!AudienceNetworkAds.isInAdsProcess(activity)) {
                AudienceNetworkAds.initialize(activity);
            }
        }
    }

    @Override
    public boolean hasDependencies() {
        // Passes the SDK's BuildConfig class name to HasDependencies under MEDIATION_FACEBOOK.
        return HasDependencies.INSTANCE.check(MediationNames.MEDIATION_FACEBOOK, "com.facebook.ads.BuildConfig");
    }

    @NonNull
    @Override
    public String getVersion(@NonNull Context context) {
        // A fixed version string is returned only when the dependency check passes; otherwise a
        // fixed message is returned.
        if (hasDependencies()) {
            return "5.6.1";
        } else {
            return "Unresolved dependencies";
        }
    }

    @Override
    public void setUserConsent(boolean hasConsent) {
        /* Empty */
    }
}
