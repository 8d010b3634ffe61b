/*
 * sendNotificationRewards logs the data, then forwards it to the listener last stored by
 * setListener, or only logs it while none is set.
 */
package com.ixdanix.spilsdk.callbacks;

import com.ixdanix.spilsdk.utils.logging.LoggingUtil;

/**
 * Hands the rewards of an opened notification to the game's listener.
 */
public class RewardCallbacks {
    public interface OnRewardListener {
        void onNotificationReward(String rewardData);
    }

    private OnRewardListener listener;

    /**
     * Passing null removes the listener; each call replaces the previous one.
     */
    public void setListener(OnRewardListener listener) {
        this.listener = listener;
    }

    public void sendNotificationRewards(String rewardData) {
        LoggingUtil.d("Notification rewards: " + rewardData);
        if (listener != null) {
            listener.onNotificationReward(rewardData);
        }
    }
}
