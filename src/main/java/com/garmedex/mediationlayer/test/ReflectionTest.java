/*
 * Static helpers that create a ProviderManager from a class name through reflection, so a
 * network's manager can be probed without a compile-time reference to it. A new instance is made
 * on each call, and any failure becomes a default value.
 */
package com.garmedex.mediationlayer.test;

import android.content.Context;

import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.providers.base.ProviderManager;

public class ReflectionTest {

    /**
     * Only static helpers, so no instances.
     */
    private ReflectionTest() {
    }

    /**
     * Returns false if the class is absent, has no usable no-argument constructor, is not a
     * ProviderManager, or hasDependencies throws.
     */
    public static boolean getHasDependenciesFromClass(@NonNull String className) {
        try {
            final Class manager = Class.forName(className);
            return ((ProviderManager) manager.newInstance()).hasDependencies();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Uses the same lookup as above; any failure yields an empty string.
     */
    @NonNull
    public static String getVersionFromClass(@NonNull String className, @NonNull Context context) {
        try {
            final Class manager = Class.forName(className);
            return ((ProviderManager) manager.newInstance()).getVersion(context);
        } catch (Exception e) {
            return "";
        }
    }
}
