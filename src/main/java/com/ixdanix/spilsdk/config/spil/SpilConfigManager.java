/*
 * Holds the SDK's part of the game config ("spil"), read once through ConfigUtil: the stored
 * config, else the defaultGameConfig.json asset. A config without that part gives an empty one,
 * so callers can always walk its lists.
 */
package com.ixdanix.spilsdk.config.spil;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixdanix.spilsdk.models.config.SpilConfig;
import com.ixdanix.spilsdk.utils.config.ConfigUtil;

public class SpilConfigManager {

    private static SpilConfigManager instance;

    public SpilConfig spil;

    private SpilConfigManager(Context context) {
        String spilJson = ConfigUtil.getConfigValue("spil", context);
        if (spilJson != null) {
            try {
                spil = new Gson().fromJson(spilJson, SpilConfig.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        if (spil == null) {
            spil = new SpilConfig();
        }
    }

    public static synchronized SpilConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new SpilConfigManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * True when the game config's "spil" part sets "debugMode": overlays may then show their messages.
     */
    public boolean isDebugModeEnabled() {
        return spil.debugMode;
    }
}
