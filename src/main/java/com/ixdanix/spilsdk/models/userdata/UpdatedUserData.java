/*
 * The currencies and items one change touched, as reported to the game's playerDataUpdated.
 */
package com.ixdanix.spilsdk.models.userdata;

import com.ixdanix.spilsdk.models.userdata.inventory.PlayerItem;
import com.ixdanix.spilsdk.models.userdata.wallet.PlayerCurrency;

import java.util.ArrayList;

public class UpdatedUserData {
    public ArrayList<PlayerCurrency> currencies = new ArrayList<>();
    public ArrayList<PlayerItem> items = new ArrayList<>();
}
