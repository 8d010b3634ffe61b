/*
 * What the SDK tells the game about the splash screen overlay. The game hands in its own subclass
 * through SpilSdk.setSplashScreenCallbacks; these defaults only log.
 */
package com.ixdanix.spilsdk.callbacks;

import com.ixdanix.spilsdk.utils.logging.LoggingUtil;

public class SplashScreenCallbacks {

    /**
     * The page asks the game to open its shop.
     */
    public void splashScreenOpenShop() {
        LoggingUtil.d("Splash screen: open the shop");
    }

    /**
     * Data the page hands to the game.
     */
    public void splashScreenData(String data) {
        LoggingUtil.d("Splash screen data: " + data);
    }
}
