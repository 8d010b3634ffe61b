package com.garmedex.mediationlayer.cc.adapters;

import androidx.annotation.NonNull;

/**
 * Handles general videos.
 */
public final class GarmeDexGeneralVideoMediation extends GarmeDexVideoMediation {
  @Override
  public int getName() {
    return NoGarmeDexMediation.NETWORK_GENERAL;
  }

  @Override
  public void addProviderToMediation() {
    // This method is intentionally empty.
    // Nothing happens when the general provider is added to the mediation.
  }

  @Override
  protected int getMobusiNetwork() {
    return NoGarmeDexMediation.NETWORK_GENERAL;
  }

  @NonNull
  @Override
  public boolean isRandom() {
    return false;
  }
}
