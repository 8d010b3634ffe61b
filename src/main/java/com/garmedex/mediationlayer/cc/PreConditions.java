/*
 * Argument guards that log a debug message under the logger tag and return false when a check
 * fails, so callers can stop before doing any work. checkAdConfig first rejects a null config and
 * then a config whose type differs from the expected ad type.
 */
package com.garmedex.mediationlayer.cc;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmedex.mediationlayer.MediationType;

final class PreConditions {

  /**
   * Behaves the same as checkContext and logs the same message; only the parameter type differs.
   */
  static boolean checkActivity(@Nullable final Activity context) {
    boolean status = true;
    if (context == null) {
      Log.d(AdsLogger.TAG, StringsConstants.ERROR.NO_CONTEXT);
      status = false;
    }
    return status;
  }

  static boolean checkContext(@Nullable final Context context) {
    boolean status = true;
    if (context == null) {
      Log.d(AdsLogger.TAG, StringsConstants.ERROR.NO_CONTEXT);
      status = false;
    }
    return status;
  }

  static boolean checkAdConfig(@Nullable final AdConfig adConfig, @NonNull final MediationType adType) {
    boolean status = true;

    if (adConfig == null) {
      Log.d(AdsLogger.TAG, StringsConstants.ERROR.NULL_PARAMS);
      status = false;
    } else if (adConfig.getType() != adType) {
      Log.d(AdsLogger.TAG, StringsConstants.ERROR.WRONG_TYPE);
      status = false;
    }
    return status;
  }

}
