/*
 * Holds one remote config entry: a function_module naming the feature, an action carrying its
 * value as text, plus country and user_channel strings. ShotManager groups these entries by
 * function_module and reads action and user_channel.
 */
package com.jalmezo.courier.lucky.rewards.win.base.netConfig;

public class UserBeanShot {

    public String function_module;
    public String action;
    public String country;
    public String user_channel;

    /**
     * Module keys compared against function_module; ShotManager looks up cash_out_limit,
     * bonus_switch and ad_delay.
     */
    public static final String CASH_OUT_LIMIT = "cash_out_limit";// 提现限额
    public static final String BONUS_SWITCH = "bonus_switch";// bonus 开关
    public static final String FREE_ALL = "free_all";
    public static final String COMICS_STYLE = "comics_style";
    public static final String SUBSCRIPTION_STYLE = "subscription_style";
    public static final String AD_DELAY = "ad_delay";// 广告延迟
    /**
     * These four constants equal the names of this class's fields.
     */
    public static final String COUNTRY = "country";// country 国家
    public static final String USER_CHANNEL = "user_channel";//user_channel 渠道
    public static final String FUNCTION_MODULE = "function_module";// 功能模块
    public static final String ACTION = "action";// 取值

    public String getFunction_module() {
        return function_module;
    }

    public String getAction() {
        return action;
    }

    public String getCountry() {
        return country;
    }

    public String getUser_channel() {
        return user_channel;
    }

    public void setFunction_module(String function_module) {
        this.function_module = function_module;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setUser_channel(String user_channel) {
        this.user_channel = user_channel;
    }

}
