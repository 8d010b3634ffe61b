/*
 * Keeps game items, currencies and bundles in two forms: lists, which are filled first through the
 * setters or deserialization, and id-keyed maps that Build() fills from them. Build() moves each
 * list into its map and then empties the list, so lookups go through the maps afterwards.
 * Build(SpilGameData) reverses that move to produce JSON with the lists populated. Shop tabs stay
 * in a single list throughout.
 */
package com.ixdanix.spilsdk.models.gamedata;

import com.google.gson.Gson;
import com.ixdanix.spilsdk.models.gamedata.currencies.Currency;

import java.util.ArrayList;
import java.util.HashMap;

public class SpilGameData {
    private HashMap<Integer, com.ixdanix.spilsdk.models.gamedata.items.Item> itemsMap = new HashMap<>();
    private ArrayList<com.ixdanix.spilsdk.models.gamedata.items.Item> items = new ArrayList<>();

    private HashMap<Integer, Currency> currenciesMap = new HashMap<>();
    private ArrayList<Currency> currencies = new ArrayList<>();

    private HashMap<Integer, com.ixdanix.spilsdk.models.gamedata.bundles.Bundle> bundlesMap = new HashMap<>();
    private ArrayList<com.ixdanix.spilsdk.models.gamedata.bundles.Bundle> bundles = new ArrayList<>();

    private ArrayList<com.ixdanix.spilsdk.models.gamedata.shop.Tab> shop = new ArrayList<>();

    public SpilGameData() {}

    /**
     * Serializes the argument, not this instance. A fresh object receives the argument's map
     * values as lists, so its maps stay empty and only the lists and shop appear in the JSON. The
     * shop list is shared by reference rather than copied.
     */
    public String Build(SpilGameData data) {
        SpilGameData forJson = new SpilGameData();

        forJson.getItems().addAll(data.getItemsMap().values());
        forJson.getCurrencies().addAll(data.getCurrenciesMap().values());
        forJson.getBundles().addAll(data.getBundlesMap().values());
        forJson.setShop(data.getShop());

        return new Gson().toJson(forJson);
    }

    /**
     * Must run after the lists are filled. An entry whose id is already in the map replaces the
     * earlier one, so with two items of id 5 the later list entry wins. Each list is empty when
     * this returns.
     */
    public void Build() {
        for (int i = 0; i < items.size(); i++) {
            itemsMap.put(items.get(i).getId(), items.get(i));
        }
        items.clear();

        for (int i = 0; i < currencies.size(); i++) {
            currenciesMap.put(currencies.get(i).getId(), currencies.get(i));
        }
        currencies.clear();

        for (int i = 0; i < bundles.size(); i++) {
            bundlesMap.put(bundles.get(i).getId(), bundles.get(i));
        }
        bundles.clear();
    }

    public ArrayList<com.ixdanix.spilsdk.models.gamedata.bundles.Bundle> getBundles() {
        return bundles;
    }

    public HashMap<Integer, com.ixdanix.spilsdk.models.gamedata.bundles.Bundle> getBundlesMap() {
        return bundlesMap;
    }

    public ArrayList<Currency> getCurrencies() {
        return currencies;
    }

    public HashMap<Integer, Currency> getCurrenciesMap() {
        return currenciesMap;
    }

    public ArrayList<com.ixdanix.spilsdk.models.gamedata.items.Item> getItems() {
        return items;
    }

    public HashMap<Integer, com.ixdanix.spilsdk.models.gamedata.items.Item> getItemsMap() {
        return itemsMap;
    }

    public ArrayList<com.ixdanix.spilsdk.models.gamedata.shop.Tab> getShop() {
        return shop;
    }

    public void setBundles(ArrayList<com.ixdanix.spilsdk.models.gamedata.bundles.Bundle> bundles) {
        this.bundles = bundles;
    }

    public void setBundlesMap(HashMap<Integer, com.ixdanix.spilsdk.models.gamedata.bundles.Bundle> bundlesMap) {
        this.bundlesMap = bundlesMap;
    }

    public void setCurrencies(ArrayList<Currency> currencies) {
        this.currencies = currencies;
    }

    public void setCurrenciesMap(HashMap<Integer, Currency> currenciesMap) {
        this.currenciesMap = currenciesMap;
    }

    public void setItems(ArrayList<com.ixdanix.spilsdk.models.gamedata.items.Item> items) {
        this.items = items;
    }

    public void setItemsMap(HashMap<Integer, com.ixdanix.spilsdk.models.gamedata.items.Item> itemsMap) {
        this.itemsMap = itemsMap;
    }

    public void setShop(ArrayList<com.ixdanix.spilsdk.models.gamedata.shop.Tab> shop) {
        this.shop = shop;
    }
}
