/*
 * Holds three per-format random flags for banner, interstitial and rewarded ads, each false by
 * default. They are boxed Booleans, so the full constructor can store null and the getters then
 * return null.
 */
package com.garmedex.mediationlayer.mediationadapters.models;

public final class Rnd {

    private Boolean bannerRnd = false;
    private Boolean interstitialRnd = false;
    private Boolean rewardedRnd = false;

    public Rnd() {/* Need for parsing */}

    public Rnd(Boolean bannerRnd, Boolean interstitialRnd, Boolean rewardedRnd) {
        this.bannerRnd = bannerRnd;
        this.interstitialRnd = interstitialRnd;
        this.rewardedRnd = rewardedRnd;
    }

    public Boolean getBannerRnd() {
        return bannerRnd;
    }

    public Boolean getInterstitialRnd() {
        return interstitialRnd;
    }

    public Boolean getRewardedRnd() {
        return rewardedRnd;
    }

}
