/*
 * Walks the daily bonus flow from the game's side against a local GameServer and prints each step.
 * WebManager starts the overlay; the test builds the started WebViewActivity itself, then calls
 * the JavascriptBridge registered on its WebView as the page would. Work the SDK posts to the main
 * looper only runs when waitFor or an explicit idle drives it. The example ends by printing the
 * logs from the bridge and the events the server received.
 */
package com.ixdanix.spilsdk.web;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import com.ixdanix.spilsdk.SpilSdk;
import com.ixdanix.spilsdk.callbacks.DailyBonusCallbacks;
import com.ixdanix.spilsdk.userdata.UserDataManager;
import com.ixdanix.spilsdk.userdata.playerdata.PlayerDataManager;
import com.ixdanix.spilsdk.utils.logging.LoggingUtil;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.function.BooleanSupplier;

/**
 * The game's part: asks for the daily bonus and is handed its external reward. Robolectric plays the
 * device (it opens the screen the SDK started) and, as no page runs script here, the page: it calls
 * the bridge as the page's script would.
 */
@RunWith(RobolectricTestRunner.class)
public class WebOverlayExample {

    /**
     * Set from the daily bonus callback. waitFor polls it, so null means the reward hasn't arrived
     * yet.
     */
    private String externalRewards;

    @Test
    public void run() throws Exception {
        GameServer server = GameServer.start();
        System.setProperty(SpilSdk.SERVER_URL_SETTING, server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        // the device's id, which a device has and Robolectric leaves unset
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");

        // the game
        SpilSdk.getInstance(app).setDailyBonusCallbacks(new DailyBonusCallbacks() {
            @Override
            public void dailyBonusReward(String rewardsJson) {
                externalRewards = rewardsJson;
                System.out.println("  game told: external rewards " + rewardsJson);
            }
        });
        PlayerDataManager playerData = UserDataManager.getInstance(app).getPlayerDataManager();
        System.out.println("Wallet: " + playerData.getWallet());
        System.out.println("Game asks for the daily bonus");
        // Robolectric records the activity start instead of launching anything. The next lines
        // pick up the recorded intent.
        WebManager.requestDailyBonus(app);

        // the device opens the screen the SDK started
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // Takes the recorded intent off Robolectric's queue, whereas peek only looked at it.
        Intent intent = shadowOf(app).getNextStartedActivity();
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        System.out.println("Overlay open: " + (WebViewActivity.getActivity() == screen) + ", page " + shadowOf(screen.webView).getLastLoadedUrl());

        // the page
        JavascriptBridge page = (JavascriptBridge) shadowOf(screen.webView).getJavascriptInterface(WebViewActivity.JAVASCRIPT_INTERFACE);
        System.out.println("Page reads its data: " + page.getEventData());
        page.hideLoader();
        System.out.println("Page: collect");
        page.collect();
        waitFor(() -> externalRewards != null);
        System.out.println("Wallet: " + playerData.getWallet());
        System.out.println("Page: addItem(shield, -1)");
        // A negative amount makes addItem subtract, so this takes one shield (item 11) away.
        page.addItem(11, -1, "Daily bonus page", null, "dailyBonus");
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Inventory: " + playerData.getInventory());
        System.out.println("Page sends a malformed event");
        // The JSON is cut off after its first field, so it can't be parsed. The logs printed below
        // show how the bridge reacts.
        page.onEventReceived("{\"name\": \"dailyBonus\", ");
        shadowOf(Looper.getMainLooper()).idle();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // && binds tighter than ||, so this keeps every entry tagged JavascriptBridge plus the
            // error-level entries under the SDK's logging tag.
            if ("JavascriptBridge".equals(item.tag) || item.type == Log.ERROR && LoggingUtil.TAG.equals(item.tag)) {
                System.out.println("  logged: " + item.tag + ": " + item.msg);
            }
        }
        System.out.println("Page: closeOverlay");
        page.closeOverlay();
        System.out.println("Overlay closing: " + screen.isFinishing());

        System.out.println("The game server received:");
        for (Object event : server.events()) {
            System.out.println("  " + event);
        }
        server.stop();
    }

    /**
     * Runs the main looper's pending tasks every 20 ms so posted callbacks get to run, for up to
     * 10 seconds. It then checks the condition once more and throws AssertionError if it still
     * fails.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
