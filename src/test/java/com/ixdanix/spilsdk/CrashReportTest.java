/*
 * Checks that an uncaught exception reaches the local GameServer as a "crashReport" event. The
 * server URL goes into a system property before SpilSdk.getInstance. crashForAcraSender throws in
 * a thread and returns the intent for ACRA's sender service. Robolectric does not run started
 * services, so the test starts that service itself and then waits up to 10 s for the event.
 */
package com.ixdanix.spilsdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonObject;

import gameserver.GameServer;

import org.acra.sender.SenderService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    @Test
    public void aCrashReachesTheGameServerAsAnEvent() throws Exception {
        GameServer server = GameServer.start();
        System.setProperty(SpilSdk.SERVER_URL_SETTING, server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        // A default handler that does nothing, so the exception thrown in the crash thread is
        // dropped once it reaches the default handler.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> { });
        SpilSdk.getInstance(app);

        // A crash; Android starts ACRA's sender service
        Intent sender = NotificationsExample.crashForAcraSender(app);
        assertNotNull("ACRA took no report", sender);
        // startCommand(0, 1) passes no flags and start id 1, as the system would when starting the
        // service for this intent.
        Robolectric.buildService(SenderService.class, sender).create().startCommand(0, 1);

        JsonObject report = server.awaitEvent("crashReport", 10_000);
        assertNotNull(report);
        assertTrue(report.toString().contains("Game crashed"));
        server.stop();
    }
}
