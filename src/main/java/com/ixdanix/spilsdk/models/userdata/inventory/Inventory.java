/*
 * The player's inventory: items by id, the server offset it was last merged at and the logic
 * ("CLIENT" when the SDK keeps the amounts). BuildForJson gives a copy that lists the items, which
 * toJson writes out.
 */
package com.ixdanix.spilsdk.models.userdata.inventory;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

public class Inventory {
    private ArrayList<PlayerItem> items = new ArrayList<>();
    private HashMap<Integer, PlayerItem> itemsMap = new HashMap<>();
    private int offset;
    private String logic = "CLIENT";

    /**
     * A copy whose list holds clones of the items, so sending may clear the live deltas.
     */
    public Inventory BuildForJson() {
        Inventory inventory = new Inventory();
        for (PlayerItem playerItem : itemsMap.values()) {
            inventory.items.add(playerItem.clone());
        }
        inventory.offset = offset;
        inventory.logic = logic;
        return inventory;
    }

    public JSONObject toJson(Gson gson) throws JSONException {
        JSONObject json = new JSONObject(gson.toJson(this));
        json.remove("itemsMap");
        return json;
    }

    public void updateItem(PlayerItem playerItem) {
        itemsMap.put(playerItem.getId(), playerItem);
    }

    public ArrayList<PlayerItem> getItems() {
        return items;
    }

    public HashMap<Integer, PlayerItem> getItemsMap() {
        return itemsMap;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public String getLogic() {
        return logic;
    }

    public void setLogic(String logic) {
        this.logic = logic;
    }
}
