/*
 * Drives the player's wallet, inventory, bundles and gacha through SpilSdk against a local
 * GameServer, starting every test from the same stored state. Each test checks three things: the
 * stored JSON that PlayerDataManager returns, the reasons and error names that reach the
 * UserDataCallbacks in call order, and the updatePlayerData events the server receives. The
 * expected numbers follow from the shipped data: currency 1 starts at 100, currency 2 at 5, and
 * item 12 at 1. setUp must run in its written order so the SDK sees the server URL and the device
 * id before its instance is made.
 */
package com.ixdanix.spilsdk.userdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import com.google.gson.JsonObject;
import com.ixdanix.spilsdk.SpilSdk;
import com.ixdanix.spilsdk.callbacks.UserDataCallbacks;
import com.ixdanix.spilsdk.models.userdata.UpdatedUserData;
import com.ixdanix.spilsdk.models.userdata.UserData;
import com.ixdanix.spilsdk.models.userdata.inventory.Inventory;
import com.ixdanix.spilsdk.models.userdata.inventory.PlayerItem;
import com.ixdanix.spilsdk.userdata.playerdata.PlayerDataManager;
import com.ixdanix.spilsdk.userdata.playerdata.functions.PlayerDataProcessing;
import com.ixdanix.spilsdk.utils.error.ErrorCodes;

import gameserver.GameServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The player's wallet, inventory, bundles and gacha through SpilSdk, on the shipped game data. */
@RunWith(RobolectricTestRunner.class)
public class PlayerDataTest {
    private GameServer server;
    private SpilSdk sdk;
    private PlayerDataManager playerData;
    /**
     * Collects each callback in call order: the reason string on success, or the ErrorCodes name
     * on failure. Failed calls therefore appear here too, and tests index into the list by
     * position.
     */
    private final List<String> told = new ArrayList<>();

