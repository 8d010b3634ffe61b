package com.garmedex.mediationlayer.cc.adapters;

/**
 * Handles cross promotion banners.
 */
public final class GarmeDexCrossBannerMediation extends GarmeDexBannerMediation {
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
}
