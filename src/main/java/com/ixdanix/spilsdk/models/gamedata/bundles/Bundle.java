package com.ixdanix.spilsdk.models.gamedata.bundles;

/**
 * A bundle of the game's data, kept by its id.
 */
public class Bundle {
    private int id;

    public int getId() {
        return id;
    }
}
