/*
 * Public entry point of the mediation layer, kept as a single enum instance that holds the host
 * activity, the waterfall configuration received from the server and one adapter each for banners,
 * interstitials and rewarded videos. init records the activity, starts analytics, sends the
 * placement lists and registers a consent callback. When consent is reported, getRemoteMediations
 * loads the waterfall on a worker thread, falling back to the stored copy, and
 * setUpMediationAdapters configures the providers and the requested adapters. Only then is
 * initialized set, and the show, hide, fetch and ad-status calls check that flag before doing
 * anything. Listeners registered through DelegateManager are told the outcome of initialization.
 */
package com.garmedex.mediationlayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmedex.mediationlayer.adlocations.AdLocationDataCreator;
import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.analytics.AnalyticsEvent;
import com.garmedex.mediationlayer.analytics.AnalyticsUtils;
import com.garmedex.mediationlayer.delegates.GarmeDexMediationListener;
import com.garmedex.mediationlayer.delegates.base.DelegateManager;
import com.garmedex.mediationlayer.mediationadapters.BannerMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.InterstitialMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.RewardedMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.base.MediationEventsHandler;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.mediationadapters.models.Mediations;
import com.garmedex.mediationlayer.mediationadapters.models.Rnd;
import com.garmedex.mediationlayer.network.Request;
import com.garmedex.mediationlayer.providers.base.BannerPosition;
import com.garmedex.mediationlayer.providers.base.BannerSize;
import com.garmedex.mediationlayer.providers.base.ClazzesMediation;
import com.garmedex.mediationlayer.providers.base.ProviderManager;
import com.garmedex.mediationlayer.providers.base.utils.ReflectionMediation;
import com.garmedex.mediationlayer.providers.extras.InterstitialProviderNoOp;
import com.garmedex.mediationlayer.test.views.GarmeDexMediationTestActivityView;
import com.garmedex.mediationlayer.utils.Logger;
import com.garmedex.mediationlayer.utils.MediationSharedPreferences;
import com.garmedex.mediationlayer.utils.PreConditions;
import com.garmedex.mediationlayer.utils.UserConsent;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public enum GarmeDexMediationObject {
    @SuppressLint("StaticFieldLeak") INSTANCE;

    private static final boolean DEFAULT_AUTOFETCH = true;

    //set banner size and position
    @Nullable
    public static BannerSize BANNER_SIZE = BannerSize.SMART_BANNER;
    @Nullable
    public static BannerPosition BANNER_POSITION = BannerPosition.BOTTOM;

    /**
     * Starts as true and is only read and written through isGdprApply and setGdprApply here.
     */
    private boolean gdprApply = true;

    /**
     * Sent along with the placement registration in init and with the error report when the remote
     * waterfall request fails.
     */
    @NonNull
    private static final String VERSION = "v2.12.0";
    private static final String VERSIONCODE = String.valueOf(212000);

    /**
     * Null until init or setUserConsent(Activity, boolean) assigns it; preference reads, the
     * consent dialog, the fetch in isAdTypeLoaded and the adapter init calls all rely on it.
     */
    private Activity activity;

    /**
     * Volatile because the worker thread in getRemoteMediations replaces it while other threads,
     * such as the one running initTest, read it; it starts as an empty Mediations so early reads
     * do not see null.
     */
    private volatile Mediations remoteMediations = new Mediations();

    /**
     * Created once, on the first setUpMediationAdapters run; its null check also limits the START
     * analytics event and the "executed" check to that first run.
     */
    private MediationEventsHandler mediationEventsHandler;

    private final BannerMediationAdapter bannerMediationAdapter = new BannerMediationAdapter();
    private final InterstitialMediationAdapter interstitialMediationAdapter = new InterstitialMediationAdapter();
    private final RewardedMediationAdapter rewardedMediationAdapter = new RewardedMediationAdapter();

    private final AdLocationDataCreator placementsData = new AdLocationDataCreator();


    /**
     * Holds the same three adapter instances as the fields above, in a fixed order, so pause and
     * resume can loop over them.
     */
    private final MediationAdapter[] mediationAdapters = new MediationAdapter[]{bannerMediationAdapter, interstitialMediationAdapter, rewardedMediationAdapter};

    /**
     * Volatile because the worker thread sets it while public calls read it on other threads; it
     * is true only after the adapters were set up from either the remote or the stored waterfall.
     */
    private volatile boolean initialized = false;
    private boolean autoFetch = DEFAULT_AUTOFETCH;

    /**
     * Created eagerly, so init normally takes the setDelegate branch; init and
     * setUserConsent(Activity, boolean) build a new one only if this is null.
     */
    private UserConsent userConsentObj = new UserConsent();
    /**
     * Initializes the mediation for the given ad formats once the user consent is set.
     *
     * @param activity app activity
     */
    public void init(@NonNull final Activity activity,
              @NonNull final String appId,
              @NonNull final GarmeDexMediation.AD_FORMAT... adFormats) {



        // The first calls store the activity and wait for consent; once initialized is true, a
        // later init only sets up adapters for formats that are not yet initialized, reusing the
        // waterfall already loaded.
        if (!initialized) {
            PreConditions.check(activity);
            this.activity = activity;

            PreConditions.checkAppId(appId);

            // Analytics keeps the app id given here, and requestWf reads it back through getAppId
            // when it starts the waterfall fetch.
            Analytics.INSTANCE.init(activity.getApplicationContext(), appId);

            AnalyticsUtils.INSTANCE.init(activity, GarmeDexMediationObject.this, adFormats);

            // Sends the lists given to the placement setters; those setters store changes only
            // while initialized is false.
            placementsData.sendPlacements(appId, VERSION);

            // Both branches register the same callback, which starts the waterfall fetch whatever
            // consent value it receives, so loading never begins before consent is reported.
            if (userConsentObj == null) {
                userConsentObj = new UserConsent(new UserConsent.ConsentDelegate() {
                    @Override
                    public void consentSetted(Boolean hasConsent) {
                        getRemoteMediations(activity, appId, adFormats);
                    }
                });
            } else {
                userConsentObj.setDelegate(new UserConsent.ConsentDelegate() {
                    @Override
                    public void consentSetted(Boolean hasConsent) {
                        getRemoteMediations(activity, appId, adFormats);
                    }
                });
            }
        } else {
            setUpMediationAdapters(adFormats);
        }
    }

    /**
     * Needs init to have run first, because activity and the app id stored in Analytics are read
     * here. If consent was not yet set in this session and the stored "info_consent" value is "3",
     * only the consent dialog is shown. Otherwise consent is marked as set, set to true only when
     * the stored value is "1", and the waterfall fetch starts.
     */
    public void requestWf(final GarmeDexMediation.AD_FORMAT... adFormats ){

        if (!userConsentObj.isConsentSetted() && MediationSharedPreferences.getStringValue("info_consent", activity).equals("3")) {

            userConsentObj.showDialogUserConsent(activity);

        } else {

            userConsentObj.setConsentSetted(true);

            userConsentObj.setUserConsent(MediationSharedPreferences.getStringValue("info_consent", activity).equals("1"), activity);

            getRemoteMediations(activity, Analytics.INSTANCE.getAppId(), adFormats);

        }

    }

    /**
     * Displays a banner ad within the specified CommonBanner view object
     *
     * @param commonBannerView Null not allowed.
     * @param adLocationName   Null allowed.
     */
    public void showBanner(@NonNull final GarmeDexMediationBannerView commonBannerView, final @Nullable String adLocationName) {

        // Does nothing before initialization; the banner work is posted to the view, so it runs on
        // the UI thread, and the location name is checked inside that runnable.
        if (PreConditions.checkInitialized(initialized)) {

            PreConditions.check(commonBannerView);
            commonBannerView.post(new Runnable() {
                @Override
                public void run() {

                    String adLocationNameChecked = PreConditions.checkAdLocation(adLocationName);
                    bannerMediationAdapter.show(commonBannerView, adLocationNameChecked);

                }
            });

        }
    }

    /**
     * Displays a banner ad on the specified Activity.
     *
     * @param activity       Null not allowed.
     * @param adLocationName Null allowed.
     */
    public void showBanner(@NonNull final Activity activity, final @Nullable String adLocationName) {

        // runOnUiThread runs the banner work at once when called on the UI thread and otherwise
        // queues it there.
        if (PreConditions.checkInitialized(initialized)) {

            PreConditions.check(activity);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    String adLocationNameChecked = PreConditions.checkAdLocation(adLocationName);
                    bannerMediationAdapter.show(activity, adLocationNameChecked);

                }
            });
        }
    }

    /**
     * Hide the banner ad contained in the specified CommonBanner view object
     *
     * @param commonBannerView Null not allowed.
     */
    public void hideBanner(@NonNull final GarmeDexMediationBannerView commonBannerView) {

        // Hiding follows the same rules as showBanner: ignored before initialization and posted to
        // the view's UI thread.
        if (PreConditions.checkInitialized(initialized)) {

            PreConditions.check(commonBannerView);
            commonBannerView.post(new Runnable() {
                @Override
                public void run() {

                    bannerMediationAdapter.hide(commonBannerView);

                }
            });

        }
    }

    /**
     * Hide the banner ad contained in the specified Activity
     *
     * @param activity Null not allowed
     */
    public void hideBanner(@NonNull final Activity activity) {

        // Ignored before initialization; the hide runs through runOnUiThread like the activity
        // overload of showBanner.
        if (PreConditions.checkInitialized(initialized)) {
            PreConditions.check(activity);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bannerMediationAdapter.hide(activity);
                }
            });

        }

    }

    /**
     * Displays an interstitial.
     *
     * @param activity       application context is not allowed.
     * @param adLocationName null is allowed
     */
    public void showInterstitial(@NonNull final Activity activity, @Nullable final String adLocationName) {

        // Unlike the banner calls, the interstitial is shown on the calling thread, with no
        // posting to the UI thread here.
        if (PreConditions.checkInitialized(initialized)) {

            PreConditions.check(activity);
            final String adLocationNameChecked = PreConditions.checkAdLocation(adLocationName);
            interstitialMediationAdapter.show(activity, adLocationNameChecked);

        }

    }


    /**
     * Displays a rewarded video ad for the optional placement.
     *
     * @param activity    application context is not allowed.
     * @param zoneId null is allowed.
     */
    public void showRewardedVideo(@NonNull final Activity activity, @Nullable final String zoneId) {

        // The zone id goes through the same checkAdLocation call used for ad location names.
        if (PreConditions.checkInitialized(initialized)) {

            PreConditions.check(activity);
            final String zoneIdChecked = PreConditions.checkAdLocation(zoneId);
            rewardedMediationAdapter.show(activity, zoneIdChecked);

        }

    }

    /**
     * Pauses all mediation adapters
     */
    public void pause() {
        // Not gated on initialized; every one of the three adapters is paused, whichever formats
        // were requested in init.
        for (MediationAdapter adapter : mediationAdapters) {
            adapter.pause();
        }
    }

    /**
     * Resumes all mediation adapters
     */
    public void resume() {
        for (MediationAdapter adapter : mediationAdapters) {
            adapter.resume();
        }
    }

    /**
     * Checks whether an ad of the given type is loaded.
     *
     * @param mediationType MediationType Types
     * @return true if loaded, false otherwise
     * @see MediationType
     */
    public boolean isAdTypeLoaded(@NonNull final MediationType mediationType) {

        // Once initialized, BANNER always reports true and the other two ask their adapters. When
        // not initialized, or for VIDEO, AUTO, IAP or UNKNOWN, the call reaches fetch and returns
        // false; fetch returns early unless initialized and only handles the three ad types.
        if (PreConditions.checkInitialized(initialized)) {

            switch (mediationType) {
                case BANNER:
                    return true;
                case INTERSTITIAL:
                    return interstitialMediationAdapter.isLoaded();
                case REWARDED_VIDEO:
                    return rewardedMediationAdapter.isLoaded();
                default:
                    break;
            }
        }
        fetch(getMediationActivity(), mediationType);
        return false;
    }

    /**
     * True if a given add location is capped (meaning the ad won't show).
     *
     * @param adLocationName ad location set in the dashboard
     * @param mediationType  MediationType Types
     * @return true if capped, false otherwise
     * @see MediationType
     */
    public boolean isAdLocationCapped(@NonNull final String adLocationName, @NonNull final MediationType mediationType) {

        // Reports false before initialization and for any type other than the three ad formats.
        if (PreConditions.checkInitialized(initialized)) {

            switch (mediationType) {
                case INTERSTITIAL:
                    return interstitialMediationAdapter.isAdLocationCapped(adLocationName);
                case REWARDED_VIDEO:
                    return rewardedMediationAdapter.isAdLocationCapped(adLocationName);
                case BANNER:
                    return bannerMediationAdapter.isAdLocationCapped(adLocationName);
                default:
                    break;
            }
        }

        return false;
    }

    /**
     * Maps the type to its adapter and hands it to internalFetch together with the given activity.
     */
    private void fetch(@NonNull final Activity activity, @NonNull final MediationType mediationType) {

        if (PreConditions.checkInitialized(initialized)) {

            switch (mediationType) {
                case BANNER:
                    internalFetch(bannerMediationAdapter, MediationType.BANNER, activity);
                    break;
                case INTERSTITIAL:
                    internalFetch(interstitialMediationAdapter, MediationType.INTERSTITIAL, activity);
                    break;
                case REWARDED_VIDEO:
                    internalFetch(rewardedMediationAdapter, MediationType.REWARDED_VIDEO, activity);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Opens the mediation test screen
     *
     * @param activity activity
     */
    public void initTest(@NonNull final Activity activity, @NonNull String logTag) {
        // Passes the waterfall held at this moment and the three adapters to the test screen; it
        // is not gated on initialized, so before loading finishes the waterfall is the empty
        // default.
        GarmeDexMediationTestActivityView.start(activity, logTag, true, false, remoteMediations, bannerMediationAdapter, interstitialMediationAdapter, rewardedMediationAdapter);
    }

    /**
     * Enables or disables logging
     *
     * @param statusLog true to print logs, false otherwise
     */
    public void setLogging(boolean statusLog) {
        Logger.INSTANCE.setLogging(statusLog);
    }

    /**
     * Sets the auto fetch flag
     * The default value is true
     */
    public void setAutoFetch(boolean autoFetch) {
        this.autoFetch = autoFetch;
    }

    /**
     * API returns
     *
     * @return mediation library version code
     */
    public @NonNull
    String getVersionCode() {
        return VERSIONCODE;
    }

    /**
     * API returns
     *
     * @return mediation library version
     */
    public @NonNull
    String getVersion() {
        return VERSION;
    }

    /**
     * @return true if GarmeDexMediation was initialized, false otherwise
     */
    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Register a GarmeDexMediationListener to receive all events from GarmeDexMediation.
     * <p>
     * You can unregister a listener using {@link #removeListener(GarmeDexMediationListener)}
     *
     * @param garmeDexMediationListener GarmeDexMediationListener
     */
    public void addListener(@NonNull final GarmeDexMediationListener garmeDexMediationListener) {
        DelegateManager.INSTANCE.addListener(garmeDexMediationListener);
    }

    /**
     * Unregister a GarmeDexMediationListener to stop receiving GarmeDexMediation events.
     * <p>
     * You can register a listener using {@link #addListener(GarmeDexMediationListener)}
     *
     * @param garmeDexMediationListener GarmeDexMediationListener
     */
    public void removeListener(@NonNull final GarmeDexMediationListener garmeDexMediationListener) {
        DelegateManager.INSTANCE.removeListener(garmeDexMediationListener);
    }

    /**
     * Clears all registered listeners
     */
    public void clearListener() {
        DelegateManager.INSTANCE.clearListener();
    }


    /**
     * Set banner ad placements
     *
     * @param placements ad location name in dashboard
     */
    public void setBannerAdPlacements(final ArrayList<String> placements) {
        // While initialized is false the list is stored in placementsData for init to send;
        // afterwards the call is only logged.
        if (!initialized) {
            placementsData.setBannerAdPlacements(placements);
        } else {
            Logger.INSTANCE.D("GarmeDexMediation is already initialized, add the placements before");
        }
    }

    /**
     * Set interstitial ad placements.
     *
     * @param placements ad location name in dashboard
     */
    public void setInterstitialAdPlacements(final ArrayList<String> placements) {
        if (!initialized) {
            placementsData.setInterstitialAdPlacements(placements);
        } else {
            Logger.INSTANCE.D("GarmeDexMediation is already initialized, add the placements before");
        }
    }

    /**
     * Set rewarded video ad placements.
     *
     * @param placements ad location name in dashboard
     */
    public void setRewardedAdPlacements(final ArrayList<String> placements) {
        if (!initialized) {
            placementsData.setRewardedAdPlacements(placements);
        } else {
            Logger.INSTANCE.D("GarmeDexMediation is already initialized, add the placements before");
        }

    }

    /**
     * @param userConsent Enable/Disable user consent
     */
    public void setUserConsent(boolean userConsent) {

        // Uses the activity stored by init, so this overload needs init to have run first.
        setUserConsent(activity, userConsent);

    }

    /**
     * Replaces the stored activity with currentActivity, marks consent as set and stores the
     * value. It then creates a new instance of each provider class listed by ClazzesMediation
     * through reflection and passes the value on; classes that cannot be found, accessed or
     * instantiated are skipped.
     */
    public void setUserConsent(Activity currentActivity, boolean userConsent) {

        if (userConsentObj == null) {
            userConsentObj = new UserConsent();
        }

        activity = currentActivity;

        userConsentObj.setConsentSetted(true);
        userConsentObj.setUserConsent(userConsent, activity);

        for (String mediationName : ClazzesMediation.getMediationsClazzes()) {
            try {
                ProviderManager providerManager = (ProviderManager) ReflectionMediation.newInstance(mediationName);
                providerManager.setUserConsent(userConsent);

            } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
                // providers that cannot be loaded are skipped
            }
        }
    }

    /**
     * Returns the value last stored by setUserConsent or requestWf on the consent object.
     */
    public boolean getUserConsent() {
        return userConsentObj.isUserConsent();
    }

    /**
     * @return true if GDPR applies, false otherwise
     */
    public boolean isGdprApply() {
        return this.gdprApply;
    }

    /**
     * @param gdprApply true if GDPR applies, false otherwise
     */
    public void setGdprApply(boolean gdprApply) {
        this.gdprApply = gdprApply;
    }

    /**
     * @return activity set on init
     */
    public Activity getMediationActivity() {
        return activity;
    }

    /**
     * Registers a purchase IAP
     *
     * @param revenue
     * @param currency
     * @param productId
     * @param quantity
     * @param orderId
     */
    public void purchaseEvent(final Float revenue, final String currency, final String productId, final Integer quantity, final String orderId) {

        // revenue and quantity must be non-null because toString is called on them; the attributes
        // go out in this fixed order.
        final List<Pair<String, String>> attributes = new ArrayList<>();

        attributes.add(new Pair<>("revenue", revenue.toString()));
        attributes.add(new Pair<>("currency", currency));
        attributes.add(new Pair<>("product_id", productId));
        attributes.add(new Pair<>("quantity", quantity.toString()));
        attributes.add(new Pair<>("order_id", orderId));

        Analytics.INSTANCE.send(new InterstitialProviderNoOp(), AnalyticsEvent.IAP,
                "iap", attributes);

    }

    /**
     * Runs on a new thread so the blocking Request calls stay off the main thread. Order: fetch
     * the remote waterfall, set up adapters, then set initialized; on IOException, report the
     * error, load the stored waterfall and do the same. If that also fails, initialized becomes
     * false. In each of these paths listeners are notified with the final flag.
     */
    private void getRemoteMediations(@NonNull final Activity activity, @NonNull final String appId, final GarmeDexMediation.AD_FORMAT... adFormats) {

        // Request mediations from server
        new Thread(new Runnable() {

            @Override
            public void run() {

                try {

                    remoteMediations = Request.getMediations(appId, "", activity);

                    setUpMediationAdapters(adFormats);

                    // Set only after setUpMediationAdapters returns, so calls gated on the flag do
                    // not run before the adapters received their waterfall.
                    initialized = true;

                } catch (IOException e) {

                    try {

                        Logger.INSTANCE.debug("Waterfall error");

                        // The error report carries the app id, the library version and the device
                        // SDK level as a string.
                        Request.postError(appId, VERSION, Build.VERSION.SDK_INT + "");

                        //on error fall back to the stored waterfall
                        remoteMediations = Request.getMediationsStored(activity);

                        setUpMediationAdapters(adFormats);

                        initialized = true;

                    } catch (IOException e1) {

                        // Set explicitly so notifyOnInit below reports the failure.
                        initialized = false;

                        e1.printStackTrace();
                    }
                }

                Logger.INSTANCE.D("Init:", initialized);

                // Listeners are notified on this worker thread, not on the main thread.
                DelegateManager.INSTANCE.notifyOnInit(initialized);

            }
        }).start();
    }

    /**
     * Runs on the worker thread during the first load, or on the caller's thread when init is
     * called again after initialization; loops, the waterfall flag, rnd and the provider map are
     * all read from the current remoteMediations.
     */
    private void setUpMediationAdapters(GarmeDexMediation.AD_FORMAT... adFormats) {

        final int loops = this.remoteMediations.getLoops();
        final boolean waterFalls = this.remoteMediations.getWaterFalls();

        final Rnd rnd = this.remoteMediations.isRnd();

        final Map mediations = this.remoteMediations.getMediations();

        //initialize mediation adapters (only once)

        Logger.INSTANCE.debug("Mediation initiated");

        if (mediationEventsHandler == null) {

            Analytics.INSTANCE.send(new InterstitialProviderNoOp(), AnalyticsEvent.START);

            int executed = MediationSharedPreferences.getIntValue("executed", INSTANCE.getMediationActivity());

            // INIT is sent only when the stored "executed" value is exactly 3, after which the
            // stored value is set to 1.
            if (executed == 3) {
                Analytics.INSTANCE.send(new InterstitialProviderNoOp(), AnalyticsEvent.INIT);
                MediationSharedPreferences.storeInt("executed", 1, INSTANCE.getMediationActivity());
            }

            // A single events handler is shared by the three adapters and passed to each setUp
            // call below.
            mediationEventsHandler = new MediationEventsHandler<>(bannerMediationAdapter, interstitialMediationAdapter, rewardedMediationAdapter);
        }

        // For each provider class, the singleton is fetched through its static getInstance, its
        // "name" field is read from its superclass, and the config map stored under that name is
        // assigned; a name missing from the map leaves config null. Any exception skips that
        // provider.
        for (String mediationName : ClazzesMediation.getMediationsClazzes()) {
            try {
                Class<?> clazz = Class.forName(mediationName);
                Method method = clazz.getMethod("getInstance");
                Object manager = method.invoke(null);
                String name = (String) ReflectionMediation.getImp(manager, (manager.getClass().getSuperclass()), "name");
                ((ProviderManager) manager).config = (HashMap) mediations.get(name);
            } catch (Exception e) {
                // providers that cannot be configured are skipped
            }
        }

        // A format is set up only if it was requested and its adapter is not yet initialized;
        // setUp runs on this thread, while init is posted to the main looper because this method
        // may be running on the worker thread.
        if (Arrays.asList(adFormats).contains(GarmeDexMediation.AD_FORMAT.INTERSTITIAL) && !interstitialMediationAdapter.initialized) {
            interstitialMediationAdapter.setUp(ClazzesMediation.getInterVideoClazzes(), remoteMediations.getMediationInterstitials(), rnd.getInterstitialRnd(), loops, waterFalls, mediationEventsHandler);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    interstitialMediationAdapter.init(activity);
                    Logger.INSTANCE.debug("Interstitial initiated");
                }
            });
        }

        if (Arrays.asList(adFormats).contains(GarmeDexMediation.AD_FORMAT.REWARDED_VIDEO) && !rewardedMediationAdapter.initialized) {
            rewardedMediationAdapter.setUp(ClazzesMediation.getRewardedClazzes(), remoteMediations.getMediationRewardedVideos(), rnd.getRewardedRnd(), loops, waterFalls, mediationEventsHandler);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    rewardedMediationAdapter.init(activity);
                    Logger.INSTANCE.debug("Rewarded initiated");
                }
            });
        }

        // Unlike the other two formats, banners get no init here; the only init call for them
        // shown here is through fetch and internalFetch.
        if (Arrays.asList(adFormats).contains(GarmeDexMediation.AD_FORMAT.BANNER) && !bannerMediationAdapter.initialized) {
            bannerMediationAdapter.setUp(ClazzesMediation.getBannerClazzes(), remoteMediations.getMediationBanners(), rnd.getBannerRnd(), loops, waterFalls, mediationEventsHandler);
            Logger.INSTANCE.debug("Banner initiated");
        }

    }

    /**
     * Logs the type and calls the adapter's init with the given activity; mediationType is used
     * only in the log message.
     */
    private void internalFetch(@NonNull final MediationAdapter mediationAdapter, @NonNull final MediationType mediationType, @NonNull final Activity activity) {
        Logger.INSTANCE.d("Fetching " + mediationType);
        mediationAdapter.init(activity);
    }

    @NonNull
    public static List<Config> getMediationConfigList(@NonNull final JSONArray mediationConfigs) {
        final List<Config> configList = new ArrayList<>();

        try {
            for (int k = 0; k < mediationConfigs.length(); k++) {
                final JSONObject mediationConfig = mediationConfigs.getJSONObject(k);
                final Iterator<String> keys = mediationConfig.keys();
                final HashMap<String, Object> configuration = new HashMap<>();
                int name = UNDEFINED;

                while (keys.hasNext()) {
                    final String key = keys.next();
                    final String value = mediationConfig.getString(key);
                    if ("name".equals(key)) {
                        name = Integer.parseInt(value);
                    } else {
                        configuration.put(key, value);
                    }
                }

                if (name != UNDEFINED) {
                    configList.add(new Config(name, configuration));
                }
            }
        } catch (Exception e) {
            // malformed entries end the parsing; configs read so far are returned
        }

        return configList;
    }

    /**
     * Marks an entry without a name; a name given explicitly as "-1" is skipped the same way.
     */
    private static final int UNDEFINED = -1;
}
