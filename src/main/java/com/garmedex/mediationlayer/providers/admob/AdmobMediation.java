/*
 * Acts as the single provider manager shared by the AdMob banner, interstitial and rewarded
 * providers. It holds the config keys they read, checks whether the ad SDK is present, reports the
 * Google Play services version, pushes consent changes to ConsentInformation, and initializes
 * MobileAds with the app id from its own config.
 */
package com.garmedex.mediationlayer.providers.admob;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.MobileAds;
import com.garmedex.mediationlayer.GarmeDexMediationObject;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.garmedex.mediationlayer.providers.base.ProviderManager;
import com.garmedex.mediationlayer.providers.base.utils.HasDependencies;

public class AdmobMediation extends ProviderManager
{
    static final String KEY_ID = "id";
    static final String APP_ID = "app_id";
    static final String DEVICE_TEST = "DD14919B34856F86AB0C92AC902CA88B";
    /**
     * Created lazily by the first getInstance call.
     */
    private static AdmobMediation sharedInstance;

    public static AdmobMediation getInstance() {
        if (AdmobMediation.sharedInstance == null) {
            AdmobMediation.sharedInstance = new AdmobMediation();
            // The name is set only once, when the instance is created.
            AdmobMediation.sharedInstance.name = "1002";
        }
        return AdmobMediation.sharedInstance;
    }

    @Override
    public boolean hasDependencies() {
        // Passes the AdMob id and the AdView class name to HasDependencies.
        return HasDependencies.INSTANCE.check(MediationNames.MEDIATION_ADMOB, "com.google.android.gms.ads.AdView");
    }

    @NonNull
    @Override
    public String getVersion(final @NonNull Context context) {
        // Missing dependencies and a missing package both give the same text.
        if (this.hasDependencies()) {
            try {
                // Reads the installed versionName of the Google Play services package.
                return context.getPackageManager().getPackageInfo("com.google.android.gms", 0).versionName;
            } catch (PackageManager.NameNotFoundException exception) {
                return "Unresolved dependencies";
            }
        }
        return "Unresolved dependencies";
    }

    @Override
    public void setUserConsent(final boolean accept) {
        if (accept) {
            // The consent status is written through the mediation activity as the context.
            ConsentInformation.getInstance(GarmeDexMediationObject.INSTANCE.getMediationActivity()).setConsentStatus(ConsentStatus.PERSONALIZED);
        } else {
            ConsentInformation.getInstance(GarmeDexMediationObject.INSTANCE.getMediationActivity()).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        }
    }

    public void init(final @NonNull Activity activity) {
        // The cast needs APP_ID to hold a String; any other type throws ClassCastException.
        MobileAds.initialize(activity, (String)this.config.get(APP_ID));
    }
}
