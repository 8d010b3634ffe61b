package com.garmedex.mediationlayer.cc.adapters;

import androidx.annotation.NonNull;

/**
 * Handles custom videos.
 */
public final class GarmeDexCustomVideoMediation extends GarmeDexVideoMediation {
  @Override
  public int getName() {
    return NoGarmeDexMediation.NETWORK_CUSTOM;
  }

  @Override
  public void addProviderToMediation() {
    // This method is intentionally empty.
    // Nothing happens when the custom provider is added to the mediation.
  }

  @Override
  protected int getMobusiNetwork() {
    return NoGarmeDexMediation.NETWORK_CUSTOM;
  }

  @NonNull
  @Override
  public boolean isRandom() {
    return false;
  }
}
