/*
 * Callback for a reward ad closing, with reward success and award amount.
 */
package com.jalmezo.courier.lucky.rewards.win.base.ad.common.adListener;

public interface RewardAdCloseListener {
    void adClose(boolean isRewardSuccess, int awardAmount);
}
