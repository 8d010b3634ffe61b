/*
 * The player's data as the SDK stores and sends it: wallet, inventory, the version this data has
 * reached on each device and the meta of its last change. updated marks a merge that changed it.
 */
package com.ixdanix.spilsdk.models.userdata;

import com.ixdanix.spilsdk.models.userdata.inventory.Inventory;
import com.ixdanix.spilsdk.models.userdata.wallet.Wallet;

import java.util.HashMap;

public class UserData {
    private Wallet wallet = new Wallet();
    private Inventory inventory = new Inventory();
    private HashMap<String, Integer> userDataVersions = new HashMap<>();
    private Meta meta = new Meta();

    public transient boolean updated;

    /**
     * When and on which device the data last changed.
     */
    public static class Meta {
        public long clientTime;
        public String deviceModel;
    }

    public Wallet getWallet() {
        return wallet;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public HashMap<String, Integer> getUserDataVersions() {
        return userDataVersions;
    }

    public Meta getMeta() {
        return meta;
    }
}
