/*
 * Holds one network's settings as an int name plus a key-to-value map copied in at construction.
 * get falls back to the string "1" for absent keys, so get("x") on an empty map gives "1".
 */
package com.garmedex.mediationlayer.mediationadapters.models;

import androidx.annotation.NonNull;

import java.util.HashMap;

public final class Config {

    @SuppressWarnings("FieldMayBeFinal")
    private  HashMap<String, Object> config = new HashMap<>();

    private int name;
    private static final String DEFAULT_VALUE = "1";

    public Config() {/* Need for parsing */}

    public Config(int name, @NonNull HashMap<String, Object> config) {
        this.name = name;
        this.config.putAll(config);
    }

    public int getName() {
        return name;
    }

    @NonNull
    public HashMap<String, Object> getConfig() {
        return config;
    }

    @NonNull
    public Object get(@NonNull String key)
    {
        // containsKey is checked rather than a null result, so a key present with a null value
        // returns null, not the default.
        return config.containsKey(key) ? config.get(key) : DEFAULT_VALUE;
    }
}
