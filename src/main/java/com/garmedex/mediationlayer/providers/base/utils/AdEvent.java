/*
 * String event names that the provider classes pass to sendAdEvent to report ad lifecycle
 * outcomes, such as loading, display, clicks, rewards and kinds of failure. A constant's name and
 * the value it sends can differ: Presented sends "Showed" and Fetching sends lowercase "fetching",
 * so whatever consumes the events sees the values. The private constructor keeps the class from
 * being instantiated.
 */
package com.garmedex.mediationlayer.providers.base.utils;

public final class AdEvent {
    public static final String Loaded = "Loaded";
    public static final String Fetching = "fetching";
    public static final String Presented = "Showed";
    public static final String Clicked = "Clicked";
    public static final String Finished = "Finished";
    public static final String Error = "Error";
    public static final String Closed = "Closed";
    public static final String Started = "Started";
    public static final String LeftApplication = "LeftApplication";
    public static final String Reward = "Reward";
    public static final String Money = "Money";
    public static final String InvalidRequest = "Invalid Request";
    public static final String NoAd = "NoAd";
    public static final String Timeout = "Timeout";
    public static final String Expired = "Expired";
    public static final String Aborted = "Aborted";
    public static final String ConnectionError = "Connection Error";
    public static final String NoSdk = "NoSdk";

    private AdEvent() {
    }
}
