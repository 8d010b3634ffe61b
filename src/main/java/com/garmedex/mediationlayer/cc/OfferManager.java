/*
 * Process-wide store of ads that have HTML, kept sorted by bid from highest to lowest so that a
 * lookup's first match is the best bid. Callers add offers and then look one up by ad type and
 * network type. A miss returns a placeholder instead of null.
 */
package com.garmedex.mediationlayer.cc;

import com.garmedex.mediationlayer.MediationType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public enum OfferManager {
  INSTANCE;

  /**
   * After each add, Collections.sort is stable, so offers with equal bids keep their insertion
   * order.
   */
  private List<AdInfo> offers = new ArrayList<>();

  public void addOffer(AdInfo offer) {
    // An offer with null HTML is dropped, but one with empty HTML is still stored.
    if (offer.getHtml() != null) {
      offers.add(offer);
      sortOffers();
    }
  }

  private void sortOffers() {
    Collections.sort(offers, new Comparator<AdInfo>() {
      @Override
      public int compare(AdInfo adInfo1, AdInfo adInfo2) {
        // The arguments are swapped to sort in descending order: bids 0.5, 2.0, 1.0 become 2.0,
        // 1.0, 0.5.
        return Float.compare(adInfo2.getBid(), adInfo1.getBid());
      }
    });
  }

  public AdInfo getCurrentOffer(MediationType type, NetworkType networkType) {
    for (AdInfo offer : offers) {
      if (offer.getType() == type && networkType == offer.getNetworkType()) {
        if (!isOfferExpired(offer)) {
          return offer;
        }
      }
    }
    // Placeholder for a miss: UNKNOWN type, empty HTML, GENERAL network.
    return new AdInfo.Builder()
        .type(MediationType.UNKNOWN)
        .html("")
        .networkType(NetworkType.GENERAL)
        .build();
  }

  private boolean isOfferExpired(AdInfo offer) {
    long currentTime = System.currentTimeMillis();
    // The expire date must be epoch milliseconds as a decimal string, otherwise Long.valueOf
    // throws; a time earlier than now counts as expired.
    return Long.valueOf(offer.getExpireDate()) < currentTime;
  }
}
