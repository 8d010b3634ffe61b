// Stand-in for the Google Mobile Ads SDK's banner size (dp; a width of -1 is the full width).
package com.google.android.gms.ads;

public final class AdSize {
    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
