/*
 * Keeps the game config as a JSON string in the app's SharedPreferences, named after the package,
 * under "GameConfig", and reads it back. processConfigJSON overwrites the stored copy with a
 * server response. The two getters read the stored copy; when none exists they seed it from the
 * asset defaultGameConfig.json, so later calls see the same data. Parse and read failures are
 * printed and give null rather than being thrown.
 */
package com.ixdanix.spilsdk.utils.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigUtil {

    public static void processConfigJSON(String responseConfig, Context context) {
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

        // A null response is ignored, so a failed fetch keeps whatever config was stored before;
        // the text is not checked as JSON here.
        if (responseConfig != null) {
            // If a positive response is received, store the complete response
            sp.edit().putString("GameConfig", responseConfig).apply();
        }
    }

    /**
     * Looks up a single value in the game config.
     * Falls back to the default config asset when no config has been stored yet.
     * @param key Config key corresponding to the config data you want to fetch.
     * @param context Context used to access preferences and assets.
     * @return The value stored under the key as a string, or null if it cannot be read.
     */
    public static String getConfigValue(String key, Context context) {
        String configValue = null;
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        String storedConfig = sp.getString("GameConfig", null);

        if (storedConfig != null) {
            try {
                JSONObject storedConfigObject = new JSONObject(storedConfig);

                // getString throws JSONException when the key is absent, so a missing key ends up
                // returning null.
                configValue = storedConfigObject.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // If there is no stored config, perhaps this is the first run. Attempt to load the config from an asset
            String defaultConfigString = loadConfigFromAssets(context);

            if (defaultConfigString != null) {
                // Store the default config for future calls, and attempt to use the asset config
                sp.edit().putString("GameConfig", defaultConfigString).apply();

                try {
                    JSONObject assetConfigObject = new JSONObject(defaultConfigString);

                    configValue = assetConfigObject.getString(key);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return configValue;
    }

    /**
     * Returns the whole config after parsing it and writing it back out with JSONObject.toString,
     * so unparsable text gives null and the spacing may differ from what was stored.
     */
    public static String getConfigAll(Context context) {
        String configValue = null;
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        String storedConfig = sp.getString("GameConfig", null);

        if (storedConfig != null) {
            try {
                JSONObject storedConfigObject = new JSONObject(storedConfig);
                configValue = storedConfigObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // If there is no stored config, perhaps this is the first run. Attempt to load the config from an asset
            String defaultConfigString = loadConfigFromAssets(context);

            if (defaultConfigString != null) {
                // Store the default config for future calls, and attempt to use the asset config
                sp.edit().putString("GameConfig", defaultConfigString).apply();

                try {
                    JSONObject assetConfigObject = new JSONObject(defaultConfigString);
                    configValue = assetConfigObject.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return configValue;
    }

    /**
     * Reads the whole asset into a buffer sized by available() and decodes it as UTF-8; a missing
     * asset raises IOException, and the method returns null.
     */
    private static String loadConfigFromAssets(Context context) {
        String json = null;

        try {
            InputStream is = context.getAssets().open("defaultGameConfig.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return json;
    }
}
