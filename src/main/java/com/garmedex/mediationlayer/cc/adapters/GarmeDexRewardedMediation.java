/*
 * Abstract rewarded-video adapter that loads an AdsRewarded ad for the subclass network and
 * forwards its callbacks as mediation events. setUp must run first, because it installs the
 * GarmeDexCCMediation manager before the base setup. load builds the AdConfig and listener; the
 * show callback, and in the CPC case the click callback, can add MONEY analytics, and a reward
 * raises "Reward". Closing releases the ad, so every show needs a fresh load.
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
import com.garmedex.mediationlayer.cc.AdsRewarded;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.providers.RewardedProvider;

public abstract class GarmeDexRewardedMediation extends RewardedProvider implements GeneralInterface {
  /**
   * Null until load and again after close, so isLoaded returns false in both states.
   */
  @Nullable private AdsRewarded adsRewarded;

  @Override
  public void setUp(@NonNull Config config, boolean consent, MediationEventsHandler handler) {
    providerManager = GarmeDexCCMediation.getInstance();
    super.setUp(config, consent, handler);
  }

  @Override
  public void load(@NonNull Activity activity) {
    super.load(activity);

    // Captured as final so every callback reports analytics with the config of the load that
    // created it.
    final AdConfig adConfig = NoGarmeDexMediation.INSTANCE.getAdConfig(activity, getConfig(), getMobusiNetwork(), MediationType.REWARDED_VIDEO, 0.0f);
    adsRewarded = new AdsRewarded();
    adsRewarded.setListener(new AdsListener() {
      @Override
      public void onLoad(@NonNull MediationType adType, boolean loaded) {
        GarmeDexRewardedMediation.this.sendAdEvent(loaded ? "Loaded" : "NoAd");
      }

      @Override
      public void onShow(@NonNull MediationType adType) {
        GarmeDexRewardedMediation.this.sendAdEvent("Showed");
        // A missing "ef_type" becomes "null" through String.valueOf and matches nothing; "CPM"
        // sends MONEY on show.
        if (String.valueOf(getConfig().get("ef_type")).equals("CPM")) {
          Analytics.INSTANCE.send(GarmeDexRewardedMediation.this.getMediation(), AnalyticsEvent.MONEY, GarmeDexRewardedMediation.this.getAdLocation(), NoGarmeDexMediation.INSTANCE.createCustomAnalyticsParams(adConfig, GarmeDexRewardedMediation.this.getConfig()));
        }
      }

      @Override
      public void onClick(@NonNull MediationType adType) {
        GarmeDexRewardedMediation.this.sendAdEvent("Clicked");
        // "CPC" sends MONEY on click instead of on show.
        if (String.valueOf(getConfig().get("ef_type")).equals("CPC")) {
          Analytics.INSTANCE.send(GarmeDexRewardedMediation.this.getMediation(), AnalyticsEvent.MONEY, GarmeDexRewardedMediation.this.getAdLocation(), NoGarmeDexMediation.INSTANCE.createCustomAnalyticsParams(adConfig, GarmeDexRewardedMediation.this.getConfig()));
        }
      }

      @Override
      public void onReward(@NonNull MediationType adType) {
        // Raised separately from "Closed", so a reward can be reported even if the user closes the
        // ad afterwards.
        GarmeDexRewardedMediation.this.sendAdEvent("Reward");
      }

      @Override
      public void onClose(@NonNull MediationType adType) {
        // Nulled before "Closed" goes out, so a handler that reloads on close starts from an empty
        // adapter.
        GarmeDexRewardedMediation.this.adsRewarded = null;
        GarmeDexRewardedMediation.this.sendAdEvent("Closed");
      }
    });
    adsRewarded.load(adConfig);
  }

  @Override
  public boolean hasDependencies() {
    return NoGarmeDexMediation.INSTANCE.hasDependencies();
  }

  @Override
  public boolean isLoaded() {
    return adsRewarded != null && adsRewarded.isLoaded();
  }

  @Override
  public void show(@NonNull Activity activity, @NonNull String adLocation) {
    // Stored before the loaded check, so the location is updated even when no ad is shown.
    setAdLocation(adLocation);

    // An unloaded ad makes show a silent no-op.
    if (isLoaded()) {
      adsRewarded.show(activity);
    }
  }

  protected abstract int getMobusiNetwork();
}
