/*
 * Routes incoming push payloads and scheduled local messages either to direct delivery or to a
 * system notification, and reports each step as a tracked event. When the app is running, a
 * payload is handled at once: a received event, then the rewards, then an opened event. Otherwise
 * showNotification builds the notification on the main thread and appends a SpilNotification to a
 * Gson-serialised list stored under "notificationDataList". processNotificationData later reads
 * that list from an activity, performs each entry's pending actions and writes the list back.
 * Local notifications run as android-job jobs through NotificationJob, which calls
 * showLocalNotification. Both display methods first check a stored "notificationStatus" flag that
 * defaults to false.
 */
package com.ixdanix.spilsdk.pushnotifications;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.google.gson.reflect.TypeToken;
import com.ixdanix.spilsdk.SpilSdk;
import com.ixdanix.spilsdk.events.Event;
import com.ixdanix.spilsdk.models.image.ImageContext;
import com.ixdanix.spilsdk.models.notification.SpilNotification;
import com.ixdanix.spilsdk.utils.error.ErrorCodes;
import com.ixdanix.spilsdk.utils.images.ImageLoadCallbacks;
import com.ixdanix.spilsdk.utils.images.ImageLoaderUtil;
import com.ixdanix.spilsdk.utils.images.OnImageLoadListener;
import com.ixdanix.spilsdk.utils.logging.LoggingUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Manages the system notifications and the application of them when necessary.
 */
public class NotificationManager {

    /**
     * Used both to create the Android 8+ channel and to tag every builder, so the two display
     * paths always post into the same channel.
     */
    public static final String NotificationChannel = "spil_notification_channel_01";
    public static String TAG = "notificationManager";

    /**
     * Check if notifications are enabled
     */
    public static boolean checkNotificationStatus(Context context) {
        LoggingUtil.v("Called NotificationManager.checkNotificationStatus(Context context)");
        // Defaults to false when nothing is stored, so no notification is shown until
        // enableNotifications has been called at least once.
        return SpilSdk.getInstance(context).getStorageUtil().getBoolean("notificationStatus", false);
    }

    /**
     * Enables notifications for the application.
     */
    public static void enableNotifications(Context context) {
        LoggingUtil.v("Called NotificationManager.enableNotifications(Context context)");
        // Both display methods read this flag at call time, so the change affects only
        // notifications shown afterwards.
        SpilSdk.getInstance(context).getStorageUtil().putBoolean("notificationStatus", true);
    }

    /**
     * Disables notifications for the application.
     */
    public static void disableNotifications(Context context) {
        LoggingUtil.v("Called NotificationManager.disableNotifications(Context context)");
        // Turning the flag off also stops showNotification from saving reward or destination data,
        // because that data is saved only after the flag check.
        SpilSdk.getInstance(context).getStorageUtil().putBoolean("notificationStatus", false);
    }

    /**
     * Sends the received event for a notification that is not shown to the user.
     */
    public static void processNotificationForHidden(Context context, JSONObject data) {
        try {
            // Only a received event is sent here, and nothing is stored for later processing. A
            // payload without an ID produces an event whose ID is an empty string instead of null.
            if (data.has("uniqueNotificationID")) {
                sendNotificationEvent(context, data.getString("uniqueNotificationID"), "notificationReceived", false);
            } else {
                sendNotificationEvent(context, "", "notificationReceived", false);
            }
        } catch (Exception e) {
            // A JSON read error is printed and the event is dropped.
            e.printStackTrace();
        }
    }

