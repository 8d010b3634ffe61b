/*
 * Acts as an interstitial provider that does no ad work: load only runs the base class load,
 * isLoaded is always false, getName gives -1, and show, addProviderToMediation and every
 * notification callback are empty, so a caller can hold it wherever an InterstitialProvider with
 * NotifyingInterface is expected.
 */
package com.garmedex.mediationlayer.providers.extras;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.mediationadapters.interfaces.NotifyingInterface;
import com.garmedex.mediationlayer.providers.InterstitialProvider;

public class InterstitialProviderNoOp extends InterstitialProvider implements NotifyingInterface {

    @Override
    public void load(@NonNull Activity activity) {
        super.load(activity);
    }

    @Override
    public int getName() {
        // Returns -1 rather than any MediationNames value that the real providers use.
        return -1;
    }

    @Override
    public boolean hasDependencies() {
        return false;
    }

    @Override
    public boolean isLoaded() {
        // Always false, so a caller that checks isLoaded before show never gets to the empty show.
        return false;
    }

    @Override
    public void show(@NonNull Activity activity, @NonNull String key) {
        /* Empty */
    }

    @Override
    public void addProviderToMediation() {
        /* Empty */
    }

    @Override
    public void providerLoaded(boolean cached, String key) {
        /* Empty */
    }

    @Override
    public void providerShowed(String key) {
        /* Empty */
    }

    @Override
    public void providerClosed(boolean watched) {
        /* Empty */
    }

    @Override
    public void providerClicked() {
        /* Empty */
    }
}
