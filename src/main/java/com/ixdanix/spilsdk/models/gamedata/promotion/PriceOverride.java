/*
 * A promotion's price for its bundle: a currency id and the amount charged instead.
 */
package com.ixdanix.spilsdk.models.gamedata.promotion;

public class PriceOverride {
    private int id;
    private int amount;

    public int getId() {
        return id;
    }

    public int getAmount() {
        return amount;
    }
}
