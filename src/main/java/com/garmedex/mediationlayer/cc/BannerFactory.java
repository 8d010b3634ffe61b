/*
 * Builds banner views for AdsBanner. A loaded ad gets a centered WebView from AdsFactory, with
 * wrap-content width and a computed height; an ad that is not loaded gets a blank placeholder.
 */
package com.garmedex.mediationlayer.cc;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

final class BannerFactory extends AdsFactory {

    /**
     * Height cap, applied both to the raw screen value and, converted as dp, to the final pixel
     * height.
     */
    private static final int BANNER_MAX_HEIGHT_PX = 90;

    @NonNull
    static View getBanner(@NonNull Context context, @NonNull AdInfo adInfo, @Nullable AdsListener listener) {

            return adInfo.isLoaded()
                    ? webBanner(context, adInfo, listener)
                    : emptyAd(context);
    }

    @NonNull
    private static View webBanner(@NonNull Context context, @NonNull AdInfo adInfo, @Nullable AdsListener listener) {

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                calculateBannerWidth(),
                calculateBannerHeight(context,
                        Utils.getScreenOrientatedWidth(),
                        Utils.getScreenOrientatedHeight()));

        layoutParams.gravity = Gravity.CENTER;

        return createView(context, adInfo, layoutParams, listener);
    }

    @SuppressWarnings("SameParameterValue")
    private static int calculateBannerHeight(Context context, int screenOrientatedWidth, int screenOrientatedHeight) {

        if ((screenOrientatedWidth > 0) && (screenOrientatedHeight > 0)) {

            int maxHeight = screenOrientatedHeight > BANNER_MAX_HEIGHT_PX
                    ? BANNER_MAX_HEIGHT_PX : screenOrientatedHeight;

            int maxWidth = context.getResources().getDisplayMetrics().widthPixels;

            float maxHeightInPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    maxHeight, context.getResources().getDisplayMetrics());

            // Scales the capped height by the ratio of the display's pixel width to the given
            // width, truncating. For example, maxWidth 1080, maxHeight 90 and width 360 give 270;
            // at density 2.75 this exceeds 90dp = 247.5, so it is cut to 247.
            int height = maxWidth * maxHeight / screenOrientatedWidth;

            if (height > maxHeightInPx) {

                return (int) maxHeightInPx;
            }

            return height;
        }

        // A screen width or height that is not positive gives a height of 0.
        return 0;
    }

    private static int calculateBannerWidth() {

        return FrameLayout.LayoutParams.WRAP_CONTENT;
    }

    private BannerFactory() {

    }
}
