package com.ixdanix.spilsdk.utils.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The session id events carry: kept while the app is in use, new after the session timeout. */
@RunWith(RobolectricTestRunner.class)
public class SessionIdTest {

    @Test
    public void sessionIdIsKeptWithinTheTimeoutAndNewAfterIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DeviceUtil.startSession(app);
        String first = DeviceUtil.getSessionId(app);
        assertEquals(first, DeviceUtil.getSessionId(app));

        // a timeout of one second, then the app stays away longer than that in the same process
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putInt("sessionTimeout", 1).apply();
        Thread.sleep(1500);
        String next = DeviceUtil.getSessionId(app);
        assertNotEquals(first, next);
        assertEquals(next, DeviceUtil.getSessionId(app));
    }
}
