/*
 * Holds the single shared myTarget manager that all three format providers reach through
 * getInstance, created lazily on the first call with its name set once. It forwards the consent
 * choice to MyTargetPrivacy. Since hasDependencies always returns true, getVersion always returns
 * the fixed "5.8.0".
 */
package com.garmedex.mediationlayer.providers.mytarget;

import android.content.Context;

import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.mediationadapters.interfaces.DependencyInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.VersionInterface;
import com.garmedex.mediationlayer.providers.base.ProviderManager;
import com.my.target.common.MyTargetPrivacy;

public class MyTargetMediation extends ProviderManager implements
        DependencyInterface,
        VersionInterface {

    private static MyTargetMediation sharedInstance = null;
    /**
     * Config key whose value each provider's setUp parses as the integer slot id.
     */
    public static final String SLOT_ID = "slot_id";

    public static MyTargetMediation getInstance(){
        if (sharedInstance == null){
            sharedInstance = new MyTargetMediation();
            sharedInstance.name = "1024";
        }
        return sharedInstance;
    }

    @NonNull
    @Override
    public String getVersion(@NonNull Context context) {
        return hasDependencies() ? "5.8.0" : "Unresolved dependencies";
    }

    @Override
    public void setUserConsent(boolean consent) {
        MyTargetPrivacy.setUserConsent(consent);
    }

    @Override
    public boolean hasDependencies() {
        return true;
    }

}
