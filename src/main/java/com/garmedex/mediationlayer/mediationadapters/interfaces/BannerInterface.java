package com.garmedex.mediationlayer.mediationadapters.interfaces;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.GarmeDexMediationBannerView;

public interface BannerInterface extends GeneralInterface {

    /**
     * Lets user show an ad with an optional placement name
     *
     * @param mediationBanner  Banner view where the ad is shown
     * @param placement        Optional placement name
     *
     */
    void show(@NonNull GarmeDexMediationBannerView mediationBanner, @NonNull String placement);

    /**
     * Lets user hide an ad
     *
     */
    void hide(@NonNull GarmeDexMediationBannerView mediationBanner);

    /**
     * Lets user hide an ad
     *
     */
    void hide(@NonNull Activity activity);
}
