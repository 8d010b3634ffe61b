// Stand-in for the AppLovin SDK's banner view: shows the ad its SDK's ad service serves as a solid orange view of its size.
package com.applovin.adview;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinAdView extends FrameLayout {
    private final AppLovinSdk sdk;
    private final AppLovinAdSize size;
    private final String zoneId;
    private AppLovinAdLoadListener loadListener;
    private AppLovinAdDisplayListener displayListener;
    private AppLovinAdClickListener clickListener;
    private AppLovinAd ad;

    public AppLovinAdView(AppLovinSdk sdk, AppLovinAdSize size, Context context) {
        this(sdk, size, null, context);
    }

    public AppLovinAdView(AppLovinSdk sdk, AppLovinAdSize size, String zoneId, Context context) {
        super(context);
        this.sdk = sdk;
        this.size = size;
        this.zoneId = zoneId;
        setOnClickListener(v -> {
            if (ad != null && clickListener != null) {
                clickListener.adClicked(ad);
            }
        });
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        loadListener = listener;
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        displayListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        clickListener = listener;
    }

    /**
     * Loads one ad only. This view never refreshes itself, unlike the AppLovin SDK's banner, which
     * refreshes on its own by default.
     */
    public void loadNextAd() {
        AppLovinAdLoadListener render = new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd received) {
                ad = received;
                float density = getResources().getDisplayMetrics().density;
                setBackgroundColor(Color.rgb(230, 81, 0));
                setMinimumWidth((int) (size.getWidth() * density));
                setMinimumHeight((int) (size.getHeight() * density));
                if (loadListener != null) {
                    loadListener.adReceived(received);
                }
                if (displayListener != null) {
                    displayListener.adDisplayed(received);
                }
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                if (loadListener != null) {
                    loadListener.failedToReceiveAd(errorCode);
                }
            }
        };
        if (zoneId == null) {
            sdk.getAdService().loadNextAd(size, render);
        } else {
            sdk.getAdService().loadNextAdForZoneId(zoneId, render);
        }
    }
}
