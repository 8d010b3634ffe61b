/*
 * Bridges a Unity game to the GarmeDexMediation SDK through static methods that take plain ints,
 * strings and string arrays and turn them into the SDK's enums and lists before forwarding. SDK
 * events come back through one shared listener, which turns each MediationType into its ordinal
 * and posts the call to the UI thread of the stored Activity. Two static fields, the Unity-side
 * listener and the Activity, are shared by every callback. They are set by the four-argument init
 * or by setListener, so one of them must run before SDK events arrive.
 */
package com.garmedex.mediationlayer.plugin.unity;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmedex.mediationlayer.GarmeDexMediation;
import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.delegates.GarmeDexMediationListener;
import com.garmedex.mediationlayer.mediationadapters.models.Info;
import com.garmedex.mediationlayer.providers.base.BannerPosition;
import com.garmedex.mediationlayer.providers.base.BannerSize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UnityPlugin {

    /**
     * Callback contract for the Unity side: every mediationType is a MediationType ordinal, so the
     * receiver must decode ints in that enum's declaration order.
     */
    interface UnityPluginListener {
        void onInit(boolean success);

        void onMediationTypeLoad(int mediationType);

        void onError(@NonNull String description, int mediationType, @NonNull String adLocation);

        void onClose(int mediationType, @NonNull String network, @Nullable String adLocation);

        void onClick(int mediationType, @NonNull String network, @Nullable String adLocation);

        void onShow(int mediationType, @NonNull String network, @NonNull String adLocation, int w, int h);

        void onReward(int mediationType, @NonNull String network, @NonNull String adLocation);
    }

    /**
     * Read by every bridge callback; when null, events are dropped without reaching Unity.
     */
    private static UnityPluginListener unityPluginListenerStatic;
    /**
     * Dereferenced by every callback that finds a listener set, so it must be assigned before
     * events can fire.
     */
    private static Activity unityActivity;

    /**
     * Single SDK listener that relays each event to Unity; each method checks for a Unity listener
     * first, then defers the call with runOnUiThread instead of invoking it on the SDK's calling
     * thread.
     */
    private static final GarmeDexMediationListener LAB_CAVE_MEDIATION_LISTENER = new GarmeDexMediationListener() {
        @Override
        public void onInit(final boolean success) {
            if (unityPluginListenerStatic != null) {
                unityActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        unityPluginListenerStatic.onInit(success);
                    }
                });
            }
        }

        @Override
        public void onMediationTypeLoad(@NonNull final MediationType mediationType) {
            if (unityPluginListenerStatic != null) {
                unityActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        unityPluginListenerStatic.onMediationTypeLoad(mediationType.ordinal());
                    }
                });
            }
        }

        @Override
        public void onError(@NonNull final String description, @NonNull final MediationType mediationType, @NonNull final String adLocation) {
            if (unityPluginListenerStatic != null) {
                unityActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        unityPluginListenerStatic.onError(description, mediationType.ordinal(), adLocation);
                    }
                });
            }
        }

        @Override
        public void onClose(@NonNull final MediationType mediationType, @NonNull final String network, @Nullable final String adLocation) {
            if (unityPluginListenerStatic != null) {
                unityActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        unityPluginListenerStatic.onClose(mediationType.ordinal(), network, adLocation);
                    }
                });
            }
        }

        @Override
        public void onClick(@NonNull final MediationType mediationType, @NonNull final String network, @Nullable final String adLocation) {
            if (unityPluginListenerStatic != null) {
                unityActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        unityPluginListenerStatic.onClick(mediationType.ordinal(), network, adLocation);
                    }
                });
            }
        }

        @Override
        public void onShow(@NonNull final MediationType mediationType, @NonNull final String network, @NonNull final String adLocation, @NonNull final Info info) {
            if (unityPluginListenerStatic != null) {
                try {
                    // Width and height default to 0 when the info map lacks the key; a map holding
                    // {"width": 320} yields width 320 and height 0.
                    HashMap<String, Object> data = info.getInfo();
                    final int width;
                    if (data.containsKey("width")) {
                        width = (int) data.get("width");
                    } else {
                        width = 0;
                    }
                    final int height;
                    if (data.containsKey("height")) {
                        height = (int) data.get("height");
                    } else {
                        height = 0;
                    }
                    unityActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            unityPluginListenerStatic.onShow(mediationType.ordinal(), network, adLocation, width, height);
                        }
                    });
                } catch (Exception ignore) {
                }
            }

        }

        @Override
        public void onReward(@NonNull final MediationType mediationType, @NonNull final String network, @NonNull final String adLocation) {
            if (unityPluginListenerStatic != null) {
                unityActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        unityPluginListenerStatic.onReward(mediationType.ordinal(), network, adLocation);
                    }
                });
            }
        }
    };

    // Basic functions
    public static void init(@NonNull Activity activity, @NonNull String gameId) {
        // Only forwards init and stores the Activity; no listener is registered here, so Unity
        // hears no events unless setListener is called.
        GarmeDexMediation.init(activity, gameId);
        unityActivity = activity;
    }

    public static void init(@NonNull Activity activity, @NonNull String gameId, @NonNull UnityPluginListener unityPluginListener, String[] adTypes) {
        // Each string is matched case-insensitively against each format's toString(); unmatched or
        // null entries are skipped, and a repeated entry adds the format again, so the list can
        // hold duplicates.
        List<GarmeDexMediation.AD_FORMAT> list = new ArrayList<>();
        for (String adType : adTypes) {
            if (GarmeDexMediation.AD_FORMAT.REWARDED_VIDEO.toString().equalsIgnoreCase(adType)) {
                list.add(GarmeDexMediation.AD_FORMAT.REWARDED_VIDEO);
            } else if (GarmeDexMediation.AD_FORMAT.INTERSTITIAL.toString().equalsIgnoreCase(adType)) {
                list.add(GarmeDexMediation.AD_FORMAT.INTERSTITIAL);
            } else if (GarmeDexMediation.AD_FORMAT.BANNER.toString().equalsIgnoreCase(adType)) {
                list.add(GarmeDexMediation.AD_FORMAT.BANNER);
            }
        }
        // Listener and Activity are stored before the SDK init call, so callbacks fired during
        // init already find both set.
        unityPluginListenerStatic = unityPluginListener;
        unityActivity = activity;
        // Registrations are cleared before the bridge is added, so only the bridge is registered
        // when init starts.
        GarmeDexMediation.clearListener();
        GarmeDexMediation.addListener(LAB_CAVE_MEDIATION_LISTENER);
        GarmeDexMediation.init(activity, gameId, list.toArray(new GarmeDexMediation.AD_FORMAT[list.size()]));
    }

    public static void initTest(@NonNull Activity activity, @NonNull String gameId) {
        GarmeDexMediation.initTest(activity, gameId);
    }

    public static void showBanner(@NonNull Activity activity, @NonNull String adLocation) {
        GarmeDexMediation.showBanner(activity, adLocation);
    }

    public static void showBanner(@NonNull Activity activity, @NonNull String adLocation, int bannerPosition, int bannerSize) {
        // Ints are enum ordinals; an index outside either enum's range throws
        // ArrayIndexOutOfBoundsException.
        GarmeDexMediation.showBanner(activity, adLocation, BannerPosition.values()[bannerPosition], BannerSize.values()[bannerSize]);
    }

    public static void hideBanner(@NonNull Activity activity) {
        GarmeDexMediation.hideBanner(activity);
    }

    public static void showInterstitial(@NonNull Activity activity, @Nullable String adLocation) {
        GarmeDexMediation.showInterstitial(activity, adLocation);
    }

    public static void showVideo(@NonNull Activity activity, @Nullable String adLocation) {

    }

    public static void showRewardedVideo(@NonNull Activity activity, @Nullable String adLocation) {
        GarmeDexMediation.showRewardedVideo(activity, adLocation);
    }

    public static void pause() {
        GarmeDexMediation.pause();
    }

    public static void resume() {
        GarmeDexMediation.resume();
    }

    public static boolean isAdTypeLoaded(int ad_format) {
        // Only the upper bound is checked: an index equal to or above the number of MediationType
        // values returns false, while a negative index throws.
        return (ad_format < MediationType.values().length) ? GarmeDexMediation.isAdTypeLoaded(MediationType.values()[ad_format]) : false;
    }

    public static boolean isAdLocationCapped(String mediationLayerAdLocation, int ad_format) {
        // Unlike isAdTypeLoaded there is no range check, so ad_format must be a valid
        // MediationType ordinal.
        return GarmeDexMediation.isAdLocationCapped(mediationLayerAdLocation, MediationType.values()[ad_format]);
    }

    public static void setLogging(boolean enableLogging) {
        GarmeDexMediation.setLogging(enableLogging);
    }

    public static void setUserConsent(boolean consent) {
        // Uses the Activity stored by init, so an init overload must have run first.
        setUserConsent(unityActivity, consent);
    }

    public static void setUserConsent(Activity activity, boolean consent) {
        GarmeDexMediation.setUserConsent(activity, consent);
    }

    public static void setAutoFetch(boolean autoFetch) {
        GarmeDexMediation.setAutoFetch(autoFetch);
    }

    /**
     * Swaps the Unity receiver and re-registers the bridge without touching unityActivity, which
     * still comes from init.
     */
    public static void setListener(@NonNull UnityPluginListener unityPluginListener) {
        unityPluginListenerStatic = unityPluginListener;
        GarmeDexMediation.clearListener();
        GarmeDexMediation.addListener(LAB_CAVE_MEDIATION_LISTENER);
    }

    public static void setBannerAdPlacements(ArrayList<String> placements) {
        GarmeDexMediation.setBannerAdPlacements(placements);
    }

    public static void setInterstitialAdPlacements(ArrayList<String> placements) {
        GarmeDexMediation.setInterstitialAdPlacements(placements);
    }

    public static void setRewardedAdPlacements(ArrayList<String> placements) {
        GarmeDexMediation.setRewardedAdPlacements(placements);
    }

    /**
     * true maps to pause and false to resume, the same SDK calls the pause and resume methods
     * make.
     */
    public static void onApplicationPause(Activity activity, boolean isPause) {
        if (isPause) {
            GarmeDexMediation.pause();
        } else {
            GarmeDexMediation.resume();
        }
    }


    /**
     * Writes the SDK's static banner defaults directly; arguments are ordinals in the same
     * position-then-size order as showBanner.
     */
    public static void setBannerSettings(int bannerPosition, int bannerSize) {

        GarmeDexMediation.BANNER_SIZE = BannerSize.values()[bannerSize];
        GarmeDexMediation.BANNER_POSITION = BannerPosition.values()[bannerPosition];
    }


    /*
     * Analytics
     * */
    public static void purchaseEvent(String revenue, String currency, String productId, int quantity, String transactionId) {
        // Revenue arrives as a string and is parsed here: "4.99" becomes 4.99f, and a non-numeric
        // string throws NumberFormatException before the SDK is called.
        GarmeDexMediation.purchaseEvent(Float.valueOf(revenue), currency, productId, quantity, transactionId);
    }

    /*
     * Others
     * */
    public static String getUserId() {
        // Reads the id from the analytics singleton instead of GarmeDexMediation.
        return Analytics.INSTANCE.getUserId();
    }
}
