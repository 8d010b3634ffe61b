/*
 * Callbacks, typed to one Provider subtype, through which a provider reports loading, load or
 * connection failure with an error code and text, presentation in a given format, clicks, closing
 * and rewards.
 */
package com.garmedex.mediationlayer.mediationadapters.interfaces;

import com.garmedex.mediationlayer.providers.base.Provider;

public interface MediationEventsHandlerInterface<MEDIATION extends Provider> {

    void providerLoaded(MEDIATION provider);

    void providerFail(MEDIATION provider, String errorCode, String errorString);

    void connectionFail(MEDIATION provider, String errorCode, String errorString);

    void providerPresented(MEDIATION provider, String format);

    void providerClicked(MEDIATION provider);

    void providerClosed(MEDIATION provider);

    void providerReward(MEDIATION provider);
}
