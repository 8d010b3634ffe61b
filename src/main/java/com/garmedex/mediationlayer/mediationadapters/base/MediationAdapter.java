/*
 * Runs an ad waterfall over an ordered list of providers of one ad type. setUp builds the list
 * through the subclass's internalGetMediation, and init starts loading at the first provider, with
 * each load posted to the UI thread. MediationEventsHandler calls back into fetchProviderFail or
 * fetchProvider as providers fail or close, which either moves the waterfall forward or restarts
 * it. fetch counts passes over the list in currentLoop until DEFAULT_SHOW_LAPS is reached. Showing
 * picks a ready provider, or a ready custom-campaign provider when the placement has a campaign.
 */
package com.garmedex.mediationlayer.mediationadapters.base;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.GarmeDexMediationObject;
import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.adlocations.AdLocationManager;
import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.analytics.AnalyticsEvent;
import com.garmedex.mediationlayer.cc.adapters.NoGarmeDexMediation;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.BannerProvider;
import com.garmedex.mediationlayer.providers.base.LMLProviderStatus;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.garmedex.mediationlayer.providers.base.Provider;
import com.garmedex.mediationlayer.providers.extras.InterstitialProviderNoOp;
import com.garmedex.mediationlayer.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public abstract class MediationAdapter<MEDIATION extends Provider> implements GeneralInterface {

  /**
   * This field is static, so every adapter instance shares it, and each setUp call overwrites it
   * for all of them.
   */
  public static int DEFAULT_SHOW_LAPS = 2;
  /**
   * When true, fetch returns at once, so no provider is ever loaded.
   */
  public static boolean testing = false;
  public boolean initialized = false;
  protected final List<MEDIATION> mediations = new ArrayList<>();
  private final Random random = new Random(System.nanoTime());
  private MediationEventsHandler mediationEventsHandler;
  /**
   * When true, a provider that closes restarts loading from the first provider instead of
   * reloading at its own position.
   */
  private Boolean waterFalls = false;
  /**
   * Counts the full passes already made over the list; fetch resets it to 0 once the lap limit is
   * reached.
   */
  private int currentLoop = 0;

  /**
   * Must run before init, because the provider list is built here. The handler is stored before
   * the list is built so the helper overload of internalGetMediation can hand it to each provider.
   * Calling this again appends another set of providers to the existing list.
   */
  public void setUp(
      @NonNull String[] installedMediationsList,
      @NonNull List<Config> configList,
      boolean events,
      int defaultShowLaps,
      boolean waterFalls,
      MediationEventsHandler mediationEventsHandler) {
    initialized = true;
    this.waterFalls = waterFalls;
    DEFAULT_SHOW_LAPS = defaultShowLaps;
    this.mediationEventsHandler = mediationEventsHandler;
    mediations.addAll(internalGetMediation(installedMediationsList, configList));
    setEventRandom(events);
  }

  /**
   * Records the events flag on the analytics field that matches the type of the first provider;
   * with an empty list nothing is recorded.
   */
  private void setEventRandom(boolean events) {
    if (mediations != null && mediations.size() > 0) {
      switch (mediations.get(0).getType()) {
        case BANNER:
          Analytics.INSTANCE.bannerRnd = events;
          break;
        case INTERSTITIAL:
          Analytics.INSTANCE.interRnd = events;
          break;
        case REWARDED_VIDEO:
          Analytics.INSTANCE.rewardedRnd = events;
          break;
        default:
          break;

      }
    }
  }

  /**
   * Helper for subclasses: it builds providers through the reflection adapter and gives them the
   * events handler stored by setUp.
   */
  protected List<MEDIATION> internalGetMediation(@NonNull ReflectionMediationAdapter adapter,
      @NonNull String[] installedMediationsList, @NonNull List<Config> configList) {
    return adapter.getLocalMediations(installedMediationsList, configList, mediationEventsHandler);
  }

  public void init(@NonNull Activity activity) {
    fetch(activity, 0);
  }

  // Banners with ad refresh hide the current view and restart the waterfall; otherwise the next provider is fetched
  void fetchProviderFail(@NonNull Activity activity, MEDIATION provider) {
    if (activity != null) {
      if (provider.getType() == MediationType.BANNER) {

        BannerProvider bannerProvider = (BannerProvider) provider;
        if (bannerProvider.isAdRefresh()) {

          if (bannerProvider.currentBannerView != null) {
            bannerProvider.hide(bannerProvider.currentBannerView);
          } else {
            bannerProvider.hide(GarmeDexMediationObject.INSTANCE.getMediationActivity());
          }
          fetch(activity, 0);
        } else {
          fetch(activity, mediations.indexOf(provider) + 1);
        }
      } else {
        fetch(activity, mediations.indexOf(provider) + 1);
      }
    }
  }

  /**
   * Called after a provider closes or gives a reward: it reloads at that provider's index, or at
   * index 0 when waterFalls is set.
   */
  void fetchProvider(@NonNull Activity activity, MEDIATION provider) {
    if (activity != null) {
      fetch(activity, waterFalls ? 0 : mediations.indexOf(provider));
    }
  }

  /**
   * Loads the provider at position or, past the end of the list, starts another lap. Example with
   * three providers and a lap limit of 2: position 3 sets currentLoop to 1 and restarts at 0.
   * Reaching position 3 again sets it to 2, which resets it to 0 and sends one REQUEST_AN_FAIL
   * event instead of looping.
   */
  private void fetch(@NonNull Activity activity, int position) {
    if (activity == null || testing) {
      return;
    }
    if (mediations.isEmpty()) {
      return;
    }
    if (position < mediations.size()) {
      Logger.INSTANCE.debug(
          mediations.get(position).getType()
              + " fetching from "
              + MediationNames.convertMediationIntToStringName(mediations.get(position).getName()));
      loadAdapter(mediations.get(position), activity);
    } else {
      currentLoop++;
      if (currentLoop < DEFAULT_SHOW_LAPS) {
        Logger.INSTANCE.debug("End of waterfall reached current loop " + currentLoop);
        fetch(activity, 0);
      } else {
        Logger.INSTANCE.debug("End of waterfall reached no more loop available");
        currentLoop = 0;
        // For the VIDEO type, the failure is reported through a placeholder interstitial provider
        // rather than through the first provider.
        if (mediations.get(0).getType() == MediationType.VIDEO) {
          Analytics.INSTANCE.send(
              new InterstitialProviderNoOp(), AnalyticsEvent.REQUEST_AN_FAIL);
        } else {
          Analytics.INSTANCE.send(mediations.get(0), AnalyticsEvent.REQUEST_AN_FAIL);
        }
      }
    }
  }

  /**
   * Inactive placements show nothing. Active placements with a campaign go to the custom
   * providers, and all others go to the regular waterfall.
   */
  protected void internalShow(@NonNull Activity activity, @NonNull String adLocation,
      @NonNull MediationType type) {
    if (activity != null) {
      if (AdLocationManager.INSTANCE.isPlacementActive(type, adLocation)) {
        if (AdLocationManager.INSTANCE.placementHasCampaign(type, adLocation)) {
          showCustomCampaign(activity, adLocation);
        } else {
          showMediation(activity, adLocation);
        }
      } else {
        Logger.INSTANCE.debug("AdLocation " + adLocation + " is not active for " + type);
      }
    }
  }

  /**
   * Goes through the custom-network providers whose campaign matches the placement. Any that is
   * not ready is asked to load and skipped, and the first ready one gets a synthetic load event
   * and is shown. If none is ready, nothing is shown in this call.
   */
  private void showCustomCampaign(@NonNull Activity activity, @NonNull String adLocation) {
    for (MEDIATION mediation : mediations) {
      if (mediation.getName() == NoGarmeDexMediation.NETWORK_CUSTOM
          && mediation.hasCampaign(
              AdLocationManager.INSTANCE.getPlacementCampaign(mediation.getType(), adLocation))) {
        if (mediation.getProviderStatus() != LMLProviderStatus.Ready) {
          mediation.load(activity);
          continue;
        }
        sendFakeLoadEvent(mediation, activity, adLocation);
        mediation.show(activity, adLocation);
        return;
      }
    }
  }

  /**
   * List order is the priority: the first ready provider takes the placement and is shown, and if
   * none is ready nothing happens.
   */
  private void showMediation(@NonNull Activity activity, @NonNull String adLocation) {
    for (MEDIATION mediation : mediations) {
      if (mediation.getProviderStatus() == LMLProviderStatus.Ready) {
        mediation.setAdLocation(adLocation);
        mediation.show(activity, adLocation);
        return;
      }
    }
  }

  /**
   * Posting to the UI thread means the load runs later, and MediationAdapterClosure checks the
   * status again at that point.
   */
  private void loadAdapter(@NonNull MEDIATION mediation, @NonNull Activity activity) {
    activity.runOnUiThread(new MediationAdapterClosure(this, mediation, activity));
  }

  /**
   * Only ready providers are paused or resumed; all others are left untouched.
   */
  public void pause() {
    for (MEDIATION mediation : mediations) {
      if (mediation.getProviderStatus() == LMLProviderStatus.Ready) {
        mediation.pause();
      }
    }
  }

  public void resume() {
    for (MEDIATION mediation : mediations) {
      if (mediation.getProviderStatus() == LMLProviderStatus.Ready) {
        mediation.resume();
      }
    }
  }

  /**
   * Returns true when at least one provider in the list is ready.
   */
  public boolean isLoaded() {
    for (MEDIATION mediation : mediations) {
      if (mediation.getProviderStatus() == LMLProviderStatus.Ready) {
        return true;
      }
    }
    return false;
  }

  /**
   * Takes the first provider's type as the adapter's type; with an empty list, a placement is
   * never reported as capped.
   */
  public boolean isAdLocationCapped(@NonNull String adLocation) {
    if (!(mediations.size() > 0)) {
      return false;
    }
    return AdLocationManager.INSTANCE.isPlacementCapped(mediations.get(0).getType(), adLocation);
  }

  protected boolean contains(@NonNull MediationType type) {
    for (MEDIATION mediation : mediations) {
      if (mediation.getType() == type) {
        return true;
      }
    }
    return false;
  }

  public List<MEDIATION> getItems() {
    return mediations;
  }

  /**
   * Reports a load result for a custom provider at show time: REQUEST_SUCCESSFUL if it is loaded,
   * otherwise REQUEST_FAILED. The custom parameters are built from the provider's config treated
   * as an interstitial ad config.
   */
  public void sendFakeLoadEvent(@NonNull Provider provider, @NonNull Activity activity, @NonNull String adLocation) {
    Logger.INSTANCE.d(
        "Load:",
        provider.getType(),
        MediationNames.convertMediationIntToStringName(provider.getName()),
        (provider.isPremium()) ? " premium" : "",
        provider.isLoaded());
    Analytics.INSTANCE.send(provider, provider.isLoaded()
        ? AnalyticsEvent.REQUEST_SUCCESSFUL
        : AnalyticsEvent.REQUEST_FAILED, adLocation,
        NoGarmeDexMediation.INSTANCE.createCustomAnalyticsParams(
            NoGarmeDexMediation.INSTANCE.getAdConfig(
                activity, provider.getConfig(), NoGarmeDexMediation.NETWORK_CUSTOM, MediationType.INTERSTITIAL, 0f),
            provider.getConfig()));
  }

  /**
   * Each subclass builds its provider list here, and setUp appends the result to mediations in the
   * order returned.
   */
  protected abstract List<MEDIATION> internalGetMediation(
      @NonNull String[] installedMediationsList, @NonNull List<Config> configList);
}
