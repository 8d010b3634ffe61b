/*
 * Abstract interstitial adapter that drives an AdsInterstitial through load, show and close, and
 * turns its callbacks into mediation ad events. setUp installs the GarmeDexCCMediation manager
 * before the base setup. load builds an AdConfig for the subclass network and wires the listener
 * to that config. show only forwards to the ad while isLoaded holds. Closing drops the ad
 * instance, so another load is needed before the next show.
 */
package com.garmedex.mediationlayer.cc.adapters;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.analytics.AnalyticsEvent;
import com.garmedex.mediationlayer.cc.AdConfig;
import com.garmedex.mediationlayer.cc.AdsInterstitial;
import com.garmedex.mediationlayer.cc.AdsListener;
import com.garmedex.mediationlayer.mediationadapters.base.MediationEventsHandler;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.providers.InterstitialProvider;

abstract class GarmeDexInterstitialMediation extends InterstitialProvider implements GeneralInterface {
  /**
   * Null before the first load and again after the ad closes; isLoaded relies on this.
   */
  @Nullable private AdsInterstitial adsInterstitial;

  @Override
  public void setUp(@NonNull Config config, boolean consent, MediationEventsHandler handler) {
    providerManager = GarmeDexCCMediation.getInstance();
    super.setUp(config, consent, handler);
  }

  @Override
  public void load(@NonNull Activity activity) {
    super.load(activity);

    // Final local, so the listener below keeps the config from this particular load for its
    // analytics parameters.
    final AdConfig adConfig = NoGarmeDexMediation.INSTANCE.getAdConfig(activity, getConfig(), getMobusiNetwork(), MediationType.INTERSTITIAL, 0.0f);
    adsInterstitial = new AdsInterstitial();
    adsInterstitial.setListener(new AdsListener() {
      @Override
      public void onLoad(@NonNull MediationType adType, boolean loaded) {
        GarmeDexInterstitialMediation.this.sendAdEvent(loaded ? "Loaded" : "NoAd");
      }

      @Override
      public void onShow(@NonNull MediationType adType) {
        GarmeDexInterstitialMediation.this.sendAdEvent("Showed");
        // String.valueOf maps a missing "ef_type" to "null", which matches neither "CPM" nor
        // "CPC"; CPM bills per show, so MONEY is sent here.
        if (String.valueOf(getConfig().get("ef_type")).equals("CPM")) {
          Analytics.INSTANCE.send(GarmeDexInterstitialMediation.this.getMediation(), AnalyticsEvent.MONEY, GarmeDexInterstitialMediation.this.getAdLocation(), NoGarmeDexMediation.INSTANCE.createCustomAnalyticsParams(adConfig, GarmeDexInterstitialMediation.this.getConfig()));
        }
      }

      @Override
      public void onClick(@NonNull MediationType adType) {
        GarmeDexInterstitialMediation.this.sendAdEvent("Clicked");
        // CPC bills per click, so MONEY is sent on each click instead of each show.
        if (String.valueOf(getConfig().get("ef_type")).equals("CPC")) {
          Analytics.INSTANCE.send(GarmeDexInterstitialMediation.this.getMediation(), AnalyticsEvent.MONEY, GarmeDexInterstitialMediation.this.getAdLocation(), NoGarmeDexMediation.INSTANCE.createCustomAnalyticsParams(adConfig, GarmeDexInterstitialMediation.this.getConfig()));
        }
      }

      @Override
      public void onClose(@NonNull MediationType adType) {
        // Cleared before "Closed" is sent, so any handler reacting to the event already sees
        // isLoaded return false.
        GarmeDexInterstitialMediation.this.adsInterstitial = null;
        GarmeDexInterstitialMediation.this.sendAdEvent("Closed");
      }

    });
    adsInterstitial.load(adConfig);
  }

  @Override
  public boolean hasDependencies() {
    return NoGarmeDexMediation.INSTANCE.hasDependencies();
  }

  @Override
  public boolean isLoaded() {
    return adsInterstitial != null && adsInterstitial.isLoaded();
  }

  @Override
  public void show(@NonNull Activity activity, @NonNull String adLocation) {
    // Location is recorded even when nothing is loaded, and it is set before showing so the show
    // analytics read the new value.
    setAdLocation(adLocation);

    // When no ad is loaded, the call returns without showing anything or reporting an event.
    if (isLoaded()) {
      adsInterstitial.show(activity);
    }
  }

  protected abstract int getMobusiNetwork();
}
