package com.garmedex.mediationlayer.cc;

/**
 * House-ad networks by the id that the server and the ad config use.
 */
public enum NetworkType {
    GENERAL(1001),
    CROSS(1010),
    CUSTOM(1011);

    private final int type;

    NetworkType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * The network with the given id; an unknown id is the general network.
     */
    public static NetworkType fromInteger(int type) {
        for (NetworkType networkType : values()) {
            if (networkType.type == type) {
                return networkType;
            }
        }
        return GENERAL;
    }
}
