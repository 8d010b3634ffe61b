/*
 * A singleton logger that writes to Logcat and copies each message to an optional delegate. d logs
 * only while the logging flag is on, and D logs unconditionally. debug logs at info level under a
 * separate tag, only when the host package name contains one of two fixed substrings, and ignores
 * the flag. All three build the message with makeString.
 */
package com.garmedex.mediationlayer.utils;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmedex.mediationlayer.GarmeDexMediationObject;

public enum Logger {
    INSTANCE;

    private static final String TAG = "GarmeDexMediation";
    private static final String TAGDEBUG = "GarmeDexMediationDebug";
    private boolean logging = false;
    private LoggerDelegate listener;

    public boolean isLogging() {
        return logging;
    }

    /**
     * Turning logging on first writes a version line directly through Log, so that line reaches
     * Logcat but not the delegate.
     */
    public void setLogging(boolean logging) {
        if(logging) Log.d(TAG, "GarmeDexMediation version 2.12.0/212000");
        this.logging = logging;
    }

    public void d(Object... o) {
        if (logging) {
            String message = makeString(o);
            Log.d(TAG, message);
            if (listener != null) {
                listener.d(message);
            }
        }
    }

    public void debug(Object... o) {
        if (GarmeDexMediationObject.INSTANCE.getMediationActivity().getPackageName().contains("garmedex.mediation") || GarmeDexMediationObject.INSTANCE.getMediationActivity().getPackageName().contains("aceblocksuperbikes")) {
            String message = makeString(o);
            Log.i(TAGDEBUG, message);
            if (listener != null) {
                listener.d(message);
            }
        }
    }

    public void D(Object... o) {
        String message = makeString(o);
        Log.d(TAG, message);
        if (listener != null) {
            listener.d(message);
        }
    }


    /**
     * Joins the values with single spaces, adds no space after a null or blank value, and trims
     * the ends. For example, ("a", "", "b") gives "a b".
     */
    @NonNull
    private String makeString(Object[] o) {
        StringBuilder sb = new StringBuilder();
        for (Object v : o) {
            sb.append(v);
            if (v != null && !v.toString().trim().isEmpty()) {
                sb.append(" ");
            }
        }
        return sb.toString().trim();
    }

    public void setListener(@Nullable LoggerDelegate listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    public interface LoggerDelegate {
        void d(@Nullable String message);
    }
}
