/*
 * Bundles an entrance string with a RewardAdCloseListener as one mutable value; the public fields
 * can be read and written directly or through the plain getters and setters.
 */
package com.jalmezo.courier.lucky.rewards.win.base.ad.common.media.bean;

import com.jalmezo.courier.lucky.rewards.win.base.ad.common.adListener.RewardAdCloseListener;

public class RewardAdBeanInfo {

    public String entrance;
    /**
     * Stored exactly as given, including null; nothing in this class calls the listener.
     */
    public RewardAdCloseListener mRewardAdCloseListener;


    public String getEntrance() {
        return entrance;
    }

    public RewardAdCloseListener getmRewardAdCloseListener() {
        return mRewardAdCloseListener;
    }

    public void setEntrance(String entrance) {
        this.entrance = entrance;
    }

    public void setmRewardAdCloseListener(RewardAdCloseListener mRewardAdCloseListener) {
        this.mRewardAdCloseListener = mRewardAdCloseListener;
    }
}
