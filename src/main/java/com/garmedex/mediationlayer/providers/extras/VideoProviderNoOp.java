/*
 * Acts as a video provider with nothing behind it: load only runs the base class load, isLoaded
 * and isRandom both report false, getName gives -1, and show and addProviderToMediation do
 * nothing.
 */
package com.garmedex.mediationlayer.providers.extras;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.providers.VideoProvider;

public class VideoProviderNoOp extends VideoProvider {

    @Override
    public void load(@NonNull Activity activity) {
        super.load(activity);
    }

    @Override
    public int getName() {
        return -1;
    }

    @Override
    public boolean hasDependencies() {
        return false;
    }

    @Override
    public boolean isLoaded() {
        // Always false, because no ad is ever requested.
        return false;
    }

    @Override
    @NonNull
    public boolean isRandom() {
        return false;
    }

    @Override
    public void show(@NonNull Activity activity, @NonNull String callingPoint) {

    }

    @Override
    public void addProviderToMediation() {

    }
}
