// Stand-in for the Google Mobile Ads SDK's banner: a solid blue view of its size; a tap opens the advertiser (leaves the app).
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import adstandin.PlainAd;

public class AdView extends FrameLayout {
    private AdListener listener = new AdListener() {
    };
    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
        setOnClickListener(v -> {
            listener.onAdOpened();
            listener.onAdLeftApplication();
        });
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(AdRequest request) {
        PlainAd.MAIN.post(() -> {
            if (adSize == null) {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            } else if (!MobileAds.serves(adUnitId)) {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            } else {
                float density = getResources().getDisplayMetrics().density;
                setBackgroundColor(Color.rgb(21, 101, 192));
                setMinimumWidth(adSize.width < 0 ? getResources().getDisplayMetrics().widthPixels : (int) (adSize.width * density));
                setMinimumHeight((int) (adSize.height * density));
                listener.onAdLoaded();
            }
        });
    }

    /** Nothing refreshes in the stand-in: pause and resume have nothing to hold. */
    public void pause() {
    }

    public void resume() {
    }
}
