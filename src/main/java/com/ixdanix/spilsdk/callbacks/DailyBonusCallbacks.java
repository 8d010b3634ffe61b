/*
 * What the SDK tells the game about the daily bonus overlay. The game hands in its own subclass
 * through SpilSdk.setDailyBonusCallbacks; these defaults only log.
 */
package com.ixdanix.spilsdk.callbacks;

import com.ixdanix.spilsdk.utils.logging.LoggingUtil;

public class DailyBonusCallbacks {

    /**
     * Rewards for the game itself to grant (the external ones), as a JSON array of {type, id, amount}.
     */
    public void dailyBonusReward(String rewardsJson) {
        LoggingUtil.d("Daily bonus reward: " + rewardsJson);
    }
}
