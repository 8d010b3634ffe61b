/*
 * Holds the promotions on bundles, kept in storage under SpilPromotions, and reports a bought one
 * to the game's server.
 */
package com.ixdanix.spilsdk.gamedata.promotions;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.ixdanix.spilsdk.SpilSdk;
import com.ixdanix.spilsdk.events.Event;
import com.ixdanix.spilsdk.models.gamedata.promotion.Promotion;
import com.ixdanix.spilsdk.utils.storage.StorageUtil;

import java.util.ArrayList;

public class PromotionsManager {

    private static PromotionsManager instance;

    private final Context context;
    private ArrayList<Promotion> promotions;

    private PromotionsManager(Context context) {
        this.context = context;
        // The TypeToken carries the list's element type, so Gson builds Promotion objects for each
        // entry.
        String json = SpilSdk.getInstance(context).getStorageUtil().getString(StorageUtil.Keys.SpilPromotions, null);
        if (json != null) {
            promotions = SpilSdk.getInstance(context).getGson().fromJson(json, new TypeToken<ArrayList<Promotion>>() {}.getType());
        }
        // With no stored value, promotions is an empty list, so lookups can loop without a null
        // check.
        if (promotions == null) {
            promotions = new ArrayList<>();
        }
    }

    public static synchronized PromotionsManager getInstance(Context context) {
        // A different application context builds a new instance and reads the stored list again.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PromotionsManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Scans in list order and returns the first promotion for this bundle, so later entries with
     * the same bundle id are never found; null when none matches.
     */
    public Promotion getBundlePromotionObject(int bundleId) {
        for (Promotion promotion : promotions) {
            if (promotion.getBundleId() == bundleId) {
                return promotion;
            }
        }
        return null;
    }

    /**
     * Stores the promotions with the bundle's new purchase count and sends the boughtPromotion event.
     */
    public void sendBoughtPromotion(int bundleId) {
        Promotion promotion = getBundlePromotionObject(bundleId);
        // An unknown bundle stores nothing and sends no event.
        if (promotion == null) {
            return;
        }
        // The whole in-memory list is serialized and written over the stored value.
        SpilSdk.getInstance(context).getStorageUtil().putString(StorageUtil.Keys.SpilPromotions, SpilSdk.getInstance(context).getGson().toJson(promotions));

        // Built with the context, so the event carries the session id; trackEvent gets no callback
        // for the server's answer.
        Event event = new Event(context);
        event.setName("boughtPromotion");
        event.addCustomData("promotionId", promotion.getId());
        SpilSdk.getInstance(context).trackEvent(event, null);
    }
}
