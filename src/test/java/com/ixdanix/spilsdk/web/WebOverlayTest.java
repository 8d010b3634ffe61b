/*
 * Checks the web overlays and their JavascriptBridge against a local GameServer. In each test the
 * SDK requests an overlay, and openOverlay picks up the activity start, builds WebViewActivity and
 * checks the page URL. bridge() builds the activity directly with an actionListener and a blank
 * page when only the bridge calls matter. Callbacks write into the shared field told. Bridge calls
 * that change balances are checked only after the main looper is idled.
 */
package com.ixdanix.spilsdk.web;

import static com.ixdanix.spilsdk.web.WebOverlayExample.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.ixdanix.spilsdk.SpilSdk;
import com.ixdanix.spilsdk.callbacks.DailyBonusCallbacks;
import com.ixdanix.spilsdk.callbacks.SplashScreenCallbacks;
import com.ixdanix.spilsdk.models.userdata.inventory.PlayerItem;
import com.ixdanix.spilsdk.userdata.UserDataManager;
import com.ixdanix.spilsdk.userdata.playerdata.PlayerDataManager;

import gameserver.GameServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WebOverlayTest {

    private GameServer server;
    private Application app;
    private PlayerDataManager playerData;
    /**
     * Holds what the game's callback received. The splash test builds it up in two calls.
     */
    private String told;

    @Before
    public void setUp() throws Exception {
        server = GameServer.start();
        System.setProperty(SpilSdk.SERVER_URL_SETTING, server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        // the device's id, which a device has and Robolectric leaves unset
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // Same order as PlayerDataTest: the server URL and device id are set first, then the SDK
        // is reset and its storage cleared. Each test therefore starts from the shipped balances
        // (100 of currency 1, 5 of currency 2).
        SpilSdk.resetContext();
        SpilSdk.getInstance(app).getStorageUtil().clear();
        playerData = UserDataManager.getInstance(app).getPlayerDataManager();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void dailyBonusOpensAndItsCollectRewardsThePlayerAndTheGame() throws Exception {
        SpilSdk.getInstance(app).setDailyBonusCallbacks(new DailyBonusCallbacks() {
            @Override
            public void dailyBonusReward(String rewardsJson) {
                told = rewardsJson;
            }
        });
        WebManager.requestDailyBonus(app);
        JavascriptBridge page = openOverlay(server.baseUrl() + "/overlays/dailyBonus.html");
        // The event data the page reads says this is day 1 of the bonus.
        assertEquals(1, new JSONObject(page.getEventData()).getInt("day"));

        // Collecting does two things: it hands the game only the EXTERNAL reward as JSON, and it
        // adds 50 of currency 1 to the wallet (100 -> 150). It also sends a collectDailyBonus
        // event to the server.
        page.collect();
        waitFor(() -> told != null);
        assertEquals("[{\"type\":\"EXTERNAL\",\"id\":7,\"amount\":1}]", told);
        assertEquals(150, playerData.getPlayerCurrency(1).getCurrentBalance());
        assertNotNull(server.awaitEvent("collectDailyBonus", 0));

        page.closeOverlay();
        assertTrue(WebViewActivity.getActivity().isFinishing());
    }

    @Test
    public void splashScreenOpensAndHandsThePageCallsToTheGame() throws Exception {
        SpilSdk.getInstance(app).setSplashScreenCallbacks(new SplashScreenCallbacks() {
            @Override
            public void splashScreenOpenShop() {
                told = "shop";
            }

            @Override
            public void splashScreenData(String data) {
                told += data;
            }
        });
        WebManager.requestSplashScreen(app, "offer");
        JavascriptBridge page = openOverlay(server.baseUrl() + "/overlays/splashscreen.html");
        assertEquals("offer", new JSONObject(page.getEventData()).getString("type"));
        // Order matters: openGameShop sets told to "shop" and sendDataToGame then appends the
        // data. In the reverse order told would start as null.
        page.openGameShop();
        page.sendDataToGame("{\"pack\":20}");
        assertEquals("shop{\"pack\":20}", told);
    }

    @Test
    public void bridgeAmountsAddWhenPositiveAndSubtractWhenNegative() throws Exception {
        JavascriptBridge page = bridge("dailyBonus");
        // Negative amounts subtract and positive ones add. Currency 1 goes 100 - 30 = 70, currency
        // 2 goes 5 + 4 = 9, item 11 drops to 0, and item 10 rises to 2.
        page.addCurrency(1, -30, "test", null, null);
        page.addCurrency(2, 4, "test", null, null);
        page.addItem(11, -1, "test", null, null);
        page.addItem(10, 2, "test", null, null);
        // Idled so any work the bridge posted to the main looper is applied before the balances
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(70, playerData.getPlayerCurrency(1).getCurrentBalance());
        assertEquals(9, playerData.getPlayerCurrency(2).getCurrentBalance());
        Map<Integer, PlayerItem> items = UserDataManager.getInstance(app).getUserData().getInventory().getItemsMap();
        assertEquals(0, items.get(11).getAmount());
        assertEquals(2, items.get(10).getAmount());
    }

    @Test
    public void pageEventsWithRewardsAreAppliedAndMalformedOnesIgnored() throws Exception {
        JavascriptBridge page = bridge("dailyBonus");
        // In order, the three events are: truncated JSON, a reward whose amount "x" isn't a
        // number, and a valid reward of 6 of currency 2. Only the last changes anything, so
        // currency 1 stays at 100 and currency 2 goes 5 + 6 = 11.
        page.onEventReceived("{\"name\": \"dailyBonus\", ");
        page.onEventReceived("{\"name\":\"dailyBonus\",\"type\":\"overlay\",\"action\":\"collect\",\"data\":{\"reward\":[{\"type\":\"CURRENCY\",\"id\":1,\"amount\":\"x\"}]}}");
        page.onEventReceived("{\"name\":\"dailyBonus\",\"type\":\"overlay\",\"action\":\"collect\",\"data\":{\"reward\":[{\"type\":\"CURRENCY\",\"id\":2,\"amount\":6}]}}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(100, playerData.getPlayerCurrency(1).getCurrentBalance());
        assertEquals(11, playerData.getPlayerCurrency(2).getCurrentBalance());
    }

    /**
     * Waits for the SDK's activity start and checks that it targets WebViewActivity. It builds the
     * activity from that intent, checks the URL the WebView loaded, and returns the registered
     * bridge.
     */
    private JavascriptBridge openOverlay(String url) throws Exception {
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals(url, shadowOf(screen.webView).getLastLoadedUrl());
        return (JavascriptBridge) shadowOf(screen.webView).getJavascriptInterface(WebViewActivity.JAVASCRIPT_INTERFACE);
    }

    /**
     * Skips WebManager and the server: the activity gets the extras directly, with a blank page,
     * so only the bridge's handling of the given listener name is exercised.
     */
    private JavascriptBridge bridge(String actionListener) {
        Intent intent = new Intent(app, WebViewActivity.class).putExtra("actionListener", actionListener)
                .putExtra("webViewUrl", "about:blank");
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        return (JavascriptBridge) shadowOf(screen.webView).getJavascriptInterface(WebViewActivity.JAVASCRIPT_INTERFACE);
    }
}
