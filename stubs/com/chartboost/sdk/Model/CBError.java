// Stand-in for the Chartboost SDK's error kinds.
package com.chartboost.sdk.Model;

public final class CBError {
    public enum CBImpressionError { INTERNAL, INTERNET_UNAVAILABLE, NETWORK_FAILURE, NO_AD_FOUND }

    private CBError() {
    }
}
