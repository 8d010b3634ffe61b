/*
 * One reward of a daily bonus or a live event: type "CURRENCY", "ITEM" or "EXTERNAL" (for the game
 * itself to grant), the id of the currency, item or external thing, and the amount.
 */
package com.ixdanix.spilsdk.models.reward;

public class Reward {

    public String type;
    public int id;
    public int amount;
}
