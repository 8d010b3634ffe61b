package com.garmedex.mediationlayer.mediationadapters.interfaces;

import android.app.Activity;

import androidx.annotation.NonNull;

public interface GeneralInterface{
    /**
     * Lets user show an ad with an optional placement name
     *
     * @param activity    Your activity context
     * @param placement   Optional placement name
     */
    void show(@NonNull Activity activity, @NonNull String placement);
}
