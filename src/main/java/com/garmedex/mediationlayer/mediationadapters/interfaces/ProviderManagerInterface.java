/*
 * Contract for adding and removing providers of one Provider subtype and for passing on the user's
 * consent flag.
 */
package com.garmedex.mediationlayer.mediationadapters.interfaces;

import com.garmedex.mediationlayer.providers.base.Provider;

@SuppressWarnings("ALL")
public interface ProviderManagerInterface<MEDIATION extends Provider> {

    void setUserConsent(boolean consent);

    void addProvider(MEDIATION provider);

    void removeProvider(MEDIATION adapter);

}
