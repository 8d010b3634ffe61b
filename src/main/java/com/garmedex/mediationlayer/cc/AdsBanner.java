/*
 * Embeds a banner ad in a layout: load validates a banner config, fetches the ad on a new
 * background thread, and when the result is loaded, show swaps the old child view for a freshly
 * built one on the UI thread. The adInfo, banner and listener fields are shared between those
 * threads. Load and show events go through DelegateManager, so a missing listener is simply
 * skipped. The listener has to be set before load for the load, show and click callbacks to reach
 * it.
 */
package com.garmedex.mediationlayer.cc;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmedex.mediationlayer.MediationType;

import java.io.IOException;

public final class AdsBanner extends FrameLayout implements MobusiAds {

    /**
     * Used by load() until setAdConfig or a load(config) that passes validation replaces it.
     */
    private AdConfig config = AdConfig.createBanner();
    /**
     * Starts as a built default so isLoaded and the factory call in init have an AdInfo to read
     * before any fetch.
     */
    private AdInfo adInfo = new AdInfo.Builder()
            .build();

    private View banner;

    private AdsListener listener;

    public AdsBanner(@NonNull Context context) {

        this(context, null);
    }

    public AdsBanner(@NonNull Context context, @Nullable AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public AdsBanner(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {

        // This view is not added to the layout here; show removes it and adds a new one in its
        // place.
        banner = BannerFactory.getBanner(getContext(), adInfo, listener);
    }

    @Override
    public void setAdConfig(@NonNull AdConfig config) {

        this.config = config;
    }

    @Override
    public void load() {

        load(config);
    }

    @Override
    public void load(@NonNull final AdConfig config) {

        if (PreConditions.checkAdConfig(config, MediationType.BANNER)) {

            this.config = config;

            new Thread(new Runnable() {
                @Override
                public void run() {

                    try {

                        // If getAds throws, adInfo keeps its previous value, so the log and
                        // callback below report that earlier state.
                        adInfo = Network.getAds(config);

                        if (adInfo.isLoaded()) {

                            show();
                        }

                    } catch (IllegalArgumentException | IOException ignored) {
                    }

                    AdsLogger.INSTANCE.d(StringsConstants.DEBUG.LOAD, config.getType(), adInfo.isLoaded());

                    DelegateManager.INSTANCE.notifyOnLoad(listener, config.getType(), adInfo.isLoaded());

                }
            }).start();
        }
    }

    private void show() {

        // The context is cast to Activity before the check runs, so this view must be created with
        // an Activity context.
        if (PreConditions.checkActivity((Activity) getContext())) {

            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    try {

                        removeView(banner);

                        banner = BannerFactory.getBanner(getContext(), adInfo, listener);

                        addView(banner);

                        banner.setVisibility(VISIBLE);

                        AdsLogger.INSTANCE.d(StringsConstants.DEBUG.SHOW, adInfo.getType());

                        DelegateManager.INSTANCE.notifyOnShow(listener, adInfo.getType());

                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                Utils.sendPixels(adInfo);
                            }
                        }).start();

                    } catch (Exception e) {
                    }



                }
            });
        }
    }

    @Override
    public boolean isLoaded() {

        return adInfo.isLoaded();
    }

    @Override
    public void setListener(@NonNull AdsListener listener) {

        this.listener = listener;
    }
}
