/*
 * One entry of a bundle's contents: an item id and how many of it the bundle grants.
 */
package com.ixdanix.spilsdk.models.gamedata.bundles;

public class BundleItem {
    private int id;
    private int amount;

    public int getId() {
        return id;
    }

    public int getAmount() {
        return amount;
    }
}
