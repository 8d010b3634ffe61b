/*
 * Lists the analytics event kinds, each tied to a fixed numeric code from 101 to 110 that getType
 * returns.
 */
package com.garmedex.mediationlayer.analytics;

public enum AnalyticsEvent {
    REQUEST_SUCCESSFUL(101),
    REQUEST_FAILED(102),
    SHOW(103),
    CLICK(104),
    REQUEST_AN_FAIL(105),
    MONEY(106),
    START(107),
    ERROR(108),
    INIT(109),
    IAP(110);

    private final int type;

    AnalyticsEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
