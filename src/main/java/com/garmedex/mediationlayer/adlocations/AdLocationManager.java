/*
 * Holds the placement configuration, parsed from a JSON array, in one shared instance with three
 * lists keyed by ad format. setUpPlacements fills the lists, and the query and capping methods
 * look a placement up by format and name. A lookup that misses returns a fresh AdLocation that is
 * in no list.
 */
package com.garmedex.mediationlayer.adlocations;

import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.adlocations.models.AdLocation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public enum AdLocationManager {
    INSTANCE;
    private ArrayList<AdLocation> bannerAdLocations;
    private ArrayList<AdLocation> interstitialsAdLocations;
    private ArrayList<AdLocation> rewardedVideoAdLocations;

    AdLocationManager() {
        bannerAdLocations = new ArrayList<>();
        interstitialsAdLocations = new ArrayList<>();
        rewardedVideoAdLocations = new ArrayList<>();
    }

    /**
     * Adds to the lists without clearing them, so a second call adds duplicate entries, and
     * lookups then use the first match.
     */
    public void setUpPlacements(JSONArray placementJson) {
        JSONObject placement = null;
        JSONArray campaigns;
        AdLocation adLocation;
        List<String> campaignsList;
        boolean isCappingAvailable;
        for (int i = 0; i < placementJson.length(); i++) {
            // The catch is per element, so an entry missing name, active or ad_format is skipped
            // and the rest are still read.
            try {
                placement = placementJson.getJSONObject(i);

                campaignsList = new ArrayList<>();
                if (placementJson.getJSONObject(i).has("campaigns")) {
                    campaigns = placementJson.getJSONObject(i).getJSONArray("campaigns");
                    for (int j = 0; j < campaigns.length(); j++) {
                        campaignsList.add(campaigns.getString(j));
                    }
                }
                // Capping defaults to false when the key is absent.
                if (placementJson.getJSONObject(i).has("capping")){
                    isCappingAvailable = placement.getBoolean("capping");
                }else{
                    isCappingAvailable = false;
                }
                // Example: ad_format "3" maps to VIDEO and the location goes into the interstitial
                // list. An unmatched code gives UNKNOWN, and that location is stored nowhere.
                adLocation = new AdLocation(placement.getString("name"), placement.getBoolean("active"), convertBackendTypeToMediationType(placement.getString("ad_format")), campaignsList, isCappingAvailable);
                if (adLocation.getAssetType() == MediationType.BANNER)
                    bannerAdLocations.add(adLocation);
                else if (adLocation.getAssetType() == MediationType.INTERSTITIAL || adLocation.getAssetType() == MediationType.VIDEO)
                    interstitialsAdLocations.add(adLocation);
                else if (adLocation.getAssetType() == MediationType.REWARDED_VIDEO)
                    rewardedVideoAdLocations.add(adLocation);
            } catch (Exception ignored) {
            }
        }
    }

    private ArrayList<AdLocation> getArray(MediationType type) {
        switch (type) {
            case BANNER:
                return bannerAdLocations;
            case INTERSTITIAL:
            case VIDEO:
                return interstitialsAdLocations;
            case REWARDED_VIDEO:
                return rewardedVideoAdLocations;
            case UNKNOWN:
            default:
                // A new empty list for UNKNOWN makes every lookup of that type miss.
                return new ArrayList<AdLocation>();
        }
    }

    public boolean placementHasCampaign(MediationType type, String placeName) {
        for (AdLocation adLocation : getArray(type)) {
            // Only the first campaign is checked against the literal string "null".
            if (adLocation.getName().equals(placeName) && !adLocation.getCampaigns().isEmpty() && !adLocation.getCampaigns().get(0).equals("null")) {
                return true;
            }
        }
        return false;
    }

    public List<String> getPlacementCampaign(MediationType type, String placeName) {
        AdLocation location = getPlacementWithName(placeName, type);
        if (location.getName().equals(placeName))
            return location.getCampaigns();
        return new ArrayList<>();
    }

    public boolean isPlacementActive(MediationType type, String placeName) {
        AdLocation location = getPlacementWithName(placeName, type);
        // Also true for a location with an empty name, which covers a lookup that found nothing if
        // the fallback AdLocation has that name.
        return (location.getName().equals(placeName) && location.isActive() || location.getName().equals(""));
    }

    public boolean isPlacementCapped(MediationType type, String placeName) {
        AdLocation location = getPlacementWithName(placeName, type);
        // Capped means inactive, but only for placements with capping enabled; otherwise it is
        // always false.
        if (location.getCapping())
            return !location.isActive();
        else
            return false;
    }

    public boolean placementHasCapping(MediationType type, String placeName) {
        AdLocation location = getPlacementWithName(placeName, type);
        return location.getCapping();
    }

    public void setPlacementCappingStatus(MediationType type, String placeName, boolean isActive) {
        AdLocation location = getPlacementWithName(placeName, type);
        // Changes the stored location only when it was found and has capping; on a miss the fresh
        // fallback object is changed and then dropped.
        if (location.getCapping())
            location.setActive(isActive);
    }

    private AdLocation getPlacementWithName(String placeName, MediationType assetType) {
        for (AdLocation adLocation : getArray(assetType))
            if (adLocation.getName().equals(placeName))
                return adLocation;
        return new AdLocation();
    }

    @NonNull
    private MediationType convertBackendTypeToMediationType(@NonNull String assetType) {
        // The backend sends the ad format as a numeric string, "1" to "4".
        switch (assetType) {
            case "1":
                return MediationType.BANNER;
            case "2":
                return MediationType.INTERSTITIAL;
            case "3":
                return MediationType.VIDEO;
            case "4":
                return MediationType.REWARDED_VIDEO;
            default:
                return MediationType.UNKNOWN;
        }
    }
}
