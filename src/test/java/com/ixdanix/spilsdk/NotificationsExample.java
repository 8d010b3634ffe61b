package com.ixdanix.spilsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.util.JobCat;
import com.google.gson.JsonObject;
import com.ixdanix.spilsdk.pushnotifications.NotificationManager;

import gameserver.GameServer;

import org.acra.sender.SenderService;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Date;

/**
 * The game's part: starts the SDK, schedules and cancels local notifications, shows a pushed one,
 * dismisses one, crashes once, and switches notifications off. Where Android itself would act (run
 * a due job, deliver a tap or a swipe, start the crash sender) the example does it, and says so.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsExample {

    @Test
    public void run() throws Exception {
        GameServer server = GameServer.start();
        System.setProperty(SpilSdk.SERVER_URL_SETTING, server.baseUrl());
        System.out.println("Game server stand-in at " + server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager shown = shadowOf((android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

        // The game has a launcher screen (the notifications open it)
        addLauncher(app);

        // Android: its own handler of uncaught exceptions, which ends a crashed app (here: just says so)
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> System.out.println("Android: the app crashed: " + e));
        SpilSdk.getInstance(app).getRewardCallbacks().setListener(
                rewards -> System.out.println("Game got notification rewards: " + rewards));
        NotificationManager.enableNotifications(app);

        int soon = NotificationManager.scheduleLocalNotification(new Date(System.currentTimeMillis() + 1_000), app, "Come back", "Your energy is full");
        int later = NotificationManager.scheduleLocalNotification(new Date(System.currentTimeMillis() + 3_600_000), app, "Later", "Never shown");
        System.out.println("Scheduled local notifications, jobs " + soon + " and " + later);
        NotificationManager.cancelLocalNotification(later);
        System.out.println("Cancelled job " + later + "; its request left: " + (JobManager.instance().getJobRequest(later) != null));

        // Android: the first job is due, its job service runs it
        JobProxy.Common runner = new JobProxy.Common(app, new JobCat("system"), soon);
        System.out.println("Job " + soon + " ran: " + runner.executeJobRequest(runner.getPendingRequest(true, true), null));
        shadowOf(Looper.getMainLooper()).idle();
        Notification local = shown.getAllNotifications().get(0);
        System.out.println("Shown: " + local.extras.getString(Notification.EXTRA_TITLE) + " on channel " + local.getChannelId()
                + ", icon " + app.getResources().getResourceEntryName(local.getSmallIcon().getResId()));

        JSONObject push = new JSONObject()
                .put("title", "A gift").put("message", "Open for 100 coins").put("uniqueNotificationID", "push-1")
                .put("imageUrl", server.baseUrl() + "/images/notification.png").put("action", "reward")
                .put("notificationData", new JSONObject().put("currency", 100));
        NotificationManager.processNotificationForShowing(app, push);
        Notification pushed = null;
        for (int i = 0; i < 100 && pushed == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            for (Notification n : shown.getAllNotifications()) {
                if ("A gift".equals(n.extras.getString(Notification.EXTRA_TITLE))) {
                    pushed = n;
                }
            }
        }
        System.out.println("Shown: " + pushed.extras.getString(Notification.EXTRA_TITLE)
                + ", with image: " + (pushed.extras.get(Notification.EXTRA_PICTURE) != null));

        // Android: the player taps it, the game's screen opens and hands the pending notifications to the SDK
        pushed.contentIntent.send();
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        NotificationManager.processNotificationData(game.get());
        System.out.println("Server got: " + server.awaitEvent("notificationOpened", 5_000));
        game.pause().stop().destroy();

        // Android: the player swipes the local notification away
        local.deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Server got: " + server.awaitEvent("notificationDismissed", 5_000));
        System.out.println("Still shown: " + shown.size());

        // A crash: ACRA reports it; Android then starts ACRA's sender service
        Robolectric.buildService(SenderService.class, crashForAcraSender(app)).create().startCommand(0, 1);
        JsonObject report = server.awaitEvent("crashReport", 10_000);
        System.out.println("Server got a crash report: " + report.toString().substring(0, 120) + "...");

        NotificationManager.disableNotifications(app);
        NotificationManager.processNotificationForShowing(app, push);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("With notifications disabled, shown: " + shown.size());

        for (JsonObject event : server.events()) {
            String data = event.get("data").toString();
            System.out.println("  event " + event.get("name") + " " + data.substring(0, Math.min(data.length(), 90)));
        }
        System.out.println("Sent events the SDK keeps: " + new org.json.JSONArray(SpilSdk.getInstance(app).getStorageUtil()
                .getString(com.ixdanix.spilsdk.utils.storage.StorageUtil.Keys.SpilSDKRecentEventList, "[]")).length());
        server.stop();
    }

    /** Registers the game's launcher screen, an Activity with a MAIN/LAUNCHER filter. */
    static void addLauncher(Application app) {
        ComponentName launcher = new ComponentName(app, Activity.class);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, main);
    }

    /** Throws "Game crashed" in a thread; returns the start of ACRA's sender service that followed, or null if none. */
    static Intent crashForAcraSender(Application app) throws InterruptedException {
        Thread crash = new Thread(() -> {
            throw new IllegalStateException("Game crashed");
        });
        crash.start();
        crash.join();
        Intent sender = shadowOf(app).getNextStartedService();
        while (sender != null && !SenderService.class.getName().equals(sender.getComponent().getClassName())) {
            sender = shadowOf(app).getNextStartedService();
        }
        return sender;
    }
}
