/*
 * The player's wallet and inventory as the game changes them: finds the currency, item, bundle or
 * gacha by id in the player's data and the game data, and hands the change to
 * PlayerDataOperations. An unknown id ends in the game's userDataError.
 */
package com.ixdanix.spilsdk.userdata.playerdata;

import android.content.Context;

import com.ixdanix.spilsdk.SpilSdk;
import com.ixdanix.spilsdk.gamedata.SpilGameDataManager;
import com.ixdanix.spilsdk.models.gamedata.SpilGameData;
import com.ixdanix.spilsdk.models.gamedata.bundles.Bundle;
import com.ixdanix.spilsdk.models.gamedata.currencies.Currency;
import com.ixdanix.spilsdk.models.gamedata.items.Item;
import com.ixdanix.spilsdk.models.userdata.UserData;
import com.ixdanix.spilsdk.models.userdata.inventory.PlayerItem;
import com.ixdanix.spilsdk.models.userdata.wallet.PlayerCurrency;
import com.ixdanix.spilsdk.userdata.UserDataManager;
import com.ixdanix.spilsdk.userdata.playerdata.functions.PlayerDataOperations;
import com.ixdanix.spilsdk.utils.error.ErrorCodes;
import com.ixdanix.spilsdk.utils.storage.StorageUtil;

import org.json.JSONException;

public class PlayerDataManager {

    private final Context context;

    public StorageUtil storageUtil;

    /**
     * Set when a merge with the server started the data from the initial values.
     */
    public boolean initialValue;

    public PlayerDataManager(Context context) {
        this.context = context;
        this.storageUtil = SpilSdk.getInstance(context).getStorageUtil();
    }

    private UserData getUserData() {
        return UserDataManager.getInstance(context).getUserData();
    }

    /**
     * The player's currency, or a new one at zero for a game data currency the wallet lacks yet;
     * null for an unknown id.
     */
    public PlayerCurrency getPlayerCurrency(int currencyId) {
        PlayerCurrency playerCurrency = getUserData().getWallet().getCurrenciesMap().get(currencyId);
        SpilGameData gameData = SpilGameDataManager.getInstance(context).getGameData();
        if (playerCurrency == null && gameData != null && gameData.getCurrenciesMap().containsKey(currencyId)) {
            playerCurrency = new PlayerCurrency(gameData.getCurrenciesMap().get(currencyId));
        }
        return playerCurrency;
    }

    /**
     * Every game data currency at its initial value; null without game data.
     */
    public UserData setWalletInitialValues(UserData userData) {
        SpilGameData gameData = SpilGameDataManager.getInstance(context).getGameData();
        if (gameData == null) {
            return null;
        }
        for (Currency currency : gameData.getCurrenciesMap().values()) {
            PlayerCurrency playerCurrency = new PlayerCurrency(currency);
            playerCurrency.setInitialValue(currency.getInitialValue());
            playerCurrency.setCurrentBalance(currency.getInitialValue());
            userData.getWallet().updateCurrency(playerCurrency);
        }
        return userData;
    }

    /**
     * Every game data item with an initial value above zero, at that amount; null without game
     * data.
     */
    public UserData setInventoryInitialValues(UserData userData) {
        SpilGameData gameData = SpilGameDataManager.getInstance(context).getGameData();
        if (gameData == null) {
            return null;
        }
        for (Item item : gameData.getItemsMap().values()) {
            if (item.getInitialValue() > 0) {
                PlayerItem playerItem = new PlayerItem(item);
                playerItem.setInitialValue(item.getInitialValue());
                playerItem.setAmount(item.getInitialValue());
                userData.getInventory().updateItem(playerItem);
            }
        }
        return userData;
    }

    /**
     * Adds delta to the currency's balance; a negative delta spends.
     */
    public void updateWallet(int currencyId, int delta, String reason, String reasonDetails, String location, String transactionId) {
        PlayerCurrency playerCurrency = getPlayerCurrency(currencyId);
        if (playerCurrency == null) {
            SpilSdk.getInstance(context).getUserDataCallbacks().userDataError(ErrorCodes.CurrencyNotFound);
            return;
        }
        PlayerDataOperations.updateWallet(context, getUserData(), playerCurrency, SpilSdk.getInstance(context).getGson(), delta, reason, reasonDetails, location, transactionId);
    }

    /**
     * action is "add" or "subtract".
     */
    public void updateInventoryWithItem(int itemId, int amount, String action, String reason, String reasonDetails, String location, String transactionId) {
        Item item = SpilGameDataManager.getInstance(context).getItem(itemId);
        if (item == null) {
            SpilSdk.getInstance(context).getUserDataCallbacks().userDataError(ErrorCodes.ItemNotFound);
            return;
        }
        PlayerDataOperations.updateInventoryWithItem(context, getUserData(), item, SpilSdk.getInstance(context).getGson(), amount, action, reason, reasonDetails, location, transactionId);
    }

    public void buyBundle(int bundleId, String reason, String reasonDetails, String location, String transactionId) {
        Bundle bundle = SpilGameDataManager.getInstance(context).getBundle(bundleId);
        if (bundle == null) {
            SpilSdk.getInstance(context).getUserDataCallbacks().userDataError(ErrorCodes.BundleNotFound);
            return;
        }
        PlayerDataOperations.buyBundle(context, getUserData(), bundle, SpilSdk.getInstance(context).getGson(), reason, reasonDetails, location, transactionId);
    }

    /**
     * Opens the bundle amount times, granting its items with no charge.
     */
    public void openBundle(int bundleId, int amount, String reason, String reasonDetails, String location) {
        Bundle bundle = SpilGameDataManager.getInstance(context).getBundle(bundleId);
        if (bundle == null) {
            SpilSdk.getInstance(context).getUserDataCallbacks().userDataError(ErrorCodes.BundleNotFound);
            return;
        }
        for (int i = 0; i < amount; i++) {
            PlayerDataOperations.openBundle(context, getUserData(), bundle, SpilSdk.getInstance(context).getGson(), reason, reasonDetails, location);
        }
    }

    /**
     * Opens one of the player's boxes of this gacha item; with none held the operation reports
     * NotEnoughGachaBoxes.
     */
    public void openGacha(int gachaId, String reason, String reasonDetails, String location) {
        Item item = SpilGameDataManager.getInstance(context).getItem(gachaId);
        if (item == null) {
            SpilSdk.getInstance(context).getUserDataCallbacks().userDataError(ErrorCodes.ItemNotFound);
            return;
        }
        PlayerItem gachaPlayerItem = getUserData().getInventory().getItemsMap().get(gachaId);
        PlayerDataOperations.openGacha(context, getUserData(), gachaPlayerItem != null ? gachaPlayerItem : new PlayerItem(item), reason, reasonDetails, location);
    }

    /**
     * The wallet as JSON: its currencies, offset and logic.
     */
    public String getWallet() {
        try {
            return getUserData().getWallet().BuildForJson().toJson(SpilSdk.getInstance(context).getGson()).toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The inventory as JSON: its items, offset and logic.
     */
    public String getInventory() {
        try {
            return getUserData().getInventory().BuildForJson().toJson(SpilSdk.getInstance(context).getGson()).toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
