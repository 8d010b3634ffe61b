/*
 * Extends an item with the player's amount, delta and value. The copy constructor turns a
 * game-data Item into an inventory entry that starts at zero amount and delta. clone() makes a
 * separate copy of an entry, including its counters.
 */
package com.ixdanix.spilsdk.models.userdata.inventory;

import com.ixdanix.spilsdk.models.gamedata.gacha.GachaContent;
import com.ixdanix.spilsdk.models.gamedata.items.Item;

public class PlayerItem extends Item {
    private int amount;
    private int delta;
    private int value;

    public PlayerItem() {

    }

    /**
     * Value keeps its default of 0. The content list is shared with the source item, because
     * setContent stores the same reference that getContent returns.
     */
    public PlayerItem(Item item) {
        setId(item.getId());
        setName(item.getName());
        setType(item.getType());
        setAmount(0);
        setDelta(0);
        setDisplayName(item.getDisplayName());
        setDisplayDescription(item.getDisplayDescription());
        setImageUrl(item.getImageUrl());
        setGacha(item.isGacha());
        setContent(item.getContent());
    }

    @Override
    public PlayerItem clone() {
        PlayerItem ret = new PlayerItem();
        ret.setAmount(this.amount);
        ret.setDelta(this.delta);
        ret.setValue(this.value);
        ret.setId(this.getId());
        ret.setName(this.getName());
        ret.setInitialValue(this.getInitialValue());
        ret.setType(this.getType());
        ret.setDisplayName(this.getDisplayName());
        ret.setDisplayDescription(this.getDisplayDescription());
        ret.setImageUrl(this.getImageUrl());
        ret.setGacha(this.isGacha());
        if (this.getContent() != null) {
            // Each gacha entry goes through its own clone() into ret's fresh list, so the copy
            // does not share this item's content list.
            for (GachaContent c : this.getContent()) {
                ret.getContent().add(c.clone());
            }
        }
        return ret;
    }

    public int getAmount() {
        return amount;
    }

    public int getDelta() {
        return delta;
    }

    public int getValue() {
        return value;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setDelta(int delta) {
        this.delta = delta;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
