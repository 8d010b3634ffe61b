/*
 * Checks that running a due local-notification job posts a notification only while notifications
 * are enabled. Two jobs are scheduled a second ahead and one is cancelled; the test then runs the
 * other through run(), which acts as the system's job service. Idling the main looper lets posted
 * work finish before the shadow NotificationManager is read. After disabling notifications, a
 * third job still runs with SUCCESS, but the shown count must stay at 1.
 */
package com.ixdanix.spilsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.os.Looper;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.util.JobCat;
import com.ixdanix.spilsdk.pushnotifications.NotificationManager;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class NotificationJobTest {

    @Test
    public void dueJobShowsTheLocalNotificationOnlyWhileEnabled() throws Exception {
        GameServer server = GameServer.start();
        System.setProperty(SpilSdk.SERVER_URL_SETTING, server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        NotificationsExample.addLauncher(app);
        // The shadow records every notification posted to the system NotificationManager; its name
        // is fully qualified because the SDK's own NotificationManager is imported.
        ShadowNotificationManager shown = shadowOf((android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        try {
            NotificationManager.enableNotifications(app);
            int job = NotificationManager.scheduleLocalNotification(new Date(System.currentTimeMillis() + 1_000), app, "Come back", "Energy full");
            int cancelled = NotificationManager.scheduleLocalNotification(new Date(System.currentTimeMillis() + 1_000), app, "Gone", "Never");
            NotificationManager.cancelLocalNotification(cancelled);

            // A cancelled job must leave no pending request under its id.
            assertNull(new JobProxy.Common(app, new JobCat("test"), cancelled).getPendingRequest(true, true));
            assertEquals(Job.Result.SUCCESS, run(app, job));
            // Idling runs tasks queued on the main thread, so the size check sees notifications
            // posted there.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, shown.size());
            Notification notification = shown.getAllNotifications().get(0);
            assertEquals("Come back", notification.extras.getString(Notification.EXTRA_TITLE));
            // The notification must use the SDK's channel constant.
            assertEquals(NotificationManager.NotificationChannel, notification.getChannelId());
            // Android 12+ refuses a PendingIntent without a mutability flag
            assertTrue(shadowOf(notification.contentIntent).isImmutable());
            assertTrue(shadowOf(notification.deleteIntent).isImmutable());
            assertNotNull(server.awaitEvent("notificationReceived", 5_000));

            NotificationManager.disableNotifications(app);
            int whileDisabled = NotificationManager.scheduleLocalNotification(new Date(System.currentTimeMillis() + 1_000), app, "Off", "Off");
            // The job still reports SUCCESS while disabled, so only the unchanged count of 1 from
            // before shows that nothing new was posted.
            assertEquals(Job.Result.SUCCESS, run(app, whileDisabled));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, shown.size());
        } finally {
            // Stopping in finally shuts the server down even when an assertion fails.
            server.stop();
        }
    }

    // What the system's job service does with a due job
    private static Job.Result run(Context context, int jobId) {
        // Builds the job runner for this id and executes its pending request, passing null as the
        // second argument.
        JobProxy.Common runner = new JobProxy.Common(context, new JobCat("test"), jobId);
        return runner.executeJobRequest(runner.getPendingRequest(true, true), null);
    }
}