    /**
     * Method interprets the notification and determines what to do with it. If the action is reward,
     * the reward data is stored with the notification and handed to the client once the notification is processed.
     * If the app is already running, no notification is shown and the rewards are sent right away.
     */
    public static void processNotificationForShowing(Context context, JSONObject jsonObject) {
        LoggingUtil.v("Called NotificationManager.processNotificationForShowing(Context context, JSONObject jsonObject)");

        try {
            // If the app is already running, do not show a notification; send the events and rewards directly
            // Notifications will only ever be shown if the app is in the background
            if (SpilSdk.getInstance(context).isAppRunning()) {
                LoggingUtil.d("Ignored showing notification as the game is already running");

                // Stays null when the payload has no ID. In that case the received event is
                // skipped, but the opened event below is still sent with a null ID.
                String uniqueNotificationId = null;
                if (jsonObject.has("uniqueNotificationID")) {
                    uniqueNotificationId = jsonObject.getString("uniqueNotificationID");
                    sendNotificationEvent(context, uniqueNotificationId, "notificationReceived", false);
                }

                if (jsonObject.has("notificationData")) {
                    JSONObject notificationData = jsonObject.getJSONObject("notificationData");
                    // Rewards go to the client immediately as a JSON string and are not stored,
                    // since no notification will be tapped later.
                    SpilSdk.getInstance(context).getRewardCallbacks().sendNotificationRewards(notificationData.toString());
                }

                // didLaunchApp is false because the app was already open when the payload arrived.
                sendNotificationEvent(context, uniqueNotificationId, "notificationOpened", false);
            } else {
                // Else we show the text messages and later process the rewards and everything there
                String title = (jsonObject.has("title")) ? jsonObject.getString("title") : "";
                String message = (jsonObject.has("message")) ? jsonObject.getString("message") : "";
                String uniqueNotificationId = "";
                if (jsonObject.has("uniqueNotificationID")) {
                    uniqueNotificationId = jsonObject.getString("uniqueNotificationID");
                }
                String imageUrl = (jsonObject.has("imageUrl")) ? jsonObject.getString("imageUrl") : "";

                SpilNotification spilNotification = new SpilNotification(title, message, uniqueNotificationId, imageUrl);

                // Show normal notification
                if (jsonObject.has("action")) {

                    // Matching ignores case and surrounding spaces, so " Reward " becomes
                    // "reward".
                    String action = jsonObject.getString("action").toLowerCase().trim();
                    switch (action) {
                        // The reward JSON is kept on the notification as a string and is only
                        // delivered when processNotificationData handles the saved entry.
                        case "reward":
                            if (jsonObject.has("notificationData")) {
                                spilNotification.notificationData = jsonObject.getJSONObject("notificationData").toString();
                            }
                            showNotification(context, spilNotification);
                            break;
                        // The destination is later appended to a market URI and opened by
                        // processNotificationData, unless the entry was dismissed.
                        case "crosspromotion":
                            if (jsonObject.has("destination")) {
                                spilNotification.destination = jsonObject.getString("destination");
                            }
                            showNotification(context, spilNotification);
                            break;
                        // An unknown action shows a plain notification, the same as a payload with
                        // no action at all.
                        default:
                            showNotification(context, spilNotification);
                            break;
                    }
                } else {
                    showNotification(context, spilNotification);
                }

                // showNotification only posts work to the main thread, so this event can be
                // tracked before the notification is actually built or posted.
                sendNotificationEvent(context, uniqueNotificationId, "notificationReceived", false);
            }

            // Clean up the context again
            SpilSdk.resetContext();

        } catch (Exception e) {
            // Any failure, such as a field of the wrong JSON type, is printed and the payload is
            // dropped without an event.
            e.printStackTrace();
        }
    }

