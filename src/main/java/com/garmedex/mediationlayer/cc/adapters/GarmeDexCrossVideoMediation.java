package com.garmedex.mediationlayer.cc.adapters;

import androidx.annotation.NonNull;

/**
 * Handles cross promotion videos.
 */
public final class GarmeDexCrossVideoMediation extends GarmeDexVideoMediation {

  @Override
  public int getName() {
    return NoGarmeDexMediation.NETWORK_CROSS;
  }

  @Override
  public void addProviderToMediation() {
    // This method is intentionally empty.
    // Nothing happens when the cross-promotion provider is added to the mediation.
  }

  @Override
  protected int getMobusiNetwork() {
    return NoGarmeDexMediation.NETWORK_CROSS;
  }

  @NonNull
  @Override
  public boolean isRandom() {
    return false;
  }
}
