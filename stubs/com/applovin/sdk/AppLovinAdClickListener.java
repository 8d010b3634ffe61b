// Stand-in for the AppLovin SDK's AdClickListener callback.
package com.applovin.sdk;

public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}
