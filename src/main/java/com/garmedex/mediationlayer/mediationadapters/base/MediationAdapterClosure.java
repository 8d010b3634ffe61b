/*
 * Carries one provider load from the waterfall's fetch onto the UI thread through
 * Activity.runOnUiThread, holding the adapter, provider and activity captured when it was posted.
 */
package com.garmedex.mediationlayer.mediationadapters.base;

import android.app.Activity;

import com.garmedex.mediationlayer.providers.base.LMLProviderStatus;
import com.garmedex.mediationlayer.providers.base.Provider;

// Loads the provider unless it is already ready
class MediationAdapterClosure implements Runnable {
  final MediationAdapter mediationAdapter;
  final Provider provider;
  final Activity activity;

  MediationAdapterClosure(MediationAdapter mediationAdapter, Provider mediation, Activity activity) {
    this.mediationAdapter = mediationAdapter;
    this.provider = mediation;
    this.activity = activity;
  }

  @Override
  public void run() {
    // The status is read when the runnable runs, not when it was posted, so a provider that became
    // ready in between is not loaded again.
    if (provider.getProviderStatus() != LMLProviderStatus.Ready) {
      provider.load(activity);
    }
  }
}
