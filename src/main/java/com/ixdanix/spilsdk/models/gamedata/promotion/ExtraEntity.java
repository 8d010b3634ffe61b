/*
 * Something a promotion grants on top of its bundle: a type (CURRENCY, ITEM or GACHA), an id and
 * an amount.
 */
package com.ixdanix.spilsdk.models.gamedata.promotion;

public class ExtraEntity {
    private String type;
    private int id;
    private int amount;

    public String getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public int getAmount() {
        return amount;
    }
}
