/*
 * Base listener with empty bodies for all five DelegateInterface callbacks, so an app can subclass
 * it and override only the events it needs.
 */
package com.garmedex.mediationlayer.cc;

import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.MediationType;

@SuppressWarnings("unused")
public abstract class AdsListener implements DelegateInterface {

    @Override
    public void onLoad(@NonNull MediationType type, boolean isLoaded) {
    }

    @Override
    public void onShow(@NonNull MediationType type) {
    }

    @Override
    public void onClick(@NonNull MediationType type) {
    }

    @Override
    public void onClose(@NonNull MediationType type) {
    }

    @Override
    public void onReward(@NonNull MediationType type) {
    }
}
