/*
 * Lazily creates one shared provider manager, sets its inherited name to "1011" on creation,
 * reports a fixed version string, and says it has dependencies.
 */
package com.garmedex.mediationlayer.cc.adapters;

import android.content.Context;

import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.providers.base.ProviderManager;

public class GarmeDexCCMediation extends ProviderManager {

  private static GarmeDexCCMediation sharedInstance;

  public static GarmeDexCCMediation getInstance() {
    if (sharedInstance == null) {
      sharedInstance = new GarmeDexCCMediation();
      sharedInstance.name = "1011";
    }
    return sharedInstance;
  }

  @Override
  public boolean hasDependencies() {
    return true;
  }

  @Override
  public @NonNull String getVersion(@NonNull Context context) {
    return "2.12.2";
  }

  @Override
  public void setUserConsent(final boolean consent) {}
}
