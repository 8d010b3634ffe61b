/*
 * Caches, for each integer provider id, whether a required class can be loaded. It checks through
 * ReflectionMediation only on the first request for an id, logs the provider name when the class
 * is missing, and keeps the results in the enum's single instance.
 */
package com.garmedex.mediationlayer.providers.base.utils;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.garmedex.mediationlayer.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public enum HasDependencies {
    INSTANCE;

    @SuppressLint("UseSparseArrays")
    private final Map<Integer, Boolean> dependencies = new HashMap<>();

    public boolean check(final int name, final @NonNull String className) {
        // The cache key is only the id, so a later call with the same id but a different class
        // name returns the result stored first.
        if (!dependencies.containsKey(name)) {
            final boolean state = ReflectionMediation.checkForClass(className);
            if (!state) Logger.INSTANCE.d("Unresolved dependencies: ", MediationNames.convertMediationIntToStringName(name));
            dependencies.put(name, state);
        }

        return dependencies.get(name);
    }
}
