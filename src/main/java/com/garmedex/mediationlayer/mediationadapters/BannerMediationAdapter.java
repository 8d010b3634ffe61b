/*
 * Drives the banner providers held in the inherited mediations list. Both public show overloads
 * first require an active BANNER placement. The private show then uses the custom-campaign path if
 * the placement has a campaign, and otherwise shows through normal mediation. Along that path
 * exactly one of activity or view is non-null, and this decides which provider overload is called.
 * hide stops each provider in Playing status and marks it NotReady.
 */
package com.garmedex.mediationlayer.mediationadapters;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmedex.mediationlayer.GarmeDexMediationBannerView;
import com.garmedex.mediationlayer.GarmeDexMediationObject;
import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.adlocations.AdLocationManager;
import com.garmedex.mediationlayer.cc.adapters.NoGarmeDexMediation;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.base.ReflectionMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.interfaces.BannerInterface;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.BannerProvider;
import com.garmedex.mediationlayer.providers.base.LMLProviderStatus;

import java.util.List;

public final class BannerMediationAdapter extends MediationAdapter<BannerProvider> implements BannerInterface {

	private int currentLoop = 0;

	@Override
	@NonNull
	public List<BannerProvider> internalGetMediation(@NonNull final String[] mediationNames,
                                                     @NonNull final List<Config> config) {
		// Each call uses a new ReflectionMediationAdapter to build the providers from the names
		// and configs.
		return internalGetMediation(new ReflectionMediationAdapter(), mediationNames, config);
	}

	@Override
	public void show(@NonNull final GarmeDexMediationBannerView view,
                     @NonNull final String adLocation) {

		if (AdLocationManager.INSTANCE.isPlacementActive(MediationType.BANNER, adLocation)) {
			// Passing a null activity selects the view-based branch in every method further down.
			show(null, adLocation, view);
		}

	}

	@Override
	public void show(@NonNull final Activity activity,
                     @NonNull final String adLocation) {

		if (AdLocationManager.INSTANCE.isPlacementActive(MediationType.BANNER, adLocation)) {
			show(activity, adLocation, null);
		}
	}

	/**
	 * Mostra o banner
	 *
	 * @param activity     Activity aonde será mostrado o banner
	 * @param adLocation   O Adlocation do BANNER
	 * @param bannerAdView Um Banner Ad View
	 */
	private void show(@Nullable final Activity activity,
                      @NonNull final String adLocation,
                      @Nullable final GarmeDexMediationBannerView bannerAdView) {

		// Placements with a campaign skip normal mediation entirely, even when no custom provider
		// matches them.
		if (AdLocationManager.INSTANCE.placementHasCampaign(MediationType.BANNER, adLocation)) {
			if (activity != null) {
				showCustomCampaign(activity, adLocation, null);
			} else {
				showCustomCampaign(null, adLocation, bannerAdView);
			}

		} else {
			if (activity != null) {
				showMediation(activity, adLocation, null);
			} else {
				showMediation(null, adLocation, bannerAdView);
			}
		}

	}

	// Mostra apenas o primeiro provider da lista
	private void showMediation(@Nullable final Activity activity,
                               @NonNull final String adLocation,
                               @Nullable final GarmeDexMediationBannerView bannerAdView) {

		// Because the loop always breaks after one pass, an empty mediations list makes this a
		// silent no-op.
		for (final BannerProvider bannerProvider : mediations) {
			if (activity != null) {
				bannerProvider.show(activity, adLocation);
			} else {
				bannerProvider.show(bannerAdView, adLocation);
			}
			break;
		}
	}

	private void showCustomCampaign(@Nullable final Activity activity,
                                    @NonNull final String adLocation,
                                    @Nullable final GarmeDexMediationBannerView bannerAdView) {

		for (final BannerProvider mediation : mediations) {
			// getName gives the numeric network code. Only providers equal to NETWORK_CUSTOM
			// (1011) are used, and every matching provider is processed, not just the first.
			if (mediation.getName() == NoGarmeDexMediation.NETWORK_CUSTOM) {
				final List<String> campaignHash = AdLocationManager.INSTANCE.getPlacementCampaign(mediation.getType(), adLocation);
				final boolean hasCampaign = mediation.hasCampaign(campaignHash);
				if (hasCampaign) {
					// A provider that is not loaded is only loaded on this call. Its banner
					// appears on a later show call, once isLoaded returns true.
					if (!mediation.isLoaded()) {
						if (activity != null) {
							mediation.load(activity);
						} else {
							// With no activity given, the load uses the activity held by
							// GarmeDexMediationObject.
							mediation.load(GarmeDexMediationObject.INSTANCE.getMediationActivity());
						}
					} else {
						if (activity != null) {
							// sendFakeLoadEvent runs before each show of a provider that is
							// already loaded.
							sendFakeLoadEvent(mediation, activity, adLocation);
							mediation.show(activity, adLocation);
						} else {
							sendFakeLoadEvent(mediation, GarmeDexMediationObject.INSTANCE.getMediationActivity(), adLocation);
							// View.post queues the show on the UI thread after current work.
							// bannerAdView is the non-null argument on this branch.
							bannerAdView.post(new Runnable() {
								@Override
								public void run() {
									mediation.show(bannerAdView, adLocation);
								}
							});

						}
					}
				}
			}
		}
	}

	@Override
	public void hide(@NonNull final GarmeDexMediationBannerView bannerAdView) {
		for (final BannerProvider banner : mediations) {
			// Providers in any other status are left alone. The status is set to NotReady before
			// hide is called.
			if (banner.getProviderStatus() == LMLProviderStatus.Playing) {
				banner.setProviderStatus(LMLProviderStatus.NotReady);
				banner.hide(bannerAdView);
			}
		}
	}

	@Override
	public void hide(@NonNull final Activity activity) {
		for (final BannerProvider banner : mediations) {
			if (banner.getProviderStatus() == LMLProviderStatus.Playing) {
				banner.setProviderStatus(LMLProviderStatus.NotReady);
				banner.hide(activity);
			}
		}
	}

}
