/*
 * Mutable holder filled through one setter per field; PlayerDataManager copies initialValue into
 * both the recorded initial value and the current balance of each player currency it creates when
 * a new wallet is started.
 */
package com.ixdanix.spilsdk.models.gamedata.currencies;

/**
 * One currency of the game's data: its id, names, type, image and the amount a player starts with.
 */
public class Currency {
    /**
     * Game calls pass a currency id, which is looked up in the game data's currency map when the
     * player's wallet lacks that currency.
     */
    private int id;
    private String name;
    private int type;
    /**
     * No floor is applied when a wallet is started, so a negative value here starts the player's
     * balance negative.
     */
    private int initialValue;
    private String displayName;
    private String displayDescription;
    private String imageUrl;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getInitialValue() {
        return initialValue;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDisplayDescription() {
        return displayDescription;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setInitialValue(int initialValue) {
        this.initialValue = initialValue;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDisplayDescription(String displayDescription) {
        this.displayDescription = displayDescription;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
