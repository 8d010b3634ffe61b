/*
 * Interstitial form of MediationAdapter. Providers are built by reflection from the given names
 * and configs. show passes the activity and ad location to the inherited internalShow, tagged as
 * INTERSTITIAL.
 */
package com.garmedex.mediationlayer.mediationadapters;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.base.ReflectionMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.InterstitialProvider;

import java.util.List;

public final class InterstitialMediationAdapter extends MediationAdapter<InterstitialProvider> implements GeneralInterface {

	@Override
	@NonNull
	public List<InterstitialProvider> internalGetMediation(@NonNull final String[] mediationNames,
                                                           @NonNull final List<Config> config) {
		// A new ReflectionMediationAdapter is made on every call and then passed to the inherited
		// builder.
		return internalGetMediation(new ReflectionMediationAdapter(), mediationNames, config);
	}

	@Override
	public void show(@NonNull final Activity activity,
                     @NonNull final String adLocation) {
		// Unlike the banner adapter, this class makes no placement-active or campaign check before
		// handing over.
		internalShow(activity, adLocation, MediationType.INTERSTITIAL);
	}

}
