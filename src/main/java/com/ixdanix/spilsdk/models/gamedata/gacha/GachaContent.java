package com.ixdanix.spilsdk.models.gamedata.gacha;

/**
 * One prize a gacha item can yield: what it is (type CURRENCY, ITEM, BUNDLE, GACHA or NONE, and
 * id), how many, and its weight in the draw.
 */
public class GachaContent {
    private int id;
    private String type;
    private int amount;
    private int weight;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public int getWeight() {
        return weight;
    }

    @Override
    public GachaContent clone() {
        GachaContent ret = new GachaContent();
        ret.id = id;
        ret.type = type;
        ret.amount = amount;
        ret.weight = weight;
        return ret;
    }
}
