/*
 * Builds interstitial views: a loaded ad gets a WebView from AdsFactory, and an ad that is not
 * loaded gets a blank ImageView.
 */
package com.garmedex.mediationlayer.cc;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

final class InterstitialFactory extends AdsFactory {

    @NonNull
    static View getInterstitial(@NonNull Context context, @NonNull AdInfo adInfo, @Nullable AdsListener listener) {

        return adInfo.isLoaded()
                ? webInterstitial(context, adInfo, listener)
                : emptyAd(context);
    }

    @NonNull
    private static View webInterstitial(@NonNull Context context, @NonNull AdInfo adInfo, @Nullable AdsListener listener) {

        // These centered wrap-content params apply only to static ads whose network type is
        // neither CUSTOM nor GENERAL. Those two types get their own sizing, and the video path
        // ignores the params.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        layoutParams.gravity = Gravity.CENTER;

        return createView(context, adInfo, layoutParams, listener);
    }

    private InterstitialFactory() {

    }
}
