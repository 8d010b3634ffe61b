/*
 * What the SDK asks of the game's in-app purchases. The game hands in its own subclass through
 * SpilSdk.setIapCallbacks and buys through its store; this default only logs.
 */
package com.ixdanix.spilsdk.callbacks;

import com.ixdanix.spilsdk.utils.logging.LoggingUtil;

public class IAPCallbacks {

    /**
     * An overlay's page asks the game to start the purchase of this SKU.
     */
    public void iapRequestPurchase(String skuId) {
        LoggingUtil.d("Purchase requested: " + skuId);
    }
}
