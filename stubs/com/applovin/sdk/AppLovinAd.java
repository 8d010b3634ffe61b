// Stand-in for the AppLovin SDK's ad: what the ad service served.
package com.applovin.sdk;

public final class AppLovinAd {
    AppLovinAd() {
    }
}
