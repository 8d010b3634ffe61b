package com.ixdanix.spilsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;
import com.evernote.android.job.JobManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixdanix.spilsdk.callbacks.DailyBonusCallbacks;
import com.ixdanix.spilsdk.callbacks.IAPCallbacks;
import com.ixdanix.spilsdk.callbacks.RewardCallbacks;
import com.ixdanix.spilsdk.callbacks.SplashScreenCallbacks;
import com.ixdanix.spilsdk.callbacks.UserDataCallbacks;
import com.ixdanix.spilsdk.events.Event;
import com.ixdanix.spilsdk.events.EventCallback;
import com.ixdanix.spilsdk.events.response.OverlayResponseEvent;
import com.ixdanix.spilsdk.events.response.ResponseEvent;
import com.ixdanix.spilsdk.live.LiveEventManager;
import com.ixdanix.spilsdk.models.image.ImageContext;
import com.ixdanix.spilsdk.models.reward.Reward;
import com.ixdanix.spilsdk.pushnotifications.NotificationManager;
import com.ixdanix.spilsdk.userdata.UserDataManager;
import com.ixdanix.spilsdk.utils.crashreport.CrashReportUtil;
import com.ixdanix.spilsdk.utils.images.ImageLoadCallbacks;
import com.ixdanix.spilsdk.utils.images.ImageLoaderUtil;
import com.ixdanix.spilsdk.utils.logging.LoggingUtil;
import com.ixdanix.spilsdk.utils.session.DeviceUtil;
import com.ixdanix.spilsdk.utils.storage.StorageUtil;
import com.ixdanix.spilsdk.web.WebManager;
import com.ixdanix.spilsdk.web.WebViewActivity;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.config.ConfigurationBuilder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The game SDK's centre. The first getInstance starts it: the notification jobs, the crash
 * reports, the session and the tracking of whether the game is in the foreground.
 */
public class SpilSdk {
    /**
     * Setting (a system property) with the game server's base URL; events are posted to
     * {base}/events.
     */
    public static final String SERVER_URL_SETTING = "spil.server.url";
    private static final String DEFAULT_SERVER_URL = "http://127.0.0.1:8080";
    private static final int RECENT_EVENTS_KEPT = 50;

    private static SpilSdk mInstance;

    private Context context;
    private final Gson gson = new Gson();
    private final RewardCallbacks rewardCallbacks = new RewardCallbacks();
    private final ExecutorService eventExecutor = Executors.newSingleThreadExecutor();
    private int startedActivities;

    private SpilSdk(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        start();
    }

