/*
 * Holds the ad unit id, ad type and custom targeting map for one DFP ad request, and logs a
 * verbose trace line each time an instance is built.
 */
package com.ixdanix.spilsdk.models.ads.dfp;

import com.ixdanix.spilsdk.utils.logging.LoggingUtil;

import java.util.Map;

/**
 * Model class to store all the DFP specific data
 */
public class DFPObject {
    public String adUnitId;

    public String adType;

    public Map<String, String> customTargeting;

    public DFPObject(String adUnitId, String adType, Map<String, String> customTargeting) {
        LoggingUtil.v("Called " + "DFPObject.constructor(String adUnitId, String adType, Map<String, String> customTargeting)");

        this.adUnitId = adUnitId;
        this.adType = adType;
        this.customTargeting = customTargeting;
    }
}
