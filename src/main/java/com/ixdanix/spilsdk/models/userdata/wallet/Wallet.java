/*
 * The player's wallet: currencies by id, the server offset it was last merged at and the logic
 * ("CLIENT" when the SDK keeps the balances). BuildForJson gives a copy that lists the currencies,
 * which toJson writes out.
 */
package com.ixdanix.spilsdk.models.userdata.wallet;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

public class Wallet {
    private ArrayList<PlayerCurrency> currencies = new ArrayList<>();
    private HashMap<Integer, PlayerCurrency> currenciesMap = new HashMap<>();
    private int offset;
    private String logic = "CLIENT";

    /**
     * A copy whose list holds clones of the currencies, so sending may clear the live deltas.
     */
    public Wallet BuildForJson() {
        Wallet wallet = new Wallet();
        for (PlayerCurrency playerCurrency : currenciesMap.values()) {
            wallet.currencies.add(playerCurrency.clone());
        }
        wallet.offset = offset;
        wallet.logic = logic;
        return wallet;
    }

    public JSONObject toJson(Gson gson) throws JSONException {
        JSONObject json = new JSONObject(gson.toJson(this));
        json.remove("currenciesMap");
        return json;
    }

    public void updateCurrency(PlayerCurrency playerCurrency) {
        currenciesMap.put(playerCurrency.getId(), playerCurrency);
    }

    public ArrayList<PlayerCurrency> getCurrencies() {
        return currencies;
    }

    public HashMap<Integer, PlayerCurrency> getCurrenciesMap() {
        return currenciesMap;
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
