package com.garmedex.mediationlayer.cc.adapters;

/**
 * Handles custom rewards.
 */
public class GarmeDexCustomRewardedMediation extends GarmeDexRewardedMediation {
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
}
