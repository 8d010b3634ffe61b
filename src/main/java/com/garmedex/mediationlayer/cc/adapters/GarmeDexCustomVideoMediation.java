package com.garmedex.mediationlayer.cc.adapters;

import androidx.annotation.NonNull;

/**
 * Handles custom videos.
 */
public final class GarmeDexCustomVideoMediation extends GarmeDexVideoMediation {
  @Override
  public int getName() {
 return 1011;
  }

  @Override
  public void addProviderToMediation() {
    // This method is intentionally empty.
    // Nothing happens when the custom provider is added to the mediation.
  }

  @Override
  protected int getMobusiNetwork() {
    return 1011;
  }

  @NonNull
  @Override
  public boolean isRandom() {
    return false;
  }
}
