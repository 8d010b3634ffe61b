/*
 * Drives the SDK's wallet, inventory, bundle and gacha calls against a local GameServer and prints
 * state and events instead of asserting. Callbacks registered first print each update, error or
 * empty gacha. print reads the wallet and inventory JSON from PlayerDataManager before and after
 * the calls. The main looper is idled so queued callbacks run. The test then polls for server
 * events and lists whatever arrived.
 */
package com.ixdanix.spilsdk.userdata;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import com.google.gson.JsonObject;
import com.ixdanix.spilsdk.SpilSdk;
import com.ixdanix.spilsdk.callbacks.UserDataCallbacks;
import com.ixdanix.spilsdk.gamedata.SpilGameDataManager;
import com.ixdanix.spilsdk.models.userdata.UpdatedUserData;
import com.ixdanix.spilsdk.models.userdata.inventory.PlayerItem;
import com.ixdanix.spilsdk.models.userdata.wallet.PlayerCurrency;
import com.ixdanix.spilsdk.userdata.playerdata.PlayerDataManager;
import com.ixdanix.spilsdk.utils.error.ErrorCodes;

import gameserver.GameServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The game's part: changes the player's wallet and inventory through the SDK, buys bundles, opens a
 * gacha box, reads the wallet and inventory back, and sees the update events reach the game server.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerDataExample {

    @Test
    public void run() throws Exception {
        GameServer server = GameServer.start();
        // The server URL is set before SpilSdk.getInstance creates the SDK.
        System.setProperty(SpilSdk.SERVER_URL_SETTING, server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        // the device's id, which a device has and Robolectric leaves unset
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        SpilSdk sdk = SpilSdk.getInstance(app);
        // Registered before any change so every update or error from the calls below is printed.
        sdk.setUserDataCallbacks(new UserDataCallbacks() {
            @Override
            public void playerDataUpdated(String reason, UpdatedUserData updated) {
                StringBuilder changed = new StringBuilder();
                // Prints each currency and item carried in the update with its new balance or
                // amount.
                for (PlayerCurrency c : updated.currencies) {
                    changed.append(" ").append(c.getName()).append("=").append(c.getCurrentBalance());
                }
                for (PlayerItem i : updated.items) {
                    changed.append(" ").append(i.getName()).append("=").append(i.getAmount());
                }
                System.out.println("  game told: updated (" + reason + "):" + changed);
            }

            @Override
            public void userDataError(ErrorCodes errorCode) {
                System.out.println("  game told: error " + errorCode + " (" + errorCode.getMessage() + ")");
            }

            @Override
            public void playerDataEmptyGacha() {
                System.out.println("  game told: the gacha was empty");
            }
        });
        System.out.println("Game data: " + SpilGameDataManager.getInstance(app).getGameDataJSON());
        PlayerDataManager playerData = UserDataManager.getInstance(app).getPlayerDataManager();
        print(playerData);

        System.out.println("Add 30 coins, spend 20");
        // Currency 1 gets +30 then -20, a net change of +10 before the bundles are bought.
        sdk.addCurrencyToWallet(1, 30, "Level won", null, "level 3", null);
        sdk.subtractCurrencyFromWallet(1, 20, "Hint", null, "level 3", null);
        System.out.println("Add 2 swords, drop 1");
        // Item 10 gets +2 then -1, a net change of +1.
        sdk.addItemToInventory(10, 2, "Found", null, "level 3", null);
        sdk.subtractItemFromInventory(10, 1, "Broken", null, "level 3", null);
        System.out.println("Buy the Starter pack (50 coins), then the Royal pack (100 gems)");
        sdk.buyBundle(20, "Shop", null, "shop", null);
        sdk.buyBundle(21, "Shop", null, "shop", null);
        System.out.println("Open the chest (gacha)");
        sdk.openGacha(12, "Chest", null, "level 3");
        // Idles the main looper so callbacks queued there print before the second wallet and
        // inventory print.
        shadowOf(Looper.getMainLooper()).idle();
        print(playerData);
        System.out.println("Wallet JSON: " + playerData.getWallet());
        System.out.println("Inventory JSON: " + playerData.getInventory());

        // Polls up to 100 times at 50 ms, about 5 s, stopping early once six or more events have
        // arrived. Fewer are printed anyway, with no failure.
        for (int i = 0; i < 100 && server.events().size() < 6; i++) {
            Thread.sleep(50);
        }
        List<JsonObject> events = server.events();
        System.out.println("Game server received " + events.size() + " events:");
        for (JsonObject event : events) {
            System.out.println("  " + event.get("name").getAsString() + " " + event.get("data"));
        }
        server.stop();
    }

    /**
     * Expects the wallet JSON to have a "currencies" array of objects with name and
     * currentBalance, and the inventory JSON an "items" array with name and amount. A missing key
     * throws a JSONException, hence throws Exception.
     */
    static void print(PlayerDataManager playerData) throws Exception {
        StringBuilder text = new StringBuilder("Wallet:");
        JSONArray currencies = new JSONObject(playerData.getWallet()).getJSONArray("currencies");
        for (int i = 0; i < currencies.length(); i++) {
            text.append(" ").append(currencies.getJSONObject(i).getString("name")).append(" ").append(currencies.getJSONObject(i).getInt("currentBalance"));
        }
        text.append("; inventory:");
        JSONArray items = new JSONObject(playerData.getInventory()).getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            text.append(" ").append(items.getJSONObject(i).getString("name")).append(" ").append(items.getJSONObject(i).getInt("amount"));
        }
        System.out.println(text);
    }
}
