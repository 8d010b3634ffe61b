/*
 * Singleton that forwards ad events to an optional listener and skips the call when the listener
 * is null. Each method runs the callback on the caller's thread, so load events arrive on the
 * worker threads that fetch ads.
 */
package com.garmedex.mediationlayer.cc;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmedex.mediationlayer.MediationType;

enum DelegateManager {

    INSTANCE;

    public void notifyOnLoad(@Nullable AdsListener listener, @NonNull MediationType type, boolean isLoaded) {

        if (listener != null) {

            listener.onLoad(type, isLoaded);
        }
    }

    public void notifyOnShow(@Nullable AdsListener listener, @NonNull MediationType type) {

        if (listener != null) {

            listener.onShow(type);
        }
    }

    public void notifyOnClick(@Nullable AdsListener listener, @NonNull MediationType type) {

        if (listener != null) {

            listener.onClick(type);
        }
    }

    public void notifyOnClose(@Nullable AdsListener listener, @NonNull MediationType type) {

        if (listener != null) {

            listener.onClose(type);
        }
    }

    public void notifyOnReward(@Nullable AdsListener listener, @NonNull MediationType type) {

        if (listener != null) {

            listener.onReward(type);
        }

    }
}
