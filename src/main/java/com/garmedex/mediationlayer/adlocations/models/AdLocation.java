/*
 * Holds one ad placement's settings: a name, an active flag, a MediationType, a list of campaign
 * strings and a capping flag. The no-argument constructor leaves the defaults: an empty name,
 * active, UNKNOWN type, an empty list and no capping.
 */
package com.garmedex.mediationlayer.adlocations.models;

import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.MediationType;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unused", "CanBeFinal"})
public class AdLocation {
    @NonNull
    private String name = DEFAULT_PLACEMENT_NAME;
    private boolean active = true;
    private MediationType assetType = MediationType.UNKNOWN;
    @NonNull
    private List<String> campaigns = new ArrayList<>();
    private boolean capping = false;

    public static final String DEFAULT_PLACEMENT_NAME = "";

    public AdLocation() {
    }

    // Stores the given campaigns list as it is, so later changes the caller makes to that list
    // show through getCampaigns.
    public AdLocation(@NonNull String name, boolean active, MediationType assetType, @NonNull List<String> campaigns, boolean capping) {
        this.name = name;
        this.active = active;
        this.assetType = assetType;
        this.campaigns = campaigns;
        this.capping = capping;
    }

    @NonNull
    public String getName() {
        return name;
    }

    public boolean isActive() {
        return active;
    }

    public MediationType getAssetType() {
        return assetType;
    }

    @NonNull
    public List<String> getCampaigns() {
        return campaigns;
    }

    @NonNull
    public boolean getCapping() {
        return capping;
    }

    // The only setter; every other field keeps the value it was constructed with.
    public void setActive(boolean active){
        this.active = active;
    }
}
