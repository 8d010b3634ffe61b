package com.garmedex.mediationlayer.cc.adapters;

/**
 * Handles custom interstitials.
 */
public final class GarmeDexCustomInterstitialMediation extends GarmeDexInterstitialMediation {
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