    public static synchronized SpilSdk getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SpilSdk(context);
        } else if (mInstance.context == null) {
            mInstance.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        return mInstance;
    }

    /**
     * Drops the context the SDK holds; the next getInstance hands it a new one.
     */
    public static synchronized void resetContext() {
        if (mInstance != null) {
            mInstance.context = null;
        }
    }

    private void start() {
        DeviceUtil.startSession(context);

        JobManager.create(context).addJobCreator(new JobCreator() {
            @Override
            public Job create(String tag) {
                return NotificationManager.NotificationJob.TAG.equals(tag) ? new NotificationManager.NotificationJob() : null;
            }
        });

        if (context instanceof Application) {
            Application application = (Application) context;
            application.registerActivityLifecycleCallbacks(new ActivityCounter());
            try {
                ACRA.init(application, new ConfigurationBuilder(application)
                        .setReportSenderFactoryClasses(CrashReportUtil.Factory.class)
                        .setAlsoReportToAndroidFramework(true)
                        // its collector needs the old support library, which no registry here serves
                        .setReportField(ReportField.DISPLAY, false)
                        .build());
            } catch (Exception e) {
                LoggingUtil.e("Crash reports could not be set up: " + e);
            }
        }
    }

    public StorageUtil getStorageUtil() {
        return StorageUtil.getInstance(context);
    }

    public Gson getGson() {
        return gson;
    }

    /**
     * True while one of the game's screens is started.
     */
    public boolean isAppRunning() {
        return startedActivities > 0;
    }

    public RewardCallbacks getRewardCallbacks() {
        return rewardCallbacks;
    }

    public void requestImage(String url, int id, String imageType, ImageLoadCallbacks imageLoadCallbacks) {
        ImageLoaderUtil.getInstance(context).loadImage(url, new ImageContext(id, imageType), imageLoadCallbacks);
    }

    /**
     * Posts the event to the game server in the background, keeps it in the recent-event list once
     * sent, and hands the server's answer to the callback, if there is one.
     */
    public void trackEvent(final Event event, final EventCallback callback) {
        final Context eventContext = context;
        final JSONObject json = event.toJSON();
        eventExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject response = post(System.getProperty(SERVER_URL_SETTING, DEFAULT_SERVER_URL) + "/events", json);
                    addRecentEvent(eventContext, json);
                    processResponse(response);
                    if (callback != null) {
                        callback.onResponse(response);
                    }
                } catch (Exception e) {
                    LoggingUtil.e("Event " + event.getName() + " could not be sent: " + e);
                }
            }
        });
    }

    private static JSONObject post(String url, JSONObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
            }
            String text = bytes.toString("UTF-8").trim();
            return text.isEmpty() ? new JSONObject() : new JSONObject(text);
        } finally {
            connection.disconnect();
        }
    }

    private static void addRecentEvent(Context context, JSONObject sent) throws Exception {
        StorageUtil storage = StorageUtil.getInstance(context);
        JSONArray recent = new JSONArray(storage.getString(StorageUtil.Keys.SpilSDKRecentEventList, "[]"));
        recent.put(sent);
        while (recent.length() > RECENT_EVENTS_KEPT) {
            recent.remove(0);
        }
        storage.putString(StorageUtil.Keys.SpilSDKRecentEventList, recent.toString());
    }

    // region player data: wallet, inventory, bundles and gacha

    private UserDataCallbacks userDataCallbacks = new UserDataCallbacks();

    public UserDataCallbacks getUserDataCallbacks() {
        return userDataCallbacks;
    }

    /**
     * The game's own callbacks for changes to the player's data and their errors.
     */
    public void setUserDataCallbacks(UserDataCallbacks userDataCallbacks) {
        this.userDataCallbacks = userDataCallbacks;
    }

    public void addCurrencyToWallet(int currencyId, int amount, String reason, String reasonDetails, String location, String transactionId) {
        UserDataManager.getInstance(context).getPlayerDataManager().updateWallet(currencyId, amount, reason, reasonDetails, location, transactionId);
    }

    public void subtractCurrencyFromWallet(int currencyId, int amount, String reason, String reasonDetails, String location, String transactionId) {
        UserDataManager.getInstance(context).getPlayerDataManager().updateWallet(currencyId, -amount, reason, reasonDetails, location, transactionId);
    }

    public void addItemToInventory(int itemId, int amount, String reason, String reasonDetails, String location, String transactionId) {
        UserDataManager.getInstance(context).getPlayerDataManager().updateInventoryWithItem(itemId, amount, "add", reason, reasonDetails, location, transactionId);
    }

    public void subtractItemFromInventory(int itemId, int amount, String reason, String reasonDetails, String location, String transactionId) {
        UserDataManager.getInstance(context).getPlayerDataManager().updateInventoryWithItem(itemId, amount, "subtract", reason, reasonDetails, location, transactionId);
    }

    public void buyBundle(int bundleId, String reason, String reasonDetails, String location, String transactionId) {
        UserDataManager.getInstance(context).getPlayerDataManager().buyBundle(bundleId, reason, reasonDetails, location, transactionId);
    }

    public void openBundle(int bundleId, int amount, String reason, String reasonDetails, String location) {
        UserDataManager.getInstance(context).getPlayerDataManager().openBundle(bundleId, amount, reason, reasonDetails, location);
    }

    public void openGacha(int gachaId, String reason, String reasonDetails, String location) {
        UserDataManager.getInstance(context).getPlayerDataManager().openGacha(gachaId, reason, reasonDetails, location);
    }

    // endregion

    // region web overlays: daily bonus, splash screen, live events, in-app purchase details

    private DailyBonusCallbacks dailyBonusCallbacks = new DailyBonusCallbacks();
    private SplashScreenCallbacks splashScreenCallbacks = new SplashScreenCallbacks();
    private IAPCallbacks iapCallbacks = new IAPCallbacks();
    private JSONObject iapDetails = new JSONObject();

    public DailyBonusCallbacks getDailyBonusCallbacks() {
        return dailyBonusCallbacks;
    }

    public void setDailyBonusCallbacks(DailyBonusCallbacks dailyBonusCallbacks) {
        this.dailyBonusCallbacks = dailyBonusCallbacks;
    }

    public SplashScreenCallbacks getSplashScreenCallbacks() {
        return splashScreenCallbacks;
    }

    public void setSplashScreenCallbacks(SplashScreenCallbacks splashScreenCallbacks) {
        this.splashScreenCallbacks = splashScreenCallbacks;
    }

    public IAPCallbacks getIapCallbacks() {
        return iapCallbacks;
    }

    public void setIapCallbacks(IAPCallbacks iapCallbacks) {
        this.iapCallbacks = iapCallbacks;
    }

    /**
     * The game's store details of its products, a JSON object keyed by SKU, for overlays to show.
     */
    public void setIapDetails(String skuDetailsJson) {
        try {
            iapDetails = new JSONObject(skuDetailsJson);
        } catch (JSONException e) {
            LoggingUtil.e("IAP details are not a JSON object: " + e.getMessage());
        }
    }

    /**
     * The store details of one SKU as the game set them, or null.
     */
    public String getIapDetails(String sku) {
        JSONObject details = iapDetails.optJSONObject(sku);
        return details == null ? null : details.toString();
    }

    public long getLiveEventStartDate() {
        return LiveEventManager.getInstance(context).getStartDate();
    }

    public long getLiveEventEndDate() {
        return LiveEventManager.getInstance(context).getEndDate();
    }

    public JSONObject getLiveEventConfig() {
        return LiveEventManager.getInstance(context).getConfig();
    }

    /**
     * Hands an answer of the game's server that is an overlay event, {name, type: "overlay", action,
     * data}, to processResponseEvent.
     */
    private void processResponse(JSONObject response) {
        if (response == null || !OverlayResponseEvent.TYPE.equals(response.optString("type"))) {
            return;
        }
        OverlayResponseEvent responseEvent = new OverlayResponseEvent();
        responseEvent.setName(response.optString("name", null));
        responseEvent.setAction(response.optString("action", null));
        responseEvent.responseData = response.optJSONObject("data");
        processResponseEvent(responseEvent, null);
    }

    /**
     * Handles, on the main thread, an overlay event from the game's server (actionListener null) or
     * from an overlay's page (actionListener: the overlay it came from). "show" opens the overlay
     * screen on the page at data.url, handing it the data; "collect" hands data.reward to
     * WebManager.processRewardResponse; "close" closes the open overlay. Anything else is logged.
     */
    public void processResponseEvent(final ResponseEvent responseEvent, final String actionListener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handleResponseEvent(responseEvent, actionListener);
            }
        });
    }

    private void handleResponseEvent(ResponseEvent responseEvent, String actionListener) {
        JSONObject data = responseEvent.responseData != null ? responseEvent.responseData : new JSONObject();
        String action = OverlayResponseEvent.TYPE.equals(responseEvent.getType()) ? responseEvent.getAction() : null;
        if ("show".equals(action) && data.has("url")) {
            if ("liveEvent".equals(responseEvent.getName())) {
                LiveEventManager.getInstance(context).setLiveEvent(data);
            }
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("webViewUrl", data.optString("url"));
            intent.putExtra("eventData", data.toString());
            intent.putExtra("actionListener", responseEvent.getName());
            context.startActivity(intent);
        } else if ("collect".equals(action) && data.optJSONArray("reward") != null) {
            try {
                ArrayList<Reward> rewards = gson.fromJson(data.optJSONArray("reward").toString(), new TypeToken<ArrayList<Reward>>() {}.getType());
                WebManager.processRewardResponse(context, rewards);
            } catch (JsonSyntaxException e) {
                LoggingUtil.e("Response event with malformed rewards: " + responseEvent);
            }
        } else if ("close".equals(action)) {
            if (WebViewActivity.getActivity() != null) {
                WebViewActivity.getActivity().finish();
            }
        } else {
            LoggingUtil.e("Response event not handled (from " + (actionListener != null ? actionListener : "the server") + "): " + responseEvent);
        }
    }

    // endregion

    private class ActivityCounter implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
            startedActivities++;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedActivities--;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
