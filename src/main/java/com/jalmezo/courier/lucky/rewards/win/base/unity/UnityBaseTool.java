/*
 * Static helpers that expose app, install and attribution details as plain values and send one
 * startup timing statistic. whenShowPageLoading stores a timestamp, and whenShowPageHome turns the
 * gaps between startUnityTimeMillis, that timestamp and now into whole seconds for one event, so
 * the loading call has to come first. The attribution getters read saved preference strings and
 * return an empty string when a key was never written.
 */
package com.jalmezo.courier.lucky.rewards.win.base.unity;

import androidx.annotation.Keep;

import com.jalmezo.courier.lucky.rewards.win.base.netConfig.ShotManager;
import com.jalmezo.courier.lucky.rewards.win.base.stat.util.Machine;
import com.jalmezo.courier.lucky.rewards.win.base.stat.util.StatAppUtil;
import com.jalmezo.courier.lucky.rewards.win.base.util.AppUtils;
import com.jalmezo.courier.lucky.rewards.win.base.util.LogUtil;

import app.stat.prefs.AppPrefs;
import statistics.StatisticsManager;

public class UnityBaseTool {

    /**
     * Not assigned in this class; whenShowPageHome treats it as the start of the timed span, so it
     * must be set before the loading page appears for the first figure to mean anything.
     */
    public static long startUnityTimeMillis;
    public static long showPageLoadingTimeMillis;

    public static void statEvent(String event, String pageName, String text1, String text2){
        StatisticsManager.logFullEventDefaults(event, null, pageName, text1, text2, null);
    }

    public static boolean isDebug(){
        return false;
    }


    /**
     * 在 loading 页面展现的时候调用
     */
    public static void whenShowPageLoading(){
        showPageLoadingTimeMillis = System.currentTimeMillis();
    }

    /**
     * 在首页展示的时候调用
     */
    public static void whenShowPageHome(){
        // Integer division truncates, so a 2500 ms gap gives 2 and a 999 ms gap gives 0; if
        // whenShowPageLoading never ran, showPageLoadingTimeMillis is still 0, time1 turns
        // negative and time2 counts from the epoch.
        long time1 = ((showPageLoadingTimeMillis - startUnityTimeMillis) / 1000) ;
        long time2 = ((System.currentTimeMillis() - showPageLoadingTimeMillis) / 1000);
        // No page name is sent, and the two durations travel as the text fields with the
        // loading-phase seconds first.
        statEvent("unity_start_time",
                null,
                "" + time1,
                "" + time2);
    }

    public static String getVersionName(){
        return AppUtils.getVersionName();
    }

    public static String appVersionName(){
        return StatAppUtil.getVersionName(AppUtils.getAppContext());
    }

    public static int appVersion(){
        return StatAppUtil.getVersionCode(AppUtils.getAppContext());
    }

    /**
     * 安装天数
     * @return
     */
    public static int installDays(){
        return StatAppUtil.getInstallDays();
    }

    public static String adSet(){
        return AppPrefs.getInstance().getString("shot_ad_set_id", "");
    }

    public static String adGroup(){
        return "";
    }

    public static String mediaSource(){
        return AppPrefs.getInstance().getString("shot_ms", "");
    }

    public static String adCampaign(){
        return AppPrefs.getInstance().getString("shot_adc", "");
    }


    public static String lang(){
        return Machine.getLanguage(AppUtils.getAppContext());
    }

    public static String country(){
        return StatAppUtil.getSimCountry(AppUtils.getAppContext());
    }

    /**
     * 安卓id
     * @return
     */
    public static String mobileId(){
        return Machine.getRawAndroidId();
    }

    @Keep
    public static boolean isBonusShow(){
        boolean bonusShow = ShotManager.getInstance().getBonusShow();
        LogUtil.e("cqw", "isBonusShow:"+bonusShow);
        return bonusShow;
    }
}
