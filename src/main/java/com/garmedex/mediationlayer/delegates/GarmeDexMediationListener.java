/*
 * Base class for DelegateInterface in which every callback has an empty body, so a subclass
 * overrides only the events it needs. DelegateManager keeps instances of this type and passes each
 * event to all of them. In its calls the second String argument is the network name. The third is
 * the ad location, or for onError the log message.
 */
package com.garmedex.mediationlayer.delegates;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.delegates.base.DelegateInterface;
import com.garmedex.mediationlayer.mediationadapters.models.Info;

public abstract class GarmeDexMediationListener implements DelegateInterface {

	@Override
	@WorkerThread
	public void onInit(final boolean success) {

	}

	@Override
	@WorkerThread
	public void onMediationTypeLoad(@NonNull MediationType mediationType) {

	}

	@Override
	public void onClose(@NonNull final MediationType mediationType, @NonNull final String network, @Nullable final String adLocation) {

	}

	@Override
	public void onClick(@NonNull final MediationType mediationType, @NonNull final String network, @Nullable final String adLocation) {

	}

	@Override
	public void onShow(@NonNull final MediationType mediationType, @NonNull final String network, @NonNull final String adLocation, @NonNull final Info extraInfo) {

	}

	@Override
	public void onError(@NonNull final String message, @NonNull final MediationType mediationType, @NonNull final String adLocation) {

	}

	@Override
	public void onReward(@NonNull final MediationType mediationType, @NonNull final String network, @NonNull final String adLocation) {

	}

}
