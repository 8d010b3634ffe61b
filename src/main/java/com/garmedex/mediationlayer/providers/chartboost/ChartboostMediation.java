/*
 * Shared Chartboost setup for the interstitial and rewarded ad classes. A single lazily created
 * instance starts the SDK once with the app id and signature from its config, and installs one SDK
 * delegate. That delegate forwards interstitial callbacks to the video slot and rewarded callbacks
 * to the rewarded slot. The ad classes fill those slots through setDelegate before they call init.
 * reset removes the SDK delegate so that the next init starts the SDK again, and the class also
 * reports the SDK version and forwards user consent.
 */
package com.garmedex.mediationlayer.providers.chartboost;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;
import com.garmedex.mediationlayer.GarmeDexMediationObject;
import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.mediationadapters.interfaces.DependencyInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.VersionInterface;
import com.garmedex.mediationlayer.providers.base.ProviderManager;

public class ChartboostMediation extends ProviderManager implements
        DependencyInterface, VersionInterface {

    public static final String KEY_APP_ID = "app_id";
    public static final String KEY_APP_SIGNATURE = "app_signature";

    /**
     * Created by getInstance and shared by both ad classes, so they see the same dispatched flag
     * and the same delegate slots.
     */
    private static ChartboostMediation sharedInstance;
    /**
     * Guards init so the SDK is started and configured only once, until reset clears the flag.
     */
    private boolean dispatched = false;
    /**
     * Receives the forwarded interstitial callbacks. It is set for both INTERSTITIAL and VIDEO, so
     * only the object registered most recently for either type keeps receiving them.
     */
    private ChartboostDelegate chartboostDelegateVideo = null;
    private ChartboostDelegate chartboostDelegateRewarded = null;

    public static ChartboostMediation getInstance() {
        if (sharedInstance == null) {

            sharedInstance = new ChartboostMediation();
            sharedInstance.name = "1007";
        }
        return sharedInstance;
    }

    @Override
    public @NonNull String getVersion(@NonNull Context context) {
        // hasDependencies always returns true here, so this always asks the SDK for its version.
        return hasDependencies() ? Chartboost.getSDKVersion() : "Unresolved dependencies";
    }

    @Override
    public boolean hasDependencies() {
        return true;
    }

    @Override
    public void setUserConsent(final boolean consent) {
        // Consent is sent with the activity held by GarmeDexMediationObject rather than one passed
        // in. True maps to YES_BEHAVIORAL and false to NO_BEHAVIORAL.
        Chartboost.setPIDataUseConsent(GarmeDexMediationObject.INSTANCE.getMediationActivity(),
                consent ? Chartboost.CBPIDataUseConsent.YES_BEHAVIORAL : Chartboost.CBPIDataUseConsent.NO_BEHAVIORAL);
    }

    public void init(@NonNull Activity activity) {
        if (!dispatched) {
            dispatched = true;
            // The id and signature are read from config by their keys and cast to String, so a
            // value of any other type under those keys throws ClassCastException.
            Chartboost.startWithAppId(activity,
                    (String) config.get(KEY_APP_ID),
                    (String) config.get(KEY_APP_SIGNATURE));

            Chartboost.setLoggingLevel(CBLogging.Level.ALL);

            // With auto caching off, ads are fetched only when the ad classes call
            // cacheInterstitial or cacheRewardedVideo in their load methods.
            Chartboost.setAutoCacheAds(false);
            // The forwarding delegate is installed only once. Later loads change only which slot
            // delegate it forwards to.
            Chartboost.setDelegate(chartboostDelegate);
        }
    }

    public void reset() {
        // Clearing dispatched lets the next init call start the SDK and install the forwarding
        // delegate again.
        Chartboost.setDelegate(null);
        dispatched = false;
    }

    /**
     * Each callback checks its slot for null, so an event that arrives before an ad class has
     * registered is dropped.
     */
    private final ChartboostDelegate chartboostDelegate = new ChartboostDelegate() {
        @Override
        public void didCacheInterstitial(String location) {
            if (chartboostDelegateVideo != null) {
                chartboostDelegateVideo.didCacheInterstitial(location);
            }
        }

        @Override
        public void didFailToLoadInterstitial(final String location, final CBError.CBImpressionError error) {
            if (chartboostDelegateVideo != null) {
                chartboostDelegateVideo.didFailToLoadInterstitial(location, error);
            }
        }

        @Override
        public void didDismissInterstitial(String location) {
            if (chartboostDelegateVideo != null) {
                chartboostDelegateVideo.didDismissInterstitial(location);
            }
        }

        @Override
        public void didCloseInterstitial(String location) {
            if (chartboostDelegateVideo != null) {
                chartboostDelegateVideo.didCloseInterstitial(location);
            }
        }

        @Override
        public void didClickInterstitial(String location) {
            if (chartboostDelegateVideo != null) {
                chartboostDelegateVideo.didClickInterstitial(location);
            }
        }

        @Override
        public void didDisplayInterstitial(String location) {
            if (chartboostDelegateVideo != null) {
                chartboostDelegateVideo.didDisplayInterstitial(location);
            }
        }

        @Override
        public void didCacheRewardedVideo(String location) {
            if (chartboostDelegateRewarded != null) {
                chartboostDelegateRewarded.didCacheRewardedVideo(location);
            }
        }

        @Override
        public void didFailToLoadRewardedVideo(final String location, final CBError.CBImpressionError error) {
            if (chartboostDelegateRewarded != null) {
                chartboostDelegateRewarded.didFailToLoadRewardedVideo(location, error);
            }
        }

        @Override
        public void didDismissRewardedVideo(String location) {
            if (chartboostDelegateRewarded != null) {
                chartboostDelegateRewarded.didDismissRewardedVideo(location);
            }
        }

        @Override
        public void didCloseRewardedVideo(String location) {
            if (chartboostDelegateRewarded != null) {
                chartboostDelegateRewarded.didCloseRewardedVideo(location);
            }
        }

        @Override
        public void didClickRewardedVideo(String location) {
            if (chartboostDelegateRewarded != null) {
                chartboostDelegateRewarded.didClickRewardedVideo(location);
            }
        }

        @Override
        public void didCompleteRewardedVideo(String location, int reward) {
            if (chartboostDelegateRewarded != null) {
                chartboostDelegateRewarded.didCompleteRewardedVideo(location, reward);
            }
        }

        @Override
        public void didDisplayRewardedVideo(String location) {
            if (chartboostDelegateRewarded != null) {
                chartboostDelegateRewarded.didDisplayRewardedVideo(location);
            }
        }
    };

    public void setDelegate(final MediationType mediationType, ChartboostDelegate chartboostDelegate) {
        // Any other type is ignored, and both slots stay unchanged.
        if (mediationType == MediationType.INTERSTITIAL || mediationType == MediationType.VIDEO) {
            chartboostDelegateVideo = chartboostDelegate;
        } else if (mediationType == MediationType.REWARDED_VIDEO) {
            chartboostDelegateRewarded = chartboostDelegate;
        }
    }
}
