package com.garmedex.mediationlayer.cc.adapters;

/**
 * Handles general interstitials.
 */
public final class GarmeDexGeneralInterstitialMediation extends GarmeDexInterstitialMediation {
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

}
