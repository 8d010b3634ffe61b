/*
 * Tracks how long the app has been open across runs and which session the user is in, using static
 * nanoTime marks and SharedPreferences named after the package. startSession sets the start mark.
 * stopSession and getTotalTimeOpen add the time since that mark to the stored total and move the
 * mark forward, so no interval is counted twice. getSessionId reuses the in-memory or stored id
 * unless the wall-clock gap since the last recorded end exceeds the sessionTimeout preference,
 * given in seconds with a default of 900.
 */
package com.ixdanix.spilsdk.utils.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class DeviceUtil {

    private static String TAG = "SpilSDK";
    private static String totalTimeOpenKey = "total_time_open";
    private static String lastTimeOpenKey = "last_time_open";
    private static String sessionIdKey = "sessionId";
    /**
     * nanoTime marks shared by all methods; both stay 0 until first set.
     */
    private static long start = 0;
    private static long end = 0;
    private static String sessionId = null;

    public static void startSession(Context context) {
        start = System.nanoTime();
        // the id in memory is stored with the last end mark and checked against the timeout again
        if (sessionId != null)
            storeLastSession(context);
        sessionId = null;
    }

    public static void stopSession(Context context) {
        end = System.nanoTime();
        storeTotalTimeOpen(context);
    }

    private static void storeTotalTimeOpen(Context context) {
        long elapsed = end - start;


        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);

        long oldTto = sharedPreferences.getLong(totalTimeOpenKey, 0);
        long newTto = oldTto + elapsed;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(totalTimeOpenKey, newTto);
        editor.apply();

        Log.d(TAG, "increment TTO with elapsed time: " + elapsed/1000000 + "ms, NEW TTO: = " + newTto/1000000 + "ms");

        // Moving the start mark makes the next interval begin here. For example, with start at 1 s
        // and end at 5 s, 4 s is added; a later call at 7 s adds 2 s, not 6 s.
        start = end;
    }

    public static String getTotalTimeOpen(Context context) {
        end = System.nanoTime();
        Log.d(TAG, " get TTO at end " + end/1000000 + "ms");
        storeTotalTimeOpen(context);

        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);

        // The total is stored in nanoseconds and returned as whole milliseconds, for example
        // 2,500,000,000 ns gives "2500".
        return String.valueOf(sharedPreferences.getLong(totalTimeOpenKey, 0) / 1000000);
    }

    public static String getSessionId(Context context) {
        if(sessionId != null) {
            // already in memory
            storeLastSession(context);
            return sessionId;
        } else {
            // must be loaded
            sessionId = calculateSessionId(context);
            storeLastSession(context);
            return sessionId;
        }
    }

    private static void storeLastSession(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Saves the latest end mark, not the current time, as wall-clock milliseconds together with
        // the id; calculateSessionId measures the gap from this value, also in a later process.
        editor.putLong(lastTimeOpenKey, end == 0 ? 0 : wallClock(end));
        editor.putString(sessionIdKey, sessionId);
        editor.apply();
    }

    private static String calculateSessionId(final Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

        long lastOpen = sharedPreferences.getLong(lastTimeOpenKey, 0);

        if (lastOpen != 0) {
            // Gap in seconds from the stored end mark to the current start. For example, 1,000 s
            // exceeds the 900 s default and gives a new UUID, while 600 s reuses the stored id.
            double diff = ((double) (wallClock(start) - lastOpen)) / 1000;
            int sessionTimeout = sharedPreferences.getInt("sessionTimeout", 15 * 60);

            if (diff > sessionTimeout) {
                return generateSessionId();
            } else {
                // If no id was stored, a freshly generated UUID is the default.
                return sharedPreferences.getString(sessionIdKey, generateSessionId());
            }
        } else {
            return generateSessionId();
        }
    }

    /** The wall-clock time in milliseconds of a nanoTime mark of this process. */
    private static long wallClock(long mark) {
        return System.currentTimeMillis() - (System.nanoTime() - mark) / 1000000;
    }

    private static String generateSessionId() {
        return UUID.randomUUID().toString();
    }
}
