/*
 * Holds the game's data: its currencies, items, bundles, gacha contents and shop. It is read once,
 * from the stored copy when there is one, else from the asset defaultGameData.json.
 */
package com.ixdanix.spilsdk.gamedata;

import android.content.Context;

import com.ixdanix.spilsdk.SpilSdk;
import com.ixdanix.spilsdk.models.gamedata.SpilGameData;
import com.ixdanix.spilsdk.models.gamedata.bundles.Bundle;
import com.ixdanix.spilsdk.models.gamedata.items.Item;
import com.ixdanix.spilsdk.utils.storage.StorageUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SpilGameDataManager {

    private static SpilGameDataManager instance;

    private final Context context;
    private SpilGameData gameData;

    private SpilGameDataManager(Context context) {
        this.context = context;
        // A stored copy always wins, so the asset is read only when storage holds nothing under
        // SpilGameData.
        String json = SpilSdk.getInstance(context).getStorageUtil().getString(StorageUtil.Keys.SpilGameData, null);
        if (json == null) {
            json = loadGameDataFromAssets(context);
        }
        // When neither source yields text, gameData stays null and getItem, getBundle and
        // getGameDataJSON all return null.
        if (json != null) {
            gameData = SpilSdk.getInstance(context).getGson().fromJson(json, SpilGameData.class);
            // Build() runs right after parsing, before any lookup reads the item and bundle maps.
            gameData.Build();
        }
    }

    public static synchronized SpilGameDataManager getInstance(Context context) {
        // A different application context builds a new instance, which reads storage and the asset
        // again; otherwise the parsed data is reused.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new SpilGameDataManager(context.getApplicationContext());
        }
        return instance;
    }

    public SpilGameData getGameData() {
        return gameData;
    }

    /**
     * Null means either no data was loaded or no item has this id.
     */
    public Item getItem(int id) {
        return gameData == null ? null : gameData.getItemsMap().get(id);
    }

    public Bundle getBundle(int id) {
        return gameData == null ? null : gameData.getBundlesMap().get(id);
    }

    public String getGameDataJSON() {
        return gameData == null ? null : gameData.Build(gameData);
    }

    private static String loadGameDataFromAssets(Context context) {
        try (InputStream is = context.getAssets().open("defaultGameData.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies up to 4096 bytes at a time until read reports the end of the stream.
            for (int n; (n = is.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
