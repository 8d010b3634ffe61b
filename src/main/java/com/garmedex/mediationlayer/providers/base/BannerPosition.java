/*
 * Two banner position choices, BOTTOM or TOP, with no behavior.
 */
package com.garmedex.mediationlayer.providers.base;

public enum BannerPosition {
    BOTTOM, TOP
}
