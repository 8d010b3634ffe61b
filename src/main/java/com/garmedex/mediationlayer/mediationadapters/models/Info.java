/*
 * Wraps a key-to-value map, copying the given entries into its own map; getInfo hands back that
 * live map.
 */
package com.garmedex.mediationlayer.mediationadapters.models;

import androidx.annotation.NonNull;

import java.util.HashMap;

public class Info {

    @SuppressWarnings("FieldMayBeFinal")
    private HashMap<String, Object> info = new HashMap<>();

    public Info() {/* Need for parsing */}

    public Info(@NonNull HashMap<String, Object> info) {
        this.info.putAll(info);
    }

    @NonNull
    public HashMap<String, Object> getInfo() {
        return info;
    }

}
