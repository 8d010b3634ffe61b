/*
 * The live event that the game's server opened as an overlay (name "liveEvent"): its dates, its
 * config and its stage. Its page applies the event's items to the player and asks for the next
 * stage, which the server answers with the next overlay.
 */
package com.ixdanix.spilsdk.live;

import android.content.Context;

import com.ixdanix.spilsdk.SpilSdk;
import com.ixdanix.spilsdk.events.Event;
import com.ixdanix.spilsdk.models.reward.Reward;
import com.ixdanix.spilsdk.utils.logging.LoggingUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveEventManager {

    private static LiveEventManager instance;

    private final Context context;
    private long startDate;
    private long endDate;
    private JSONObject config;
    private int stage;

    private LiveEventManager(Context context) {
        this.context = context;
    }

    public static synchronized LiveEventManager getInstance(Context context) {
        if (instance == null) {
            instance = new LiveEventManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Takes the live event from the data of its overlay: {startDate, endDate, config, stage}.
     */
    public void setLiveEvent(JSONObject data) {
        startDate = data.optLong("startDate");
        endDate = data.optLong("endDate");
        config = data.optJSONObject("config");
        stage = data.optInt("stage");
    }

    public long getStartDate() {
        return startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public JSONObject getConfig() {
        return config;
    }

    /**
     * Adds each of the items, [{type: "CURRENCY" or "ITEM", id, amount}], to the player.
     */
    public void applyItems(JSONArray items) {
        if (items == null) {
            LoggingUtil.e("Live event items missing");
            return;
        }
        Reward[] rewards = SpilSdk.getInstance(context).getGson().fromJson(items.toString(), Reward[].class);
        for (Reward reward : rewards) {
            if ("CURRENCY".equals(reward.type)) {
                SpilSdk.getInstance(context).addCurrencyToWallet(reward.id, reward.amount, "Live Event", null, null, null);
            } else if ("ITEM".equals(reward.type)) {
                SpilSdk.getInstance(context).addItemToInventory(reward.id, reward.amount, "Live Event", null, null, null);
            }
        }
    }

    /**
     * Asks the game's server for the next stage; its answer opens that stage's overlay.
     */
    public void advanceToNextStage() {
        Event event = new Event(context);
        event.setName("liveEventNextStage");
        event.addCustomData("stage", stage + 1);
        SpilSdk.getInstance(context).trackEvent(event, null);
    }
}
