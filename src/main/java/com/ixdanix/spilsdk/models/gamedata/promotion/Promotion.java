/*
 * A promotion on a bundle: its prices and extras, the time it runs (epoch milliseconds), how often
 * it may be bought and how often it was.
 */
package com.ixdanix.spilsdk.models.gamedata.promotion;

import java.util.ArrayList;

public class Promotion {
    private int id;
    private int bundleId;
    private long startDate;
    private long endDate;
    private int maxPurchase;
    private int amountPurchased;
    private ArrayList<PriceOverride> priceOverride = new ArrayList<>();
    private ArrayList<ExtraEntity> extraEntities = new ArrayList<>();

    /**
     * Running now, and bought fewer times than it may be.
     */
    public boolean isValid() {
        long now = System.currentTimeMillis();
        return startDate <= now && now < endDate && amountPurchased < maxPurchase;
    }

    public int getId() {
        return id;
    }

    public int getBundleId() {
        return bundleId;
    }

    public int getAmountPurchased() {
        return amountPurchased;
    }

    public void setAmountPurchased(int amountPurchased) {
        this.amountPurchased = amountPurchased;
    }

    public ArrayList<PriceOverride> getPriceOverride() {
        return priceOverride;
    }

    public ArrayList<ExtraEntity> getExtraEntities() {
        return extraEntities;
    }
}
