// Stand-in for the Audience Network SDK's banner view: fills a served placement with a solid blue banner, calls back on the main looper.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import adstandin.PlainAd;

public class AdView extends FrameLayout implements Ad {

    public static class AdViewLoadConfig {
        private AdListener listener;

        public AdViewLoadConfig withAdListener(AdListener adListener) {
            listener = adListener;
            return this;
        }

        public AdViewLoadConfig build() {
            return this;
        }
    }

    private final String placementId;
    private final AdSize size;
    private AdListener listener;
    private boolean impressionLogged;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        this.placementId = placementId;
        this.size = size;
    }

    public AdViewLoadConfig buildLoadAdConfig() {
        return new AdViewLoadConfig();
    }

    public void loadAd(AdViewLoadConfig config) {
        listener = config.listener;
        PlainAd.MAIN.post(() -> {
            AdError error = AudienceNetworkAds.loadError(placementId);
            if (error != null) {
                if (listener != null) listener.onError(this, error);
                return;
            }
            impressionLogged = false;
            PlainAd.banner(this, Color.rgb(24, 119, 242), size.width, size.height, () -> {
                if (listener != null) listener.onAdClicked(this);
            });
            if (listener != null) listener.onAdLoaded(this);
        });
    }

    @Override
    public void destroy() {
        listener = null;
        removeAllViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // An impression is logged as soon as a filled view is attached, once per load, without the
        // Audience Network SDK's check that the ad is visible.
        if (getChildCount() > 0 && !impressionLogged && listener != null) {
            impressionLogged = true;
            listener.onLoggingImpression(this);
        }
    }
}
