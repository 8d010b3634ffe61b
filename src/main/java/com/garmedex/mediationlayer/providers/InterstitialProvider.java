/*
 * Base for interstitial providers that reports the INTERSTITIAL type and reads its randomisation
 * setting from the shared Analytics interRnd flag; everything else comes from Provider and
 * subclasses.
 */
package com.garmedex.mediationlayer.providers;

import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.providers.base.Provider;

public abstract class InterstitialProvider extends Provider implements GeneralInterface {
    @NonNull
    @Override
    public MediationType getType() {
        return MediationType.INTERSTITIAL;
    }

    @Override
    public boolean isRandom() {
        return Analytics.INSTANCE.interRnd;
    }
}
