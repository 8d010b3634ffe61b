/*
 * Shares one Vungle SDK start-up among ad formats through a singleton created on first use.
 * Formats register placement ids with setup and register themselves as providers, then call init,
 * which starts the SDK at most once per attempt using the app id from the inherited config. On
 * success every registered provider is asked to load its ad. On failure the guard flag is cleared
 * so a later init starts the SDK again, and each provider is told its load failed.
 */
package com.garmedex.mediationlayer.providers.vungle;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.mediationadapters.interfaces.DependencyInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.NotifyingInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.VersionInterface;
import com.garmedex.mediationlayer.providers.base.Provider;
import com.garmedex.mediationlayer.providers.base.ProviderManager;
import com.vungle.warren.InitCallback;
import com.vungle.warren.Vungle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class VungleMediation extends ProviderManager implements DependencyInterface, VersionInterface {
    public static final String KEY_APP_ID = "app_id", KEY_PLACEMENT_ID = "placement_id";

    private static final long VUNGLE_DELAY = TimeUnit.SECONDS.toMillis(5);
    private static VungleMediation sharedInstance = null;

    /**
     * True from the start of init until an init error, so repeated init calls while a start is
     * running or done make no second Vungle.init.
     */
    private boolean dispatched = false;
    private final List<String> placementIds = new ArrayList<>();

    /**
     * Created on the first call and reused afterwards, so name is set only once.
     */
    public static VungleMediation getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new VungleMediation();
            sharedInstance.name = "1005";
        }

        return sharedInstance;
    }

    @Override
    @NonNull
    public String getVersion(@NonNull Context context) {
        // hasDependencies always returns true here, so the fixed version text is what is returned.
        return hasDependencies() ?
                "6.4.11" :
                "Unresolved dependencies";
    }

    @Override
    public void setUserConsent(boolean consent) {
        // Only the consent status changes with the flag; the second argument is always the same
        // fixed string.
        Vungle.updateConsentStatus(consent ? Vungle.Consent.OPTED_IN : Vungle.Consent.OPTED_OUT, "1.0.0");
    }

    public void setup(@NonNull String placement) {
        // Each call appends, so the same placement set up twice is stored twice.
        placementIds.add(placement);
    }

    public void init(@NonNull Activity activity) {
        if (!dispatched) {
            dispatched = true;

            // The app id is read from config when init runs, so config must hold it as a String by
            // then.
            Vungle.init((String) config.get(KEY_APP_ID), activity.getApplicationContext(), new InitCallback() {
                @Override
                public void onSuccess() {
                    // Iterates over a copy so providers that add or remove themselves while
                    // loading do not disturb the loop.
                    for (Provider provider : new ArrayList<>(providers)) {
                        provider.loadAdFromMediation();
                    }
                }

                @Override
                public void onError(Throwable exception) {
                    // Vungle is not started: the next load starts it again
                    dispatched = false;
                    // Every registered provider must implement NotifyingInterface, or this cast
                    // fails.
                    for (Object provider : new ArrayList<>(providers)) {
                        ((NotifyingInterface) provider).providerLoaded(false, "");
                    }
                }

                @Override
                public void onAutoCacheAdAvailable(String placementId) {
                }
            });
        }
    }

    @Override
    public boolean hasDependencies() {
        return true;
    }
}
