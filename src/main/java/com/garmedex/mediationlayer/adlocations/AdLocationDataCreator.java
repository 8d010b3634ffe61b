/*
 * Collects banner, interstitial and rewarded placement names and, when any list has entries, posts
 * them as one JSON object through Request.postPlacements on a new background thread.
 */
package com.garmedex.mediationlayer.adlocations;

import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.network.Request;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdLocationDataCreator {
    private ArrayList<String> bannerPlacements;
    private ArrayList<String> interstitialsPlacements;
    private ArrayList<String> rewardedPlacements;

    public AdLocationDataCreator() {
        this.bannerPlacements = new ArrayList<String>();
        this.interstitialsPlacements = new ArrayList<String>();
        this.rewardedPlacements = new ArrayList<String>();
    }

    /**
     * Stores the given list itself, not a copy, so later changes by the caller show up in what is
     * sent; a null list makes sendPlacements throw.
     */
    public void setBannerAdPlacements(ArrayList<String> placements) {
        this.bannerPlacements = placements;
    }

    public void setInterstitialAdPlacements(ArrayList<String> placements) {
        this.interstitialsPlacements = placements;
    }

    public void setRewardedAdPlacements(ArrayList<String> placements) {
        this.rewardedPlacements = placements;
    }

    public void sendPlacements(@NonNull final String appId, @NonNull final String sdkVersion) {

        // Nothing is posted when all three lists are empty.
        if (!bannerPlacements.isEmpty() || !interstitialsPlacements.isEmpty() || !rewardedPlacements.isEmpty())
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The JSON is built when the thread runs, not when sendPlacements is called,
                    // so it reflects the lists at that moment.
                    Request.postPlacements(appId, getPlacementJSON().toString(), sdkVersion);
                }
            }).start();
    }

    private JSONObject getPlacementJSON() {
        JSONObject placement = new JSONObject();

        // A JSONException is only printed, and the object is returned with whatever keys were
        // added before it.
        try {
            placement.put("banner", new JSONArray(bannerPlacements));
            placement.put("interstitial", new JSONArray(interstitialsPlacements));
            placement.put("rewardedVideo", new JSONArray(rewardedPlacements));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return placement;
    }
}
