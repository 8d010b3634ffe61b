/*
 * Two banner size choices, SMART_BANNER or BANNER, with no behavior.
 */
package com.garmedex.mediationlayer.providers.base;

public enum BannerSize {
    SMART_BANNER, BANNER
}
