// Stand-in for the AppLovin SDK's rewarded ad: preloads from the ad service and shows as its interstitial, verifying the reward when the video plays out.
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;

public final class AppLovinIncentivizedInterstitial {
    private final String zoneId;
    private final AppLovinSdk sdk;
    private AppLovinAd ad;

    private AppLovinIncentivizedInterstitial(String zoneId, AppLovinSdk sdk) {
        this.zoneId = zoneId;
        this.sdk = sdk;
    }

    public static AppLovinIncentivizedInterstitial create(AppLovinSdk sdk) {
        return new AppLovinIncentivizedInterstitial(null, sdk);
    }

    public static AppLovinIncentivizedInterstitial create(String zoneId, AppLovinSdk sdk) {
        return new AppLovinIncentivizedInterstitial(zoneId, sdk);
    }

    public void preload(AppLovinAdLoadListener listener) {
        AppLovinAdLoadListener keep = new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd received) {
                ad = received;
                listener.adReceived(received);
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                ad = null;
                listener.failedToReceiveAd(errorCode);
            }
        };
        if (zoneId == null) {
            sdk.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, keep);
        } else {
            sdk.getAdService().loadNextAdForZoneId(zoneId, keep);
        }
    }

    public boolean isAdReadyToDisplay() {
        return ad != null;
    }

    public void show(Context context, AppLovinAdRewardListener rewardListener, AppLovinAdVideoPlaybackListener playbackListener,
                     AppLovinAdDisplayListener displayListener, AppLovinAdClickListener clickListener) {
        if (ad == null) {
            return;
        }
        AppLovinInterstitialAdDialog dialog = AppLovinInterstitialAd.create(sdk, context);
        dialog.setAdDisplayListener(displayListener);
        dialog.setAdClickListener(clickListener);
        dialog.setAdVideoPlaybackListener(new AppLovinAdVideoPlaybackListener() {
            @Override
            public void videoPlaybackBegan(AppLovinAd shown) {
                playbackListener.videoPlaybackBegan(shown);
            }

            @Override
            public void videoPlaybackEnded(AppLovinAd shown, double percentViewed, boolean fullyWatched) {
                // The reward is granted locally, with an empty response map, only when the video
                // is fully watched. The AppLovin SDK validates rewards with its server and can
                // report over-quota, rejection or a failed validation, none of which happen here.
                if (fullyWatched) {
                    rewardListener.userRewardVerified(shown, new HashMap<>());
                }
                playbackListener.videoPlaybackEnded(shown, percentViewed, fullyWatched);
            }
        });
        dialog.showAndRender(ad);
        ad = null;
    }
}
