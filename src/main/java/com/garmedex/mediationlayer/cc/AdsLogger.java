/*
 * Singleton debug logger under the CustomAds tag. It stays silent until setLogging(true) is
 * called, and it then joins each call's arguments with spaces.
 */
package com.garmedex.mediationlayer.cc;

import android.util.Log;

import androidx.annotation.NonNull;

public enum AdsLogger {

    INSTANCE;

    public static final String TAG = "CustomAds";

    private boolean logging = false;

    public void setLogging(boolean logging) {

        if(logging) {

            Log.d(TAG, "CustomAds version " + MobusiAds.VERSION + "/212000");
        }

        this.logging = logging;
    }

    public void d(Object... messages) {

        if(logging) {

            Log.d(TAG,  makeString(messages));
        }
    }

    @NonNull
    private String makeString(Object[] args) {

        StringBuilder sb = new StringBuilder();

        for (Object arg : args) {

            // Each argument, null included, is followed by a space, so d("load", true) logs "load
            // true ".
            sb.append(arg).append(" ");
        }

        return sb.toString();
    }
}
