/*
 * Holds one row of the mediation test screen. The name, display name, version and availability are
 * fixed when the row is built, and the remaining flags are mutable and describe each ad format.
 * The constructor is package-private, so code outside this package gets instances from
 * ItemTestBuilder. The presenter then rewrites the mutable flags in place on each refresh. Rows
 * sort by humanReadableName through compareTo.
 */
package com.garmedex.mediationlayer.test.models;

import androidx.annotation.NonNull;

public class ItemTest implements Comparable<ItemTest> {

  /**
   * False when built by ItemTestBuilder; the presenter's refresh sets it to true on every row.
   */
  private boolean init;

  /**
   * Identifies the mediation; the presenter matches it against each provider's and config's
   * getName() to find this row's data.
   */
  private final int name;

  @NonNull private final String humanReadableName;
  @NonNull private final String version;

  /**
   * Has no setter, unlike the flags below, so a refresh can never change it after construction.
   */
  private final boolean available;
  /**
   * The has* flags tell whether an adapter holds a provider with this name, and the loaded* flags
   * whether that provider reports loaded. Both are recomputed wholesale on refresh rather than
   * updated one event at a time.
   */
  private boolean hasDashboardInfo;
  private boolean premium;
  private boolean hasBanner;
  private boolean hasInterstitial;
  private boolean hasVideo;
  private boolean hasRewarded;

  private boolean loadedBanner;
  private boolean loadedInterstitial;
  private boolean loadedVideo;
  private boolean loadedRewarded;

  /**
   * Starts true and is not a constructor argument, so every new row is in the fetching state until
   * setFetching(false) is called.
   */
  private boolean fetching = true;

  /**
   * Model object for displaying data in View
   */
  ItemTest(
      final boolean init,
      final int name,
      @NonNull final String humanReadableName,
      @NonNull final String version,
      final boolean available,
      final boolean hasDashboardInfo, final boolean premium, final boolean hasBanner,
      final boolean hasInterstitial, final boolean hasVideo, final boolean hasRewarded,
      final boolean loadedBanner, final boolean loadedInterstitial, final boolean loadedVideo,
      final boolean loadedRewarded) {
    this.init = init;

    this.name = name;
    this.humanReadableName = humanReadableName;
    this.version = version;
    this.available = available;

    this.hasDashboardInfo = hasDashboardInfo;
    this.premium = premium;
    this.hasBanner = hasBanner;
    this.hasInterstitial = hasInterstitial;
    this.hasVideo = hasVideo;
    this.hasRewarded = hasRewarded;

    this.loadedBanner = loadedBanner;
    this.loadedInterstitial = loadedInterstitial;
    this.loadedVideo = loadedVideo;
    this.loadedRewarded = loadedRewarded;
  }

  public boolean isInit() {
    return init;
  }

  public void setInit(final boolean init) {
    this.init = init;
  }

  public int getName() {
    return name;
  }

  @NonNull public String getHumanReadableName() {
    return humanReadableName;
  }

  @NonNull public String getVersion() {
    return version;
  }

  public boolean isAvailable() {
    return available;
  }

  public boolean isHasDashboardInfo() {
    return hasDashboardInfo;
  }

  public void setHasDashboardInfo(final boolean hasDashboardInfo) {
    this.hasDashboardInfo = hasDashboardInfo;
  }

  public boolean isPremium() {
    return premium;
  }

  public void setPremium(final boolean premium) {
    this.premium = premium;
  }

  public boolean isHasBanner() {
    return hasBanner;
  }

  public void setHasBanner(final boolean hasBanner) {
    this.hasBanner = hasBanner;
  }

  public boolean isHasInterstitial() {
    return hasInterstitial;
  }

  public void setHasInterstitial(final boolean hasInterstitial) {
    this.hasInterstitial = hasInterstitial;
  }

  public boolean isHasVideo() {
    return hasVideo;
  }

  public void setHasVideo(final boolean hasVideo) {
    this.hasVideo = hasVideo;
  }

  public boolean isHasRewarded() {
    return hasRewarded;
  }

  public void setHasRewarded(final boolean hasRewarded) {
    this.hasRewarded = hasRewarded;
  }

  public boolean isLoadedBanner() {
    return loadedBanner;
  }

  public void setLoadedBanner(final boolean loadedBanner) {
    this.loadedBanner = loadedBanner;
  }

  public boolean isLoadedInterstitial() {
    return loadedInterstitial;
  }

  public void setLoadedInterstitial(final boolean loadedInterstitial) {
    this.loadedInterstitial = loadedInterstitial;
  }

  public boolean isLoadedVideo() {
    return loadedVideo;
  }

  public void setLoadedVideo(final boolean loadedVideo) {
    this.loadedVideo = loadedVideo;
  }

  public boolean isLoadedRewarded() {
    return loadedRewarded;
  }

  public void setLoadedRewarded(final boolean loadedRewarded) {
    this.loadedRewarded = loadedRewarded;
  }

  public boolean isFetching() {
    return fetching;
  }

  public void setFetching(final boolean fetching) {
    this.fetching = fetching;
  }

  /**
   * Uses String.compareTo on display names, which is case-sensitive and compares UTF-16 code
   * units, so "Zeta" sorts before "alpha". Rows with equal display names compare as 0 and keep
   * their insertion order under Collections.sort, which is stable.
   */
  @Override public int compareTo(@NonNull final ItemTest itemTest) {
    return humanReadableName.compareTo(itemTest.humanReadableName);
  }
}
