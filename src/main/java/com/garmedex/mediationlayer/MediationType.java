/*
 * Lists the ad kinds, each with a fixed integer code returned by getType, from 0 to 5, and -1 for
 * UNKNOWN.
 */
package com.garmedex.mediationlayer;

public enum MediationType {
    BANNER(0), INTERSTITIAL(1), VIDEO(2), REWARDED_VIDEO(3), AUTO(4), IAP(5), UNKNOWN(-1);

    private final int type;

    MediationType(final int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
