/*
 * Base manager for a network. It keeps the Provider adapters registered with it and a raw config
 * map, and gives no-op or fixed answers for show, consent, dependency and version queries, which
 * subclasses can override. Provider.setUp calls setUserConsent here, and
 * Provider.removeProviderFromMediation edits providers directly.
 */
package com.garmedex.mediationlayer.providers.base;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.mediationadapters.interfaces.DependencyInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.ProviderManagerInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.VersionInterface;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shared methods for all mediations
 */
public class ProviderManager implements GeneralInterface, VersionInterface, DependencyInterface, ProviderManagerInterface {


    protected ArrayList<Provider> providers = new ArrayList<>();
    protected String name;
    public HashMap config = new HashMap();


    @Override
    public void show(@NonNull Activity activity, @NonNull String location) {

    }

    @Override
    public void setUserConsent(boolean hasConsent) {

    }

    public static boolean hasDependenciesd() {
        return true;
    }

    @Override
    public boolean hasDependencies() {
        return false;
    }

    @NonNull
    @Override
    public String getVersion(@NonNull Context context) {
        return null;
    }

    @Override
    public void addProvider(Provider provider) {
        // contains compares with equals, so a provider already present is not added twice.
        ArrayList<Provider> tempList = new ArrayList<>(providers);
        if (!tempList.contains(provider)) {
            providers.add(provider);
        }
    }

    @Override
    public void removeProvider(Provider provider) {
        // Removes only the first equal entry; an absent provider leaves the list unchanged.
        ArrayList<Provider> tempList = new ArrayList<>(providers);
        if (tempList.contains(provider)) {
            providers.remove(provider);
        }
    }


}
