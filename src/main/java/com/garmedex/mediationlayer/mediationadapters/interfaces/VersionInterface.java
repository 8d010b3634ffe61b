package com.garmedex.mediationlayer.mediationadapters.interfaces;

import android.content.Context;

import androidx.annotation.NonNull;

public interface VersionInterface {

    /**
     * Lets you know the version of the network you are using
     *
     * @param context    Your context
     */
    @NonNull
    String getVersion(@NonNull Context context);

}
