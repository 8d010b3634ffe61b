/*
 * Describes one game item: display texts, id, image URL, initial value, type, gacha flag and the
 * gacha contents it can yield. Plain getters and setters expose the fields, and only the content
 * accessor adds logic.
 */
package com.ixdanix.spilsdk.models.gamedata.items;

import com.ixdanix.spilsdk.models.gamedata.gacha.GachaContent;

import java.util.ArrayList;

public class Item {
    private String displayDescription;
    private String displayName;
    private int id;
    private String imageUrl;
    private int initialValue;
    private boolean isGacha;
    private String name;
    private int type;
    /**
     * Starts as an empty list, but setContent can replace it with null, which getContent then
     * repairs.
     */
    private ArrayList<GachaContent> content = new ArrayList<>();

    /**
     * Never returns null. A null field is replaced with a new empty list and stored, so later
     * callers and their add() calls all work on that same list.
     */
    public ArrayList<GachaContent> getContent() {
        if (content == null) {
            content = new ArrayList<>();
        }
        return content;
    }

    public String getDisplayDescription() {
        return displayDescription;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getInitialValue() {
        return initialValue;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public boolean isGacha() {
        return isGacha;
    }

    public void setContent(ArrayList<GachaContent> content) {
        this.content = content;
    }

    public void setDisplayDescription(String displayDescription) {
        this.displayDescription = displayDescription;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setGacha(boolean gacha) {
        isGacha = gacha;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setInitialValue(int initialValue) {
        this.initialValue = initialValue;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }
}
