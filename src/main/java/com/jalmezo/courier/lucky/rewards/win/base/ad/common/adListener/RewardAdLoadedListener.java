/*
 * Callback signalling that a reward ad loaded, with no result details.
 */
package com.jalmezo.courier.lucky.rewards.win.base.ad.common.adListener;

public interface RewardAdLoadedListener {
    void adLoaded();
}
