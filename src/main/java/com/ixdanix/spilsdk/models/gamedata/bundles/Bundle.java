package com.ixdanix.spilsdk.models.gamedata.bundles;

import java.util.ArrayList;

/**
 * A bundle of the game's data, kept by its id: what it costs and the items it grants.
 */
public class Bundle {
    private int id;
    private String name;
    private ArrayList<BundlePrice> prices = new ArrayList<>();
    private ArrayList<BundleItem> items = new ArrayList<>();

    public int getId() {
        return id;
    }

    public ArrayList<BundlePrice> getPrices() {
        return prices;
    }

    public ArrayList<BundleItem> getItems() {
        return items;
    }
}
