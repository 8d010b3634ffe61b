// Stand-in for the Unity Ads SDK's banner size.
package com.unity3d.services.banners;

import android.content.Context;
import android.content.res.Configuration;

public class UnityBannerSize {
    private final int width;
    private final int height;

    public UnityBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** The largest standard banner that fits the screen: 728x90 on a large screen, else 320x50. */
    public static UnityBannerSize getDynamicSize(Context context) {
        return context.getResources().getConfiguration().screenWidthDp >= 728
                ? new UnityBannerSize(728, 90) : new UnityBannerSize(320, 50);
    }
}
