/*
 * Callbacks for the ad lifecycle. Each receives the MediationType of the ad that raised it, and
 * onLoad also reports whether loading succeeded.
 */
package com.garmedex.mediationlayer.cc;

import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.MediationType;

interface DelegateInterface {

    void onLoad(@NonNull MediationType type, boolean isLoaded);

    void onShow(@NonNull MediationType type);

    void onClick(@NonNull MediationType type);

    void onClose(@NonNull MediationType type);

    void onReward(@NonNull MediationType type);
}
