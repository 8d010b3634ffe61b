// Stand-in for the AppLovin SDK's ad service: serves a plain ad for a size or a zone id; no fill (204) without an SDK key or for a zone id that is not 16 hex digits.
package com.applovin.sdk;

import adstandin.PlainAd;

public final class AppLovinAdService {
    private static final int NO_FILL = 204;
    private final String sdkKey;

    AppLovinAdService(String sdkKey) {
        this.sdkKey = sdkKey;
    }

    public void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener) {
        serve(true, listener);
    }

    public void loadNextAdForZoneId(String zoneId, AppLovinAdLoadListener listener) {
        serve(zoneId != null && zoneId.matches("[0-9a-f]{16}"), listener);
    }

    private void serve(boolean knownZone, AppLovinAdLoadListener listener) {
        PlainAd.MAIN.post(() -> {
            if (knownZone && sdkKey != null && !sdkKey.isEmpty()) {
                listener.adReceived(new AppLovinAd());
            } else {
                listener.failedToReceiveAd(NO_FILL);
            }
        });
    }
}
