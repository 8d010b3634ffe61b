/*
 * Helpers for ad handling: opening a click URL, firing tracking pixels, choosing banner dimensions
 * from the screen width, and reading optional JSON fields with fallback defaults.
 */
package com.garmedex.mediationlayer.cc;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

final class Utils {
  private static final int BANNER_WIDTH_NORMAL = 320;
  private static final int BANNER_HEIGHT_NORMAL = 50;

  private static final int BANNER_WIDTH_LARGE = 728;
  private static final int BANNER_HEIGHT_LARGE = 90;

  private Utils() { }

  /**
   * Opens the tag as a URL, preferring the com.android.browser package and retrying with any
   * handler if that one is not found. An empty tag does nothing, and every exception is swallowed
   * so a click never throws.
   */
  static void  makeClick(@NonNull final Context context,
                              @NonNull final AdInfo adInfo,
                              @NonNull final String tag,
                              @Nullable final AdsListener listener) {

    try {
      if (!TextUtils.isEmpty(tag)) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tag));
        // Required when the given context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage("com.android.browser");
        try {
          context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
          intent.setPackage(null);
          context.startActivity(intent);
        }
      }
    } catch (Exception ignored) {
    }
  }

  static void sendPixels(@NonNull final AdInfo ad) {
    if(ad != null) {
      // Each pixel is sent in turn through Network.sendPixel, and each call blocks until the
      // server answers or fails.
      if (ad.getPixels().length > 0) {
        final String[] pixels = ad.getPixels();
        for (String pixel : pixels) {
          Network.sendPixel(pixel);
        }
      }
    }
  }

  /**
   * Width and height switch together: a display 1080 pixels wide gives 728x90, and one 720 pixels
   * wide gives 320x50.
   */
  static int getScreenOrientatedWidth() {
    if (isScreenWidthLarge()) {
      return BANNER_WIDTH_LARGE;
    } else {
      return BANNER_WIDTH_NORMAL;
    }
  }

  static int getScreenOrientatedHeight() {
    if (isScreenWidthLarge()) {
      return BANNER_HEIGHT_LARGE;
    } else {
      return BANNER_HEIGHT_NORMAL;
    }
  }

  private static boolean isScreenWidthLarge() {
    // Compares raw pixels, not density-independent units, against 728.
    float widthPixels = Resources.getSystem().getDisplayMetrics().widthPixels;
    return widthPixels >= BANNER_WIDTH_LARGE;
  }

  @NonNull
  static String getJSONStringValue(JSONObject obj, String key) throws JSONException {
    // Returns "" when the key is absent; getString also turns a present number into its text.
    return obj.has(key)? obj.getString(key): "";
  }

  @NonNull
  static int getJSONIntValue(JSONObject obj, String key) throws JSONException {
    return obj.has(key)? obj.getInt(key): -1;
  }

  @NonNull
  static Float getJSONFloatValue(JSONObject obj, String key) throws JSONException {
    // The value is read as text and then parsed, so both "1.5" and 1.5 work; non-numeric text
    // throws NumberFormatException, and an absent key gives -1.
    return obj.has(key)? Float.parseFloat(obj.getString(key)) : -1;
  }
}
