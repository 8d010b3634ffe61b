/*
 * Abstract banner adapter that wraps an AdsBanner view and turns its listener callbacks into
 * mediation ad events and revenue analytics. setUp installs the GarmeDexCCMediation instance as
 * providerManager before the base setup runs. load then rebuilds adConfig for the network id each
 * subclass returns from getMobusiNetwork, creates a fresh AdsBanner and starts its load.
 * getViewAd, isLoaded and getCustomAnalyticsParams all read the two fields that load replaces.
 */
package com.garmedex.mediationlayer.cc.adapters;

import android.app.Activity;
import android.util.Pair;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.analytics.AnalyticsEvent;
import com.garmedex.mediationlayer.cc.AdConfig;
import com.garmedex.mediationlayer.cc.AdsBanner;
import com.garmedex.mediationlayer.cc.AdsListener;
import com.garmedex.mediationlayer.mediationadapters.base.MediationEventsHandler;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.mediationadapters.interfaces.BannerInterface;
import com.garmedex.mediationlayer.providers.BannerProvider;

import java.util.ArrayList;
import java.util.List;

abstract class GarmeDexBannerMediation extends BannerProvider implements BannerInterface {
  @Nullable private AdsBanner adsBanner;
  /**
   * Starts as a banner config with an empty parameter list, so getCustomAnalyticsParams has a
   * non-null config to read even before the first load.
   */
  @NonNull private AdConfig adConfig = new AdConfig(MediationType.BANNER, new ArrayList<Pair<String, String>>());

  @Nullable
  @Override
  protected ViewGroup getViewAd() {
    // Null until load has run, so callers receive no view before then.
    return adsBanner;
  }

  @NonNull
  @Override
  protected List<Pair<String, String>> getCustomAnalyticsParams() {
    return NoGarmeDexMediation.INSTANCE.createCustomAnalyticsParams(adConfig, getConfig());
  }

  @Override
  public void setUp(@NonNull Config config, boolean consent, MediationEventsHandler handler) {
    // Assigned before delegating, so the manager is already in place while the base setUp runs.
    providerManager = GarmeDexCCMediation.getInstance();
    super.setUp(config, consent, handler);
  }

  @Override
  public void load(@NonNull final Activity activity) {
    super.load(activity);

    // Rebuilt on every load, so analytics sent after a reload use the latest config rather than
    // the default one.
    adConfig = NoGarmeDexMediation.INSTANCE.getAdConfig(activity, getConfig(), getMobusiNetwork(), MediationType.BANNER, 0.0f);
    // Each load creates a new banner, and the previous instance is no longer referenced by this
    // adapter.
    adsBanner = new AdsBanner(activity);
    adsBanner.setListener(new AdsListener() {
      @Override
      public void onLoad(@NonNull MediationType adType, final boolean loaded) {
        // the banner is attached on the UI thread
        activity.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            // Load success reports "Loaded" and failure reports "NoAd".
            GarmeDexBannerMediation.this.sendAdEvent(loaded ? "Loaded" : "NoAd");
          }
        });
      }

      @Override
      public void onShow(@NonNull MediationType adType) {
        GarmeDexBannerMediation.this.sendAdEvent("Showed");
        // String.valueOf turns a missing "ef_type" into the text "null", so the check is simply
        // false instead of throwing; a CPM config sends a MONEY event on every show.
        if (String.valueOf(getConfig().get("ef_type")).equals("CPM")) {
          Analytics.INSTANCE.send(GarmeDexBannerMediation.this.getMediation(), AnalyticsEvent.MONEY, GarmeDexBannerMediation.this.getAdLocation(), NoGarmeDexMediation.INSTANCE.createCustomAnalyticsParams(adConfig, GarmeDexBannerMediation.this.getConfig()));
        }
      }

      @Override
      public void onClick(@NonNull MediationType adType) {
        GarmeDexBannerMediation.this.sendAdEvent("Clicked");
        // A CPC config sends a MONEY event on each click instead of each show.
        if (String.valueOf(getConfig().get("ef_type")).equals("CPC")) {
          Analytics.INSTANCE.send(GarmeDexBannerMediation.this.getMediation(), AnalyticsEvent.MONEY, GarmeDexBannerMediation.this.getAdLocation(), NoGarmeDexMediation.INSTANCE.createCustomAnalyticsParams(adConfig, GarmeDexBannerMediation.this.getConfig()));
        }
      }
    });
    adsBanner.load(adConfig);
  }

  @Override
  public boolean hasDependencies() {
    return NoGarmeDexMediation.INSTANCE.hasDependencies();
  }

  @Override
  public boolean isLoaded() {
    // False before the first load, because adsBanner is still null.
    return adsBanner != null && adsBanner.isLoaded();
  }

  /**
   * Network id passed to getAdConfig, which fixes which network this banner requests from.
   */
  protected abstract int getMobusiNetwork();
}
