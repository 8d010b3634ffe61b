package com.ixdanix.spilsdk.utils.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The session id events carry: kept over a short stop, new after a stop longer than the session timeout. */
@RunWith(RobolectricTestRunner.class)
public class SessionIdTest {

    @Test
    public void sessionIdIsKeptWithinTheTimeoutAndNewAfterIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putInt("sessionTimeout", 1).apply();
        DeviceUtil.startSession(app);
        String first = DeviceUtil.getSessionId(app);
        DeviceUtil.stopSession(app);
        DeviceUtil.startSession(app);
        assertEquals(first, DeviceUtil.getSessionId(app));

        // the app stays stopped longer than the timeout in the same process
        DeviceUtil.stopSession(app);
        Thread.sleep(1500);
        DeviceUtil.startSession(app);
        String next = DeviceUtil.getSessionId(app);
        assertNotEquals(first, next);
        assertEquals(next, DeviceUtil.getSessionId(app));
    }
}
