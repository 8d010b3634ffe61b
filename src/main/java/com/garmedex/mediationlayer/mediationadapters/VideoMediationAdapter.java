/*
 * Plain video form of MediationAdapter. Providers are made by reflection from names and configs.
 * show forwards to the inherited internalShow with the VIDEO type.
 */
package com.garmedex.mediationlayer.mediationadapters;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.base.ReflectionMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.VideoProvider;

import java.util.List;

public final class VideoMediationAdapter extends MediationAdapter<VideoProvider> implements GeneralInterface {

	@Override
	@NonNull
	public List<VideoProvider> internalGetMediation(@NonNull final String[] mediationNames,
                                                    @NonNull final List<Config> config) {
		// Each call hands a new ReflectionMediationAdapter to the inherited internalGetMediation.
		return internalGetMediation(new ReflectionMediationAdapter(), mediationNames, config);
	}

	@Override
	public void show(@NonNull Activity activity,
                     @NonNull String adLocation) {
		// The activity and ad location are passed on unchecked. Only the VIDEO type sets this
		// apart from the other full-screen adapters.
		internalShow(activity, adLocation, MediationType.VIDEO);
	}

}
