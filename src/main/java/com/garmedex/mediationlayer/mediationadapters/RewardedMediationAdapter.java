/*
 * Rewarded-video form of MediationAdapter. Providers come from reflection over the configured
 * names. Showing is passed to the inherited internalShow with the REWARDED_VIDEO type.
 */
package com.garmedex.mediationlayer.mediationadapters;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.base.ReflectionMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.RewardedProvider;

import java.util.List;

public final class RewardedMediationAdapter extends MediationAdapter<RewardedProvider> implements GeneralInterface {

	@Override
	@NonNull
	public List<RewardedProvider> internalGetMediation(@NonNull final String[] mediationNames,
                                                       @NonNull final List<Config> config) {
		// Builds the provider list through a fresh ReflectionMediationAdapter each time it is
		// called.
		return internalGetMediation(new ReflectionMediationAdapter(), mediationNames, config);
	}

	@Override
	public void show(@NonNull Activity activity,
                     @NonNull String adLocation) {
		// No placement or campaign check is made in this class. The type tag alone sets this call
		// apart from the interstitial and video adapters.
		internalShow(activity, adLocation, MediationType.REWARDED_VIDEO);
	}

}
