/*
 * Argument guards for the mediation layer: the null and empty checks throw
 * IllegalArgumentException with messages from StringsConstants.ERROR, while checkAdLocation and
 * checkInitialized never throw and instead normalise or log.
 */
package com.garmedex.mediationlayer.utils;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmedex.mediationlayer.GarmeDexMediationBannerView;

public final class PreConditions {


    public static boolean isEmptyOrNull(@Nullable String var) {
        return var == null || var.length() == 0;
    }

    public static void check(@Nullable GarmeDexMediationBannerView banner) {
        if(banner == null)
            throw new IllegalArgumentException(StringsConstants.ERROR.NULL_PARAMS);
    }

    public static void check(@Nullable Activity context) {
        if(context == null)
            throw new IllegalArgumentException(StringsConstants.ERROR.NO_CONTEXT);
    }

    public static void checkAppId(@Nullable String id) {
        if(isEmptyOrNull(id))
            throw new IllegalArgumentException(StringsConstants.ERROR.NO_ID);
    }

    @NonNull
    public static String checkAdLocation(@Nullable String location) {
        // Turns null or "" into "", so callers always get a non-null location.
        return isEmptyOrNull(location) ? "" : location;
    }

    /**
     * Logs a notice when false and returns the flag unchanged, so a caller can write a guard such
     * as if (!checkInitialized(flag)) return.
     */
    public static boolean checkInitialized(boolean isInitialized) {
        if(!isInitialized)
            Logger.INSTANCE.D(StringsConstants.TEXT.NOT_INITIALIZED);
        return isInitialized;
    }

}
