/*
 * Base for rewarded-video providers that reports REWARDED_VIDEO and reads randomisation from the
 * shared Analytics rewardedRnd flag. It also exposes a public userRewarded flag that starts false
 * and that this class never changes.
 */
package com.garmedex.mediationlayer.providers;

import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.providers.base.Provider;

public abstract class RewardedProvider extends Provider implements GeneralInterface {
    public boolean userRewarded = false;

    @NonNull
    @Override
    public MediationType getType() {
        return MediationType.REWARDED_VIDEO;
    }

    @Override
    public boolean isRandom() {
        return Analytics.INSTANCE.rewardedRnd;
    }
}
