package com.garmedex.mediationlayer.cc;

import android.app.Activity;

import androidx.annotation.NonNull;

/**
 * Base for ad types that holds the config, listener and ad state. load() passes the config from
 * setAdConfig, so setAdConfig must come first. isLoaded stays false until adInfo gets non-empty
 * html.
 */
abstract class AbsMobusiAds implements MobusiAds {

    AdsListener listener;
    AdConfig config;

    AdInfo adInfo = new AdInfo.Builder().build();

    @Override
    public void setAdConfig(@NonNull AdConfig config) {
        this.config = config;
    }

    @Override
    public void load() {
        load(config);
    }

    @Override
    public boolean isLoaded() {
        return adInfo.isLoaded();
    }

    @Override
    public void setListener(@NonNull AdsListener listener) {
        this.listener = listener;
    }

    abstract boolean show(@NonNull Activity activity);
}
