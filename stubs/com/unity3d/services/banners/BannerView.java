// Stand-in for the Unity Ads SDK's banner view: fills a served placement with a solid grey banner, calls back on the main looper.
package com.unity3d.services.banners;

import android.app.Activity;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.unity3d.ads.UnityAds;

import adstandin.PlainAd;

/**
 * Fill comes from the stub's placements.txt rather than the network. onBannerLeftApplication is
 * never called here, unlike in the SDK after a click that leaves the app.
 */
public class BannerView extends FrameLayout {

    public interface Listener {
        void onBannerLoaded(BannerView bannerAdView);

        void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo);

        void onBannerClick(BannerView bannerAdView);

        void onBannerLeftApplication(BannerView bannerAdView);
    }

    private final String placementId;
    private final UnityBannerSize size;
    private Listener listener;

    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
        this.placementId = placementId;
        this.size = size;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void load() {
        PlainAd.MAIN.post(() -> {
            if (!PlainAd.serves(UnityAds.class, "placements.txt", placementId)) {
                if (listener != null) listener.onBannerFailedToLoad(this, new BannerErrorInfo("Banner failed to fill: " + placementId));
                return;
            }
            PlainAd.banner(this, Color.DKGRAY, size.getWidth(), size.getHeight(), () -> {
                if (listener != null) listener.onBannerClick(this);
            });
            if (listener != null) listener.onBannerLoaded(this);
        });
    }
}
