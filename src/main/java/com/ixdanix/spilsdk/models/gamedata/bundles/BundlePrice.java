/*
 * One price of a bundle: a currency id and the amount of it charged.
 */
package com.ixdanix.spilsdk.models.gamedata.bundles;

public class BundlePrice {
    private int currencyId;
    private int value;

    public int getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
