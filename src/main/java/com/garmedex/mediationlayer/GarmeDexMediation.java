package com.garmedex.mediationlayer;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmedex.mediationlayer.delegates.GarmeDexMediationListener;
import com.garmedex.mediationlayer.providers.base.BannerPosition;
import com.garmedex.mediationlayer.providers.base.BannerSize;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class GarmeDexMediation {

    /** Used to define which ad format you would like to add to an init */
    public enum AD_FORMAT {
        /** Defines a rewardedVideo ad format */
        REWARDED_VIDEO("rewardedVideo"),
        /** Defines an interstitial ad format */
        INTERSTITIAL("interstitial"),
        /** Defines a banner ad format */
        BANNER("banner");

        private String mValue;

        AD_FORMAT(String value) {
            mValue = value;
        }

        @Override
        public String toString() {
            return mValue;
        }
    }

    public static BannerSize BANNER_SIZE = BannerSize.SMART_BANNER;
    public static BannerPosition BANNER_POSITION = BannerPosition.BOTTOM;

    /**
     * The initialization API that any other API requires to be called first.
     * Initializes the banner, interstitial and rewarded video formats.
     *
     * @param activity An instance of the main activity of the app
     * @param appKey The app key owned by the publisher
     */
    public static void init(@NonNull final Activity activity, @NonNull final String appKey) {
        GarmeDexMediationObject.INSTANCE.init(activity, appKey, AD_FORMAT.BANNER, AD_FORMAT.INTERSTITIAL, AD_FORMAT.REWARDED_VIDEO);
    }

    /**
     * The initialization API that any other API requires to be called first.
     *
     * @param activity An instance of the main activity of the app
     * @param appKey The app key owned by the publisher
     *
     * @param adFormats AD_FORMATs used by the developer
     */
    public static void init(@NonNull final Activity activity, @NonNull final String appKey, final AD_FORMAT... adFormats) {
        GarmeDexMediationObject.INSTANCE.init(activity, appKey, adFormats);
    }

    /**
     * The banner ad API will show a banner ad to the user.
     *
     * @param bannerView An instance of {@link GarmeDexMediationBannerView}
     * @param placementId The placementId
     * @param bannerSize An instance of {@link BannerSize}
     */
    public static void showBanner(@NonNull final GarmeDexMediationBannerView bannerView,
                                  @Nullable final String placementId,
                                  @NonNull final BannerSize bannerSize) {
        GarmeDexMediationObject.BANNER_SIZE = bannerSize;
        GarmeDexMediationObject.BANNER_POSITION = BANNER_POSITION;
        GarmeDexMediationObject.INSTANCE.showBanner(bannerView, placementId);
    }

    /**
     * The banner ad API will show a banner ad to the user.
     *
     * @param bannerView An instance of {@link GarmeDexMediationBannerView}
     * @param placementId The placementId
     * @param bannerPosition An instance of {@link BannerPosition}
     */
    public static void showBanner(@NonNull final GarmeDexMediationBannerView bannerView,
                                  @Nullable final String placementId,
                                  @NonNull final BannerPosition bannerPosition) {
        GarmeDexMediationObject.BANNER_SIZE = BANNER_SIZE;
        GarmeDexMediationObject.BANNER_POSITION = bannerPosition;
        GarmeDexMediationObject.INSTANCE.showBanner(bannerView, placementId);
    }

    /**
     * The banner ad API will show a banner ad to the user.
     *
     * @param bannerView An instance of {@link GarmeDexMediationBannerView}
     * @param placementId The placementId
     * @param bannerPosition An instance of {@link BannerPosition}
     * @param bannerSize An instance of {@link BannerSize}
     */
    public static void showBanner(@NonNull final GarmeDexMediationBannerView bannerView,
                                  @Nullable final String placementId,
                                  @NonNull final BannerPosition bannerPosition,
                                  @NonNull final BannerSize bannerSize) {
        GarmeDexMediationObject.BANNER_SIZE = bannerSize;
        GarmeDexMediationObject.BANNER_POSITION = bannerPosition;
        GarmeDexMediationObject.INSTANCE.showBanner(bannerView, placementId);
    }

    /**
     * Gets the current version code of the SDK.
     *
     * @return returns 6 digit build version
     */
    @NonNull
    public static String getVersionCode(){
        return String.valueOf(212000);
    }

    /**
     * The banner ad API will show a banner ad to the user.
     *
     * @param bannerView An instance of {@link GarmeDexMediationBannerView}
     * @param placementId The placementId
     */
    public static void showBanner(@NonNull final GarmeDexMediationBannerView bannerView,
                                  @Nullable final String placementId) {
        GarmeDexMediationObject.BANNER_SIZE = BANNER_SIZE;
        GarmeDexMediationObject.BANNER_POSITION = BANNER_POSITION;
        GarmeDexMediationObject.INSTANCE.showBanner(bannerView, placementId);
    }

    /**
     * The banner ad API will show a banner ad to the user.
     *
     * @param activity An instance of {@link Activity}
     * @param placementId The placementId
     * @param bannerSize An instance of {@link BannerSize}
     */
    public static void showBanner(@NonNull final Activity activity,
                                  @Nullable final String placementId,
                                  @NonNull final BannerSize bannerSize) {
        GarmeDexMediationObject.BANNER_SIZE = bannerSize;
        GarmeDexMediationObject.BANNER_POSITION = BANNER_POSITION;
        GarmeDexMediationObject.INSTANCE.showBanner(activity, placementId);
    }

    /**
     * The banner ad API will show a banner ad to the user.
     *
     * @param activity An instance of {@link Activity}
     * @param placementId The placementId
     * @param bannerPosition An instance of {@link BannerPosition}
     */
    public static void showBanner(@NonNull final Activity activity,
                                  @Nullable final String placementId,
                                  @NonNull final BannerPosition bannerPosition) {
        GarmeDexMediationObject.BANNER_SIZE = BANNER_SIZE;
        GarmeDexMediationObject.BANNER_POSITION = bannerPosition;
        GarmeDexMediationObject.INSTANCE.showBanner(activity, placementId);
    }

    /**
     * The banner ad API will show a banner ad to the user.
     *
     * @param activity An instance of {@link Activity}
     * @param placementId The placementId
     * @param bannerPosition An instance of {@link BannerPosition}
     * @param bannerSize An instance of {@link BannerSize}
     */
    public static void showBanner(@NonNull final Activity activity,
                                  @Nullable final String placementId,
                                  @NonNull final BannerPosition bannerPosition,
                                  @NonNull final BannerSize bannerSize) {
        GarmeDexMediationObject.BANNER_SIZE = bannerSize;
        GarmeDexMediationObject.BANNER_POSITION = bannerPosition;
        GarmeDexMediationObject.INSTANCE.showBanner(activity, placementId);
    }

    /**
     * The banner ad API will show a banner ad to the user.
     *
     * @param activity An instance of the main activity of the app
     * @param placementId The placementId
     */
    public static void showBanner(@NonNull final Activity activity, @Nullable final String placementId) {
        GarmeDexMediationObject.BANNER_SIZE = BANNER_SIZE;
        GarmeDexMediationObject.BANNER_POSITION = BANNER_POSITION;
        GarmeDexMediationObject.INSTANCE.showBanner(activity, placementId);
    }

    /**
     * This API removes banner on top of the given GarmeDexMediationBannerView
     *
     * @param bannerView An instance of {@link GarmeDexMediationBannerView}
     */
    public static void hideBanner(@NonNull final GarmeDexMediationBannerView bannerView) {
        GarmeDexMediationObject.INSTANCE.hideBanner(bannerView);
    }

    /**
     * This API hides banner
     *
     * @param activity An instance of the main activity of the app
     */
    public static void hideBanner(@NonNull final Activity activity) {
        GarmeDexMediationObject.INSTANCE.hideBanner(activity);
    }

    /**
     * The interstitial ad API will show an interstitial ad to the user.
     *
     * @param activity An instance of the main activity of the app
     * @param placementId The placementId
     */
    public static void showInterstitial(@NonNull final Activity activity, @Nullable final String placementId) {
        GarmeDexMediationObject.INSTANCE.showInterstitial(activity, placementId);
    }

    /**
     * The rewarded video ad API will show a rewarded video ad to the user.
     *
     * @param activity An instance of the main activity of the app
     * @param placementId The placementId
     */
    public static void showRewardedVideo(@NonNull final Activity activity, @Nullable final String placementId) {
        GarmeDexMediationObject.INSTANCE.showRewardedVideo(activity, placementId);
    }

    /**
     * The pause API should be called from the app lifecycle when the app is paused.
     */
    public static void pause() {
        GarmeDexMediationObject.INSTANCE.pause();
    }

    /**
     * The resume API should be called from the app lifecycle when the app is resumed.
     */
    public static void resume() {
        GarmeDexMediationObject.INSTANCE.resume();
    }

    /**
     * This API returns a boolean that informs if an ad is loaded, possible values comes from
     * {@link MediationType}
     *
     * @param mediationType Defines ad format
     * @return A boolean that informs if an ad is loaded
     */
    public static boolean isAdTypeLoaded(@NonNull final MediationType mediationType) {
        return GarmeDexMediationObject.INSTANCE.isAdTypeLoaded(mediationType);
    }

    /**
     * This API returns a boolean depending on if the location is capped or not
     *
     * @param location The location
     * @param mediationType Defines ad format
     * @return A boolean that informs if an ad is capped
     */
    public static boolean isAdLocationCapped(@NonNull final String location, @NonNull final MediationType mediationType) {
        return GarmeDexMediationObject.INSTANCE.isAdLocationCapped(location, mediationType);
    }

    /**
     * The initialization API for test mode.
     *
     * @param activity An instance of the main activity of the app
     * @param appKey The app key owned by the publisher
     */
    public static void initTest(@NonNull final Activity activity, @NonNull final String appKey) {
        GarmeDexMediationObject.INSTANCE.initTest(activity, appKey);
    }

    /**
     * This API enables or disables the mediation logging.
     *
     * @param isLoggingEnabled Enables SDK logs
     */
    public static void setLogging(boolean isLoggingEnabled) {
        GarmeDexMediationObject.INSTANCE.setLogging(isLoggingEnabled);
    }

    /**
     * Disables/ enables auto fetch of ads.
     *
     * @param autoFetch A flag for auto fetch
     */
    public static void setAutoFetch(boolean autoFetch) {
        GarmeDexMediationObject.INSTANCE.setAutoFetch(autoFetch);
    }

    /**
     * Get the current version of the Mediation SDK.
     *
     * @return version string
     */
    @NonNull
    public static String getVersion() {
        return GarmeDexMediationObject.INSTANCE.getVersion();
    }

    /**
     * @return true if library correctly Initialized, otherwise false
     */
    public static boolean isInitialized() {
        return GarmeDexMediationObject.INSTANCE.isInitialized();
    }

    /**
     * This API is used by the developer to add a listener for ad or initialization events.
     *
     * @param listener An implementation of {@link GarmeDexMediationListener}
     */
    public static void addListener(@NonNull final GarmeDexMediationListener listener) {
        GarmeDexMediationObject.INSTANCE.addListener(listener);
    }

    /**
     * This API removes the given listener.
     *
     * @param listener An implementation of {@link GarmeDexMediationListener}
     */
    public static void removeListener(@NonNull final GarmeDexMediationListener listener) {
        GarmeDexMediationObject.INSTANCE.removeListener(listener);
    }

    /**
     * This API clears previously assigned listeners.
     */
    public static void clearListener() {
        GarmeDexMediationObject.INSTANCE.clearListener();
    }

    public static void setBannerAdPlacements(ArrayList<String> placements) {
        GarmeDexMediationObject.INSTANCE.setBannerAdPlacements(placements);
    }

    public static void setInterstitialAdPlacements(ArrayList<String> placements) {
        GarmeDexMediationObject.INSTANCE.setInterstitialAdPlacements(placements);
    }

    public static void setRewardedAdPlacements(ArrayList<String> placements) {
        GarmeDexMediationObject.INSTANCE.setRewardedAdPlacements(placements);
    }

    public static boolean getUserConsent() {
        return GarmeDexMediationObject.INSTANCE.getUserConsent();
    }

    public static void setUserConsent(Activity activity, boolean state) {
        GarmeDexMediationObject.INSTANCE.setUserConsent(activity, state);
    }

    public static void purchaseEvent(Float price, String currency, String productId, String transactionId) {
        purchaseEvent(price, currency, productId, 1, transactionId);
    }

    public static void purchaseEvent(Float price, String currency, String productId, Integer quantity, String transactionId) {
        GarmeDexMediationObject.INSTANCE.purchaseEvent(price, currency, productId, quantity, transactionId);
    }
}
