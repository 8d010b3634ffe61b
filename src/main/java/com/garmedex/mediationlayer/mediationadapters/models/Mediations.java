/*
 * Holds a parsed mediation setup: one list of Config per ad format (banner, interstitial, video,
 * rewarded video), a raw map of mediations, a direct-mode flag, a waterfall flag, a loop count and
 * per-format random flags in Rnd. The full constructor copies each given list and map into its own
 * collections, while every getter returns those live collections, so changes made through them are
 * seen by all holders of this object.
 */
package com.garmedex.mediationlayer.mediationadapters.models;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Mediations {

    /**
     * These defaults (direct mode off, no waterfall, one loop) stay in force when a parser fills
     * the object through the empty constructor and omits them.
     */
    private boolean directMode = false;
    private boolean waterFalls = false;
    private int loops = 1;

    @SuppressWarnings("FieldMayBeFinal")
    private Map mediations = new HashMap<>();

    @SuppressWarnings("FieldMayBeFinal")
    private List<Config> mediationBanners = new ArrayList<>();

    @SuppressWarnings("FieldMayBeFinal")
    private List<Config> mediationInterstitials = new ArrayList<>();

    @SuppressWarnings("FieldMayBeFinal")
    private List<Config> mediationVideos = new ArrayList<>();

    @SuppressWarnings("FieldMayBeFinal")
    private List<Config> mediationRewardedVideos = new ArrayList<>();

    /**
     * Unlike the collections, rnd has no default, so it stays null under the empty constructor
     * unless parsing sets it.
     */
    private Rnd rnd;

    public Mediations() {/* Need for parsing */}

    public Mediations(@NonNull Map mediations, @NonNull List<Config> mediationBanners, @NonNull List<Config> mediationInterstitials, @NonNull List<Config> mediationVideos, @NonNull List<Config> mediationRewardedVideos,
                      boolean directMode, int loops, boolean waterFalls, Rnd rnd) {
        this.directMode = directMode;
        this.waterFalls = waterFalls;
        this.loops = loops;
        this.rnd = rnd;

        // Elements are copied into the fields' own collections, so later changes to the caller's
        // lists or map are not seen here.
        this.mediations.putAll(mediations);
        this.mediationBanners.addAll(mediationBanners);
        this.mediationInterstitials.addAll(mediationInterstitials);
        this.mediationVideos.addAll(mediationVideos);
        this.mediationRewardedVideos.addAll(mediationRewardedVideos);
    }

    @NonNull
    public List<Config> getMediationBanners() {
        return mediationBanners;
    }

    @NonNull
    public List<Config> getMediationInterstitials() {
        return mediationInterstitials;
    }

    @NonNull
    public List<Config> getMediationVideos() {
        return mediationVideos;
    }

    @NonNull
    public List<Config> getMediationRewardedVideos() {
        return mediationRewardedVideos;
    }

    public boolean isDirectMode() {
        return directMode;
    }

    public int getLoops() {
        return loops;
    }


    public boolean getWaterFalls() {
        return waterFalls;
    }

    /**
     * Returns the Rnd object itself, which may be null, not a boolean.
     */
    public Rnd isRnd() {
        return rnd;
    }

    public Map getMediations() {
        return mediations;
    }

}
