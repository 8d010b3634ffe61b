/*
 * Abstract video adapter that loads an AdsVideo for the subclass network and reports its show and
 * click through DelegateManager and analytics. Unlike the interstitial and rewarded adapters, show
 * and click always send SHOW and CLICK analytics, whatever "ef_type" holds. Close does not drop
 * the instance; it calls load again on the same AdsVideo. setUp installs the GarmeDexCCMediation
 * manager before delegating to the base class.
 */
package com.garmedex.mediationlayer.cc.adapters;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.analytics.AnalyticsEvent;
import com.garmedex.mediationlayer.cc.AdConfig;
import com.garmedex.mediationlayer.cc.AdsListener;
import com.garmedex.mediationlayer.mediationadapters.base.MediationEventsHandler;
import com.garmedex.mediationlayer.cc.AdsVideo;
import com.garmedex.mediationlayer.delegates.base.DelegateManager;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.providers.VideoProvider;

abstract class GarmeDexVideoMediation extends VideoProvider implements GeneralInterface {
  /**
   * Null only until the first load; nothing in this class clears it afterwards.
   */
  @Nullable private AdsVideo adsVideo;

  @Override
  public void setUp(@NonNull Config config, boolean consent, MediationEventsHandler handler) {
    providerManager = GarmeDexCCMediation.getInstance();
    super.setUp(config, consent, handler);
  }

  @Override
  public void load(@NonNull Activity activity) {
    super.load(activity);

    // Final so the listener keeps the config of this load for its analytics parameters.
    final AdConfig adConfig = NoGarmeDexMediation.INSTANCE.getAdConfig(activity, getConfig(), getMobusiNetwork(), MediationType.VIDEO, 0.0f);
    adsVideo = new AdsVideo();
    adsVideo.setListener(new AdsListener() {
      @Override
      public void onLoad(@NonNull MediationType adType, boolean loaded) {
        GarmeDexVideoMediation.this.sendAdEvent(loaded ? "Loaded" : "NoAd");
      }

      @Override
      public void onShow(@NonNull MediationType adType) {
        // Delegates are notified first, then SHOW analytics are sent with the captured config.
        DelegateManager.INSTANCE.notifyOnShow(getType(), getHumanReadableName(), isPremium(), getAdLocation());
        Analytics.INSTANCE.send(GarmeDexVideoMediation.this.getMediation(), AnalyticsEvent.SHOW, GarmeDexVideoMediation.this.getAdLocation(), NoGarmeDexMediation.INSTANCE.createCustomAnalyticsParams(adConfig, GarmeDexVideoMediation.this.getConfig()));
      }

      @Override
      public void onClick(@NonNull MediationType adType) {
        DelegateManager.INSTANCE.notifyOnClick(getType(), getHumanReadableName(), isPremium(), getAdLocation());
        // Click is reported to delegates and analytics unconditionally; no "ef_type" check
        // applies.
        Analytics.INSTANCE.send(GarmeDexVideoMediation.this.getMediation(), AnalyticsEvent.CLICK, GarmeDexVideoMediation.this.getAdLocation(), NoGarmeDexMediation.INSTANCE.createCustomAnalyticsParams(adConfig, GarmeDexVideoMediation.this.getConfig()));
      }

      @Override
      public void onClose(@NonNull MediationType adType) {
        // Reloads on close through the no-argument load of the same instance, so the adapter keeps
        // its ad object rather than waiting for the mediation to call load.
        GarmeDexVideoMediation.this.adsVideo.load();
      }
    });
    adsVideo.load(adConfig);
  }

  @Override
  public boolean hasDependencies() {
    return NoGarmeDexMediation.INSTANCE.hasDependencies();
  }

  @Override
  public boolean isLoaded() {
    // False before the first load, when adsVideo is still null.
    return adsVideo != null && adsVideo.isLoaded();
  }

  @Override
  public void show(@NonNull Activity activity, @NonNull String adLocation) {
    // Location is set before the loaded check, so show analytics use it, and nothing is shown
    // while no ad is loaded.
    setAdLocation(adLocation);

    if (isLoaded()) {
      adsVideo.show(activity);
    }
  }

  protected abstract int getMobusiNetwork();
}
