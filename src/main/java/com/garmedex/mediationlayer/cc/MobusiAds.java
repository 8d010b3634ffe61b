/*
 * Common API of the ad types: configure, load, query and listen; VERSION is printed when logging
 * is enabled.
 */
package com.garmedex.mediationlayer.cc;

import androidx.annotation.NonNull;

public interface MobusiAds {

    String VERSION = "2.12.0";

    void setAdConfig(@NonNull AdConfig adConfig);

    void load();

    void load(@NonNull AdConfig adConfig);

    boolean isLoaded();

    void setListener(@NonNull AdsListener listener);
}
