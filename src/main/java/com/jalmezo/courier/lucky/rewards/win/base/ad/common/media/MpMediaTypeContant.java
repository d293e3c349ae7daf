/*
 * Integer type codes for reward and interstitial ad placements, grouped as reward codes 10000 to
 * 10004 and interstitial codes 10005 to 10007.
 */
package com.jalmezo.courier.lucky.rewards.win.base.ad.common.media;

public class MpMediaTypeContant {

    /**
     * reward
     */
    public static final int REWARD_TYPE_STORE_APPLE_FIFTY = 10000;
    public static final int REWARD_TYPE_MISSION_COMP = 10001;//任务完成
    public static final int REWARD_TYPE_FAIL_PERSUADE = 10002;//任务劝告
    public static final int REWARD_TYPE_FAIL_ACCOUNT_APPLE_FIFTY = 10003;//任务失败
    public static final int REWARD_TYPE_BONUS_ACCOUNT = 10004;//奖励账户


    /**
     * inter
     */
    public static final int INTER_TYPE_FAIL_PERSUADE = 10005;//任务失败劝告
    public static final int INTER_TYPE_GAME_HOME_READY = 10006;

    public static final int INTER_TYPE_FAIL_PAGE = 10007;//失败页

}
