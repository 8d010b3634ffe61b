/*
 * Holds the Fyber app id, token, ad type and custom targeting map for one ad request. The
 * constructor logs a verbose trace and stores the given map by reference, so later changes to that
 * map show through.
 */
package com.ixdanix.spilsdk.models.ads.fyber;

import com.ixdanix.spilsdk.utils.logging.LoggingUtil;

import java.util.Map;

/**
 * Model class to store all the Fyber specific data
 */
public class FyberObject {
    public String appId;

    public String token;

    public String adType;

    public Map<String, String> customTargeting;

    public FyberObject(String appId, String token, String adType, Map<String, String> customTargeting) {
        LoggingUtil.v("Called " + "FyberObject.constructor(String appId, String token, String adType, Map<String, String> customTargeting)");

        this.appId = appId;
        this.token = token;
        this.adType = adType;
        this.customTargeting = customTargeting;
    }
}