    /**
     * Starts a fresh server for each test, and points the SDK at it through a system property set
     * before getInstance. resetContext and clearing storage drop anything an earlier test left
     * behind.
     */
    @Before
    public void setUp() throws Exception {
        server = GameServer.start();
        System.setProperty(SpilSdk.SERVER_URL_SETTING, server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        // the device's id, which a device has and Robolectric leaves unset
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // Without this reset, getInstance could hand back an instance built with an earlier test's
        // context and settings.
        SpilSdk.resetContext();
        sdk = SpilSdk.getInstance(app);
        // Wipes stored user data so balances start from the shipped game data: 100 of currency 1,
        // for example, not what a previous test left.
        sdk.getStorageUtil().clear();
        sdk.setUserDataCallbacks(new UserDataCallbacks() {
            @Override
            public void playerDataUpdated(String reason, UpdatedUserData updated) {
                told.add(reason);
            }

            @Override
            public void userDataError(ErrorCodes errorCode) {
                told.add(errorCode.name());
            }
        });
        // The same manager the SDK calls update, so its getWallet and getInventory reflect each
        // change right away.
        playerData = UserDataManager.getInstance(app).getPlayerDataManager();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** id -> balance or amount, from the wallet's or inventory's JSON. */
    private static int amount(String json, String list, int id) throws Exception {
        JSONArray entries = new JSONObject(json).getJSONArray(list);
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.getJSONObject(i);
            if (entry.getInt("id") == id) {
                return entry.has("currentBalance") ? entry.getInt("currentBalance") : entry.getInt("amount");
            }
        }
        return 0;
    }

    private int coins() throws Exception {
        return amount(playerData.getWallet(), "currencies", 1);
    }

    private int items(int id) throws Exception {
        return amount(playerData.getInventory(), "items", id);
    }

    /**
     * Polls up to 100 times, 50 ms apart, so about 5 seconds, for the count-th event. It then
     * asserts the count is exact, so an extra event also fails. It returns the event at index
     * count - 1.
     */
    private JsonObject lastEvent(int count) throws Exception {
        for (int i = 0; i < 100 && server.events().size() < count; i++) {
            Thread.sleep(50);
        }
        assertEquals(count, server.events().size());
        return server.events().get(count - 1);
    }

    @Test
    public void walletChangesAreStoredToldAndSentAsDeltas() throws Exception {
        // 100 + 30 - 20 = 110. Only the second change carries a location, and the event checked
        // below is that second one.
        sdk.addCurrencyToWallet(1, 30, "won", null, null, null);
        sdk.subtractCurrencyFromWallet(1, 20, "hint", null, "level 1", null);
        assertEquals(110, coins());
        assertEquals(List.of("won", "hint"), told);

        JsonObject event = lastEvent(2);
        assertEquals("updatePlayerData", event.get("name").getAsString());
        JsonObject data = event.getAsJsonObject("data");
        assertEquals("level 1", data.get("location").getAsString());
        // The event carries just the changed currency, with its delta (-20) and the new balance,
        // not the whole wallet.
        JsonObject coins = data.getAsJsonObject("wallet").getAsJsonArray("currencies").get(0).getAsJsonObject();
        assertEquals(1, data.getAsJsonObject("wallet").getAsJsonArray("currencies").size());
        assertEquals(-20, coins.get("delta").getAsInt());
        assertEquals(110, coins.get("currentBalance").getAsInt());
        // The per-device version is keyed by the ANDROID_ID set in setUp. It reads 2 after two
        // updates.
        assertEquals(2, data.getAsJsonObject("deviceVersions").get("device-1").getAsInt());

        // 111 exceeds the balance of 110, so the change is refused. The error comes third in told,
        // and the balance stays 110.
        sdk.subtractCurrencyFromWallet(1, 111, "too much", null, null, null);
        assertEquals("NotEnoughCurrency", told.get(2));
        assertEquals(110, coins());
    }

    @Test
    public void itemsAreAddedAndSubtractedButNotBelowZero() throws Exception {
        // 2 - 1 leaves 1. The next subtraction of 2 would go below zero, so it is refused with
        // ItemAmountToLow and the amount stays at 1.
        sdk.addItemToInventory(10, 2, "found", null, null, null);
        sdk.subtractItemFromInventory(10, 1, "broke", null, null, null);
        assertEquals(1, items(10));
        sdk.subtractItemFromInventory(10, 2, "broke", null, null, null);
        assertEquals(List.of("found", "broke", "ItemAmountToLow"), told);
        assertEquals(1, items(10));
    }

    @Test
    public void bundleIsBoughtOnlyWithEnoughCurrencyAndOpenedFree() throws Exception {
        // Bundle 20 costs 50 of currency 1 (100 -> 50) and gives 2 each of items 10 and 11. The
        // first server event names the bundle.
        sdk.buyBundle(20, "shop", null, null, null);
        assertEquals(50, coins());
        assertEquals(2, items(10));
        assertEquals(2, items(11));
        assertEquals(20, lastEvent(1).getAsJsonObject("data").getAsJsonObject("bundle").get("id").getAsInt());

        // Bundle 21 can't be paid for, so the gems (5) and item 12 (1) stay unchanged. The only
        // entry added to told is the error.
        sdk.buyBundle(21, "shop", null, null, null);
        assertEquals("NotEnoughCurrency", told.get(1));
        assertEquals(5, amount(playerData.getWallet(), "currencies", 2));
        assertEquals(1, items(12));

        // Opening 2 of bundle 20 adds 2 × 2 = 4 of item 10 (2 -> 6) without spending currency. The
        // looper is idled so any work the SDK posted to the main thread has run before the reads,
        // and three events have reached the server by then.
        sdk.openBundle(20, 2, "gift", null, null);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(50, coins());
        assertEquals(6, items(10));
        lastEvent(3);
    }

    @Test
    public void gachaSpendsABoxForOneOfItsPrizes() throws Exception {
        // The single box, item 12, is spent (1 -> 0). The prize is one of two outcomes: 3 gems (5
        // -> 8 with no item 10), or one item 10 with the gems still at 5. Either is accepted.
        sdk.openGacha(12, "chest", null, null);
        assertEquals(0, items(12));
        int gems = amount(playerData.getWallet(), "currencies", 2);
        assertTrue((gems == 8 && items(10) == 0) || (gems == 5 && items(10) == 1));
        JsonObject sent = lastEvent(1).getAsJsonObject("data").getAsJsonObject("inventory");
        assertTrue(sent.toString().contains("\"id\":12"));

        // With no boxes left, the second opening ends in NotEnoughGachaBoxes as the latest
        // callback.
        sdk.openGacha(12, "chest", null, null);
        assertEquals("NotEnoughGachaBoxes", told.get(told.size() - 1));
    }

    @Test
    public void unknownIdsEndInTheirErrors() throws Exception {
        // Each call uses an id missing from the game data. Opening gacha 99 reports ItemNotFound,
        // not a gacha error. Afterwards the coins are still 100, and the game data JSON still
        // parses.
        sdk.addCurrencyToWallet(99, 1, "x", null, null, null);
        sdk.addItemToInventory(99, 1, "x", null, null, null);
        sdk.buyBundle(99, "x", null, null, null);
        sdk.openGacha(99, "x", null, null);
        assertEquals(List.of("CurrencyNotFound", "ItemNotFound", "BundleNotFound", "ItemNotFound"), told);
        assertEquals(100, coins());
        assertNotNull(new JSONObject(com.ixdanix.spilsdk.gamedata.SpilGameDataManager.getInstance(RuntimeEnvironment.getApplication()).getGameDataJSON()));
    }

    @Test
    public void serverInventoryUpdateIsMergedOnceThoughTheWalletOffsetIsZero() {
        // Builds the local data and a server inventory by hand: local offset 3 with 1 of item 10,
        // server offset 5 with amount 3 and delta 2. The server state is then applied twice.
        UserData local = new UserData();
        local.getInventory().setOffset(3);
        PlayerItem sword = new PlayerItem();
        sword.setId(10);
        sword.setAmount(1);
        local.getInventory().updateItem(sword);
        Inventory server = new Inventory();
        server.setOffset(5);
        PlayerItem found = new PlayerItem();
        found.setId(10);
        found.setAmount(3);
        found.setDelta(2);
        server.updateItem(found);

        PlayerDataProcessing.inventoryUpdate(RuntimeEnvironment.getApplication(), local, server);
        PlayerDataProcessing.inventoryUpdate(RuntimeEnvironment.getApplication(), local, server);
        // After the two merges the local inventory takes the server's offset, 5, and its amount,
        // 3. Applying the delta again would have given 5, so the second merge adds nothing.
        assertEquals(5, local.getInventory().getOffset());
        assertEquals(3, local.getInventory().getItemsMap().get(10).getAmount());
    }
}