    // Performs the pending actions of the stored notifications and removes them from storage.
    public static void processNotificationData(Context context) {
        // Notifications are only processed when the context is an activity
        if (context instanceof Activity) {
            // Used only to cancel each processed notification in the loop below.
            android.app.NotificationManager notificationManager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Get the datalist
            ArrayList<SpilNotification> notifications;
            // Uses the same storage key and list type as saveNotificationDataForProcessing. Both
            // must stay in step, or entries written by one cannot be read by the other.
            String json = SpilSdk.getInstance(context).getStorageUtil().getString("notificationDataList", null);
            if (json != null) {
                Type notificationListType = new TypeToken<ArrayList<SpilNotification>>() {
                }.getType();
                notifications = SpilSdk.getInstance(context).getGson().fromJson(json, notificationListType);
            } else {
                notifications = new ArrayList<>();
            }
            // Iterate over a copy so the original list can be modified
            ArrayList<SpilNotification> iterateList = new ArrayList<>();
            iterateList.addAll(notifications);
            for (int i = 0; i < iterateList.size(); i++) {

                SpilNotification currentSpilNotification = iterateList.get(i);

                // Do not send the opened event for dismissed notifications
                if (currentSpilNotification.uniqueNotificationId != null && !currentSpilNotification.dismissed) {
                    // The opened event here carries didLaunchApp true, whereas the running-app
                    // path in processNotificationForShowing sends false.
                    NotificationManager.sendNotificationEvent(context, currentSpilNotification.uniqueNotificationId, "notificationOpened", true);
                }

                // Send rewards
                if (currentSpilNotification.notificationData != null) {
                    // Rewards are delivered even for dismissed entries; only the opened event and
                    // the store redirect check the dismissed flag.
                    SpilSdk.getInstance(context).getRewardCallbacks().sendNotificationRewards(currentSpilNotification.notificationData);
                }

                // Xpromo if needed
                if (currentSpilNotification.destination != null && !currentSpilNotification.dismissed) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=" + currentSpilNotification.destination));
                    context.startActivity(intent);
                }

                // Remove the notification
                try {
                    // The id is the random 1000–9998 value set in showNotification. A failed
                    // cancel is only logged, so one bad entry does not stop the rest of the loop.
                    notificationManager.cancel(currentSpilNotification.id);
                } catch (Exception e) {
                    LoggingUtil.d("Could not cancel notification with id: " + currentSpilNotification.id);
                }

                // Each entry taken from the copy is removed from the loaded list, so a full pass
                // writes back an empty list.
                notifications.remove(currentSpilNotification);
            }

            // Save new datalist back that we are done processing
            SpilSdk.getInstance(context).getStorageUtil().putString("notificationDataList", SpilSdk.getInstance(context).getGson().toJson(notifications));
        }
    }

    /**
     * Method will display a notification on the device for the user.
     */
    private static void showNotification(final Context context, final SpilNotification spilNotification) {
        LoggingUtil.v("Called NotificationManager.showNotificationSimple(final Context context, final String title, final String message, final String uniqueNotificationID)");

        // When notifications are disabled, nothing is saved or shown, so reward data or a
        // destination in the payload is never processed through this path.
        if (NotificationManager.checkNotificationStatus(context)) {
            // The build runs on the main looper, so this method returns before the notification
            // exists. Errors inside the runnable are only printed.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        Random randomGenerator = new Random();
                        // nextInt(8999) returns 0–8998, giving ids from 1000 to 9998. The id is
                        // set before the entry is saved, so the stored entry and the posted
                        // notification share it.
                        spilNotification.id = randomGenerator.nextInt(8999) + 1000;
                        String name = context.getPackageName();
                        PackageManager packageManager = context.getPackageManager();
                        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                                name, PackageManager.GET_META_DATA
                        );

                        // The package's own resources, used only to decode the launcher icon into
                        // the large icon.
                        Resources resources = packageManager.getResourcesForApplication(applicationInfo);
                        int appIcon = applicationInfo.icon;

                        // Try to get designated icon for notifications
                        int resId = context.getResources().getIdentifier("notify_icon_small", "drawable", context.getPackageName());
                        if (resId == 0) {
                            resId = appIcon;
                        }

                        Bitmap largeIcon = BitmapFactory.decodeResource(resources, appIcon);

                        // setLights uses green, 300 ms on and 100 ms off. The delete intent
                        // reports a swipe-away to NotificationDismissedReceiver with this
                        // notification's ids.
                        NotificationCompat.Builder mBuilder =
                                new NotificationCompat.Builder(context)
                                        .setSmallIcon(resId)
                                        .setLargeIcon(largeIcon)
                                        .setContentTitle(spilNotification.title)
                                        .setContentText(spilNotification.message)
                                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                                        .setAutoCancel(true)
                                        .setLights(Color.GREEN, 300, 100)
                                        .setDeleteIntent(createOnDismissedIntent(context, spilNotification.id, spilNotification.uniqueNotificationId));


                        Intent launchIntent = packageManager.getLaunchIntentForPackage(name);
                        // With these flags an existing activity instance on top receives the tap
                        // instead of a new one being stacked. No extras are attached, because
                        // processing relies on the stored list instead.
                        launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        // Save the data we have for this notification now, when the user clicks on this
                        // notification launchIntent will be executed
                        saveNotificationDataForProcessing(context, spilNotification);
                        // Try to build the pending intent. It might fail
                        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                        stackBuilder.addNextIntent(launchIntent);
                        PendingIntent resultPending = stackBuilder.
                                getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        mBuilder.setContentIntent(resultPending);

                        // Create the notification and show it, ensure notification manager is not null
                        android.app.NotificationManager mNotificationManager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        if (mNotificationManager != null) {
                            // Android 8+ requires a notification channel
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                // Re-creating an existing channel does not change its importance.
                                // This path uses HIGH while showLocalNotification uses DEFAULT, so
                                // whichever runs first on a device fixes the channel's importance.
                                mNotificationManager.createNotificationChannel(new NotificationChannel(
                                        NotificationChannel,
                                        "Ixdanix Notifications",
                                        android.app.NotificationManager.IMPORTANCE_HIGH));
                            }
                            // Using this requires appcompat-v4 >= 26.x
                            try {
                                // A reflection probe: getMethod throws NoSuchMethodException when
                                // the support library lacks setChannelId, so the next line is
                                // skipped and the notification is built without a channel.
                                NotificationCompat.Builder.class.getMethod("setChannelId", String.class);
                                mBuilder.setChannelId(NotificationChannel);
                            } catch (NoSuchMethodException exception) {
                                LoggingUtil.e("Error while showing push notification! Spil SDK requires appcompat-v4-26.+ in order to show push notifications to Android 8 phones. Please update your appcompat-v4 library!");
                            }
                            //Check if we are asked to show an image, if we are, wait and pre load the image
                            if (!spilNotification.imageUrl.isEmpty()) {
                                SpilSdk.getInstance(context).requestImage(spilNotification.imageUrl,
                                        0, "notificationImage",
                                        new ImageLoadCallbacks(new OnImageLoadListener() {
                                            @Override
                                            public void ImagePreLoadingCompleted() {

                                            }

                                            @Override
                                            public void ImageLoadSuccess(String imageURL, ImageContext imageContext) {
                                                // The bitmap is read from the ImageLoaderUtil cache
                                                // by URL; the callback itself does not pass the
                                                // image.
                                                Bitmap b = ImageLoaderUtil.getInstance(context).getBitmapImage(spilNotification.imageUrl);
                                                NotificationCompat.BigPictureStyle s = new NotificationCompat.BigPictureStyle().bigPicture(b);
                                                mBuilder.setStyle(s);
                                                mNotificationManager.notify(spilNotification.id, mBuilder.build());
                                            }

                                            @Override
                                            public void ImageLoadFailed(ImageContext imageContext, ErrorCodes errorCode) {
                                                mNotificationManager.notify(spilNotification.id, mBuilder.build());
                                            }
                                        }));

                            } else {
                                mNotificationManager.notify(spilNotification.id, mBuilder.build());
                            }

                            // Logged once posting is started, which in the image case can be
                            // before the notification appears.
                            LoggingUtil.d("Show notification done!");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Shows a scheduled local notification. Unlike showNotification, it saves nothing for
     * processNotificationData and instead puts the unique ID on the launch intent. Its channel
     * uses IMPORTANCE_DEFAULT.
     */
    public static void showLocalNotification(final Context context, final String title, final String message, final String uniqueNotificationID) {
        if (NotificationManager.checkNotificationStatus(context)) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        Random randomGenerator = new Random();
                        // Same 1000–9998 id range as showNotification. The id is not returned, so
                        // only the delete intent and the system know it.
                        int notificationId = randomGenerator.nextInt(8999) + 1000;

                        String name = context.getPackageName();
                        PackageManager packageManager = context.getPackageManager();
                        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                                name, PackageManager.GET_META_DATA
                        );

                        Resources resources = packageManager.getResourcesForApplication(applicationInfo);
                        int appIcon = applicationInfo.icon;

                        // Try to get designated icon for notifications
                        int resId = context.getResources().getIdentifier("notify_icon_small", "drawable", context.getPackageName());
                        if (resId == 0) {
                            resId = appIcon;
                        }

                        Bitmap largeIcon = BitmapFactory.decodeResource(resources, appIcon);

                        NotificationCompat.Builder mBuilder =
                                new NotificationCompat.Builder(context)
                                        .setSmallIcon(resId)
                                        .setLargeIcon(largeIcon)
                                        .setContentTitle(title)
                                        .setContentText(message)
                                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                                        .setAutoCancel(true)
                                        .setLights(Color.GREEN, 300, 100)
                                        .setDeleteIntent(createOnDismissedIntent(context, notificationId, uniqueNotificationID));

                        // No matter what, on a normal notification click the following happens
                        // If the app is not running, start it, otherwise do nothing
                        if (!SpilSdk.getInstance(context).isAppRunning()) {
                            // Used only when the app is not running. A tap starts the app with the
                            // unique ID as an extra, and unlike showNotification no activity flags
                            // are set.
                            Intent launchIntent = packageManager.getLaunchIntentForPackage(name);
                            launchIntent.putExtra("uniqueNotificationID", uniqueNotificationID);
                            // Try to build the pending intent. It might fail
                            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                            stackBuilder.addNextIntent(launchIntent);
                            PendingIntent resultPending = stackBuilder.
                                    getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                            mBuilder.setContentIntent(resultPending);

                        } else {
                            // The app is already running, so the click gets an empty intent
                            int pendingFlags = PendingIntent.FLAG_UPDATE_CURRENT;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                pendingFlags |= PendingIntent.FLAG_IMMUTABLE;
                            }
                            PendingIntent pendingIntent = PendingIntent.getActivity(
                                    context,
                                    0,
                                    new Intent().setPackage(context.getPackageName()),
                                    pendingFlags
                            );
                            mBuilder.setContentIntent(pendingIntent);
                        }

                        // Create the notification and show it
                        android.app.NotificationManager mNotificationManager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                        // Android 8+ requires a notification channel
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            mNotificationManager.createNotificationChannel(new NotificationChannel(
                                    NotificationChannel,
                                    "Ixdanix Notifications",
                                    android.app.NotificationManager.IMPORTANCE_DEFAULT));
                        }
                        // Using this requires appcompat-v4 >= 26.x
                        try {
                            // Same reflection probe as in showNotification, but this one catches
                            // any Exception and logs at debug level.
                            NotificationCompat.Builder.class.getMethod("setChannelId", String.class);
                            mBuilder.setChannelId(NotificationChannel);
                        } catch (Exception exception) {
                            LoggingUtil.d("Error while showing push notification! Spil SDK requires appcompat-v4-26.+ in order to show push notifications to Android 8 phones. Please update your appcompat-v4 library!");
                        }
                        mNotificationManager.notify(notificationId, mBuilder.build());
                        LoggingUtil.d("Show local notification done!");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Saves the notification to the persistent data such that it can be processed once the app enters the foreground.
     */
    private static void saveNotificationDataForProcessing(Context context, SpilNotification spilNotification) {
        // Read-modify-write of the whole stored list. Duplicates are not checked, so saving the
        // same notification twice makes it be processed twice.
        ArrayList<SpilNotification> notifications;
        String json = SpilSdk.getInstance(context).getStorageUtil().getString("notificationDataList", null);
        if (json != null) {
            Type notificationListType = new TypeToken<ArrayList<SpilNotification>>() {
            }.getType();
            notifications = SpilSdk.getInstance(context).getGson().fromJson(json, notificationListType);
        } else {
            notifications = new ArrayList<>();
        }

        notifications.add(spilNotification);
        // The whole list is serialised again, including the random id that showNotification has
        // already set on this entry.
        SpilSdk.getInstance(context).getStorageUtil().putString("notificationDataList", SpilSdk.getInstance(context).getGson().toJson(notifications));
    }

    /**
     * Sends a notification event with the given params to Spil Server
     *
     * @param didLaunchApp , stands for whether the event has occurred and the app started in the process.
     */
    public static void sendNotificationEvent(Context context, String uniqueNotificationID, String name, boolean didLaunchApp) {
        LoggingUtil.v("Called NotificationManager.sendNotificationEvent(Context context, String uniqueNotificationID, String name, boolean didLaunchApp)");
        // Every event carries the unique ID as custom data, and didLaunchApp is added only to
        // "notificationOpened". The event is tracked with a null callback.
        Event notificationEvent = new Event(context);
        notificationEvent.setName(name);
        notificationEvent.addCustomData("uniqueNotificationId", uniqueNotificationID);
        if (name.equals("notificationOpened")) {
            notificationEvent.addCustomData("didLaunchApp", didLaunchApp);
        }
        SpilSdk.getInstance(context).trackEvent(notificationEvent, null);
    }

    private static PendingIntent createOnDismissedIntent(Context context, int notificationId, String uniqueNotificationID) {
        // An explicit broadcast to NotificationDismissedReceiver with the display id as
        // "creationId" and the unique ID as extras.
        Intent intent = new Intent(context, NotificationDismissedReceiver.class);
        intent.putExtra("creationId", notificationId);
        intent.putExtra("uniqueNotificationID", uniqueNotificationID);
        // Using the display id as request code keeps each notification's delete PendingIntent
        // separate from those of other ids.
        return PendingIntent.getBroadcast(context.getApplicationContext(), notificationId, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Schedules the notification at the given time. The title and message stand for the title and the message of the notification
     */
    public static int scheduleLocalNotification(Date time, Context context, String title, String message) {
        LoggingUtil.d("Scheduling local push notification at time: " + time.getTime());
        // A fresh UUID ties this notification's created, received and dismissed events together.
        String uniqueNotificationID = UUID.randomUUID().toString();

        PersistableBundleCompat extras = new PersistableBundleCompat();
        extras.putString("notificationTitle", title);
        extras.putString("notificationMessage", message);
        extras.putString("notificationId", uniqueNotificationID);
        // The delay is relative to now; a time 60 000 ms ahead gives an execution window of 60
        // 000–65 000 ms. The returned job id is what cancelLocalNotification expects.
        int jobId = NotificationJob.schedule(time.getTime() - System.currentTimeMillis(), extras);

        // The created event is sent when the notification is scheduled, not when it is shown.
        sendNotificationEvent(context, uniqueNotificationID, "notificationCreated", false);
        return jobId;
    }

    public static void cancelLocalNotification(int notificationId) {
        // Takes the job id from scheduleLocalNotification, not the random display id chosen in
        // showLocalNotification.
        NotificationJob.cancel(notificationId);
    }

    public static class NotificationJob extends Job {

        public static final String TAG = "spilNotifications";

        /**
         * The time argument is a delay in milliseconds, and the window closes 5 s after it.
         * setUpdateCurrent(false) makes each call schedule a new job instead of replacing an
         * earlier job with the same tag.
         */
        public static int schedule(long time, PersistableBundleCompat extras) {
            return new JobRequest.Builder(NotificationJob.TAG)
                    .setExecutionWindow(time, time + 5_000L)
                    .setBackoffCriteria(5_000L, JobRequest.BackoffPolicy.EXPONENTIAL)
                    .setExtras(extras)
                    .setUpdateCurrent(false)
                    .build()
                    .schedule();
        }

        public static void cancel(int id) {
            JobManager.instance().cancel(id);
        }

        @NonNull
        @Override
        protected Result onRunJob(Params params) {
            // The keys must match those written in scheduleLocalNotification. If any value is
            // missing, both the event and the notification are skipped, but the job still reports
            // success.
            PersistableBundleCompat extras = params.getExtras();
            String title = extras.getString("notificationTitle", null);
            String message = extras.getString("notificationMessage", null);
            String uniqueNotificationId = extras.getString("notificationId", null);
            LoggingUtil.d("Showing Local Push notification with title: " + title + " and message: " + message);
            if (title != null && message != null && uniqueNotificationId != null) {
                // The received event is sent even when notifications are disabled, because the
                // enabled flag is checked only inside showLocalNotification.
                sendNotificationEvent(getContext(), uniqueNotificationId, "notificationReceived", false);
                showLocalNotification(getContext(), title, message, uniqueNotificationId);
            }

            return Result.SUCCESS;
        }
    }
}
