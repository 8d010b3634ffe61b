/*
 * Callbacks reporting load success or error text, showing with a placement, clicks, and closing
 * with a rewarded flag.
 */
package com.garmedex.mediationlayer.mediationadapters.interfaces;

public interface NotifyingInterface {

    void providerLoaded(boolean success, String errorString);

    void providerShowed(String placement);

    void providerClicked();

    void providerClosed(boolean isRewarded);

}
