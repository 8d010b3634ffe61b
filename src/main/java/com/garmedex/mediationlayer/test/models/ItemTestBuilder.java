/*
 * Collects the fields of an ItemTest through chained setters that each return this, then checks
 * them and builds the row in createItemTest. Field values persist after createItemTest, so one
 * builder can produce several rows, each inheriting whatever was set before.
 */
package com.garmedex.mediationlayer.test.models;

import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.utils.PreConditions;

public class ItemTestBuilder {

  /**
   * Stays 0 until setName is called, and createItemTest rejects 0, so calling setName is required.
   */
  private int name;
  private String humanReadableName;
  /**
   * Not checked in createItemTest; whatever was set, or null if setVersion was never called, is
   * passed straight to ItemTest.
   */
  private String version;
  /**
   * Every flag defaults to false, so a row only reports a format or a loaded ad when the caller
   * sets it.
   */
  private boolean available = false;
  private boolean hasDashboardInfo = false;
  private boolean premium = false;
  private boolean hasBanner = false;
  private boolean hasInterstitial = false;
  private boolean hasVideo = false;
  private boolean hasRewarded = false;

  private boolean loadedBanner = false;
  private boolean loadedInterstitial = false;
  private boolean loadedVideo = false;
  private boolean loadedRewarded = false;

  @NonNull public ItemTestBuilder setName(final int name) {
    this.name = name;
    return this;
  }

  @NonNull public ItemTestBuilder setHumanReadableName(@NonNull final String humanReadableName) {
    this.humanReadableName = humanReadableName;
    return this;
  }

  @NonNull public ItemTestBuilder setVersion(@NonNull final String version) {
    this.version = version;
    return this;
  }

  @NonNull public ItemTestBuilder setAvailable(boolean available) {
    this.available = available;
    return this;
  }

  @NonNull public ItemTestBuilder setHasDashboardInfo(final boolean hasDashboardInfo) {
    this.hasDashboardInfo = hasDashboardInfo;
    return this;
  }

  @NonNull public ItemTestBuilder setPremium(final boolean premium) {
    this.premium = premium;
    return this;
  }

  @NonNull public ItemTestBuilder setHasBanner(final boolean hasBanner) {
    this.hasBanner = hasBanner;
    return this;
  }

  @NonNull public ItemTestBuilder setHasInterstitial(final boolean hasInterstitial) {
    this.hasInterstitial = hasInterstitial;
    return this;
  }

  @NonNull public ItemTestBuilder setHasVideo(final boolean hasVideo) {
    this.hasVideo = hasVideo;
    return this;
  }

  @NonNull public ItemTestBuilder setHasRewarded(final boolean hasRewarded) {
    this.hasRewarded = hasRewarded;
    return this;
  }

  @NonNull public ItemTestBuilder setLoadedBanner(final boolean loadedBanner) {
    this.loadedBanner = loadedBanner;
    return this;
  }

  @NonNull public ItemTestBuilder setLoadedInterstitial(final boolean loadedInterstitial) {
    this.loadedInterstitial = loadedInterstitial;
    return this;
  }

  @NonNull public ItemTestBuilder setLoadedVideo(final boolean loadedVideo) {
    this.loadedVideo = loadedVideo;
    return this;
  }

  @NonNull public ItemTestBuilder setLoadedRewarded(final boolean loadedRewarded) {
    this.loadedRewarded = loadedRewarded;
    return this;
  }

  /**
   * Throws IllegalArgumentException when name is still 0 or PreConditions.isEmptyOrNull accepts
   * humanReadableName. For example, a builder given only setName(5) throws here.
   */
  @NonNull public ItemTest createItemTest() {
    if (name == 0 || PreConditions.isEmptyOrNull(humanReadableName)) {
      throw new IllegalArgumentException();
    }
    // The first argument is always false, so each new row starts with init unset until the
    // presenter's refresh sets it.
    return new ItemTest(false, name, humanReadableName, version, available, hasDashboardInfo,
        premium, hasBanner, hasInterstitial, hasVideo, hasRewarded, loadedBanner,
        loadedInterstitial, loadedVideo, loadedRewarded);
  }
}
