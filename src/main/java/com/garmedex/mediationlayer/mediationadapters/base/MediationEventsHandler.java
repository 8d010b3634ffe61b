/*
 * Turns the string events that providers report into delegate notifications, analytics events and
 * waterfall moves. manageEvent maps each event name to one of the handler methods. Failures and
 * closes remove the provider from mediation and then ask the matching MediationAdapter to fetch
 * again, so one handler drives the banner, interstitial and rewarded waterfalls. On a show, the
 * capping status of a placement that has capping is refreshed on a background thread.
 */
package com.garmedex.mediationlayer.mediationadapters.base;

import android.app.Activity;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.GarmeDexMediationObject;
import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.adlocations.AdLocationManager;
import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.analytics.AnalyticsEvent;
import com.garmedex.mediationlayer.delegates.base.DelegateManager;
import com.garmedex.mediationlayer.mediationadapters.BannerMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.InterstitialMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.RewardedMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.interfaces.MediationEventsHandlerInterface;
import com.garmedex.mediationlayer.network.Request;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.garmedex.mediationlayer.providers.base.Provider;
import com.garmedex.mediationlayer.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MediationEventsHandler<MEDIATION extends Provider> implements
    MediationEventsHandlerInterface {

  private BannerMediationAdapter bannerMediationAdapter;
  private InterstitialMediationAdapter interstitialMediationAdapter;
  private RewardedMediationAdapter rewardedMediationAdapter;

  public MediationEventsHandler(BannerMediationAdapter bannerMediationAdapter,
      InterstitialMediationAdapter interstitialMediationAdapter,
      RewardedMediationAdapter rewardedMediationAdapter) {
    this.bannerMediationAdapter = bannerMediationAdapter;
    this.interstitialMediationAdapter = interstitialMediationAdapter;
    this.rewardedMediationAdapter = rewardedMediationAdapter;
  }

  /**
   * Unknown event names are only logged. Aliases share a handler, so for example Aborted and
   * Finished behave exactly like Closed.
   */
  public void manageEvent(String event, MEDIATION adapter, String extra) {
    Logger.INSTANCE.debug(adapter.getType() + " " + event + " in " + adapter.getAdLocation() + " from "
        + MediationNames.convertMediationIntToStringName(adapter.getName()));
    switch (event) {
      case "Loaded":
        providerLoaded(adapter);
        break;
      case "Showed":
      case "Started":
        // Each show gets a new random impression id before the analytics for that show are sent.
        adapter.setImpressionUuid(UUID.randomUUID().toString());
        if (AdLocationManager.INSTANCE
            .placementHasCapping(adapter.getType(), adapter.getAdLocation())) {
          // The capping request runs on its own thread and its result is stored when it returns,
          // so a capped placement can still be shown until the request completes.
          new Thread(new Runnable() {
            @Override
            public void run() {
              boolean isPlacementCapped = Request
                  .sendCapping(Analytics.INSTANCE.getAppId(), adapter.getType(),
                      adapter.getAdLocation());
              AdLocationManager.INSTANCE
                  .setPlacementCappingStatus(adapter.getType(), adapter.getAdLocation(),
                      isPlacementCapped);
            }
          }).start();
        }
        providerPresented(adapter, extra);
        break;
      case "LeftApplication":
      case "Clicked":
        providerClicked(adapter);
        break;
      case "Closed":
      case "Aborted":
      case "Finished":
        providerClosed(adapter);
        break;
      case "Reward":
        providerReward(adapter);
        break;
      case "NoAd":
      case "Timeout":
      case "Error":
      case "Expired":
        providerFail(adapter, event, extra);
        break;
      case "NoSdk":
      case "Connection Error":
      case "Invalid Request":
        connectionFail(adapter, event, extra);
        break;
      default:
        break;
    }
  }

  @Override
  public void providerLoaded(Provider adapter) {

    DelegateManager.INSTANCE
        .notifyOnLoad(adapter.getType(), adapter.getHumanReadableName(), adapter.isPremium(),
            adapter.getAdLocation());
    Analytics.INSTANCE
        .send(adapter, AnalyticsEvent.REQUEST_SUCCESSFUL, adapter.getAdLocation());
  }

  @Override
  public void providerFail(Provider adapter, String event, String extra) {
    String info = event;
    if (!extra.isEmpty()) {
      info = extra;
    }
    final List<Pair<String, String>> customParams = new ArrayList<>();
    customParams.add(new Pair("message", info));

    Analytics.INSTANCE
        .send(adapter, AnalyticsEvent.REQUEST_FAILED, adapter.getAdLocation(), customParams);
    mediationError(adapter, event, info);
  }

  @Override
  public void connectionFail(Provider adapter, String event, String extra) {
    String info = event;
    if (!extra.isEmpty()) {
      info = extra;
    }
    final List<Pair<String, String>> customParams = new ArrayList<>();
    customParams.add(new Pair<>("message", info));

    Analytics.INSTANCE
        .send(adapter, AnalyticsEvent.ERROR, adapter.getAdLocation(), customParams);
    mediationError(adapter, event, info);
  }

  /**
   * The provider is removed before the delegate hears of the error and before the adapter moves on
   * to the next provider in the waterfall.
   */
  private void mediationError(Provider adapter, String event, String extra) {
    adapter.removeProviderFromMediation();
    DelegateManager.INSTANCE
        .notifyOnError(adapter.getHumanReadableName(), event, adapter.getType(), extra);
    getMediationAdapter(adapter.getType())
        .fetchProviderFail(GarmeDexMediationObject.INSTANCE.getMediationActivity(), adapter);
  }

  @Override
  public void providerPresented(final Provider adapter, String imp) {

    DelegateManager.INSTANCE
        .notifyOnShow(adapter.getType(), adapter.getHumanReadableName(), adapter.isPremium(),
            adapter.getAdLocation());
    Analytics.INSTANCE.countImp++;
    adapter.currentAttempt++;
    final List<Pair<String, String>> customParams = new ArrayList<>();
    customParams.add(new Pair<>("imp", imp));

    Analytics.INSTANCE
        .send(adapter, AnalyticsEvent.SHOW, adapter.getAdLocation(), customParams);
  }

  @Override
  public void providerClicked(Provider adapter) {
    DelegateManager.INSTANCE
        .notifyOnClick(adapter.getType(), adapter.getHumanReadableName(), adapter.isPremium(),
            adapter.getAdLocation());
    Analytics.INSTANCE.send(adapter, AnalyticsEvent.CLICK, adapter.getAdLocation());
  }

  @Override
  public void providerClosed(Provider adapter) {
    adapter.removeProviderFromMediation();
    DelegateManager.INSTANCE
        .notifyOnClose(adapter.getType(), adapter.getHumanReadableName(), adapter.isPremium(),
            adapter.getAdLocation());
    getMediationAdapter(adapter.getType())
        .fetchProvider(GarmeDexMediationObject.INSTANCE.getMediationActivity(), adapter);
  }

  @Override
  public void providerReward(Provider adapter) {
    adapter.removeProviderFromMediation();
    DelegateManager.INSTANCE
        .notifyOnClose(adapter.getType(), adapter.getHumanReadableName(), adapter.isPremium(),
            adapter.getAdLocation());
    DelegateManager.INSTANCE
        .notifyOnReward(adapter.getType(), adapter.getHumanReadableName(), adapter.isPremium(),
            adapter.getAdLocation());
    getMediationAdapter(adapter.getType())
        .fetchProvider(GarmeDexMediationObject.INSTANCE.getMediationActivity(), adapter);
  }

  /**
   * VIDEO shares the interstitial adapter. Any other type gets a fresh empty adapter whose fetch
   * returns at once because its list is empty, so the follow-up call does nothing.
   */
  private MediationAdapter getMediationAdapter(MediationType type) {
    switch (type) {
      case BANNER:
        return bannerMediationAdapter;
      case INTERSTITIAL:
      case VIDEO:
        return interstitialMediationAdapter;
      case REWARDED_VIDEO:
        return rewardedMediationAdapter;
    }
    return new MediationAdapter() {
      @Override
      protected List internalGetMediation(@NonNull String[] installedMediationsList,
          @NonNull List configList) {
        return null;
      }

      @Override
      public void show(@NonNull Activity activity, @NonNull String adLocation) {
      }
    };
  }

}
