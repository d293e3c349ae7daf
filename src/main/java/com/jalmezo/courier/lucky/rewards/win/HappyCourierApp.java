package com.jalmezo.courier.lucky.rewards.win;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jalmezo.courier.lucky.rewards.win.base.netConfig.AdConfigManager;
import com.jalmezo.courier.lucky.rewards.win.base.netConfig.ShotManager;
import com.jalmezo.courier.lucky.rewards.win.base.netConfig.cashout.CashOutManager;
import com.jalmezo.courier.lucky.rewards.win.base.stat.util.StatAppUtil;

import java.lang.ref.WeakReference;

import app.stat.prefs.AppPrefs;
import app.stat.tenjin.TenjinTracker;
import statistics.StatisticsManager;

/**
 * The Application. It holds the app context, the main-thread handler and the activity that
 * UnityPlayerActivity registers, and runs the launch work once per process.
 */
public class HappyCourierApp extends Application {
    public static final Handler uiHandler = new Handler(Looper.getMainLooper());
    private static HappyCourierApp sApp;
    private static WeakReference<Activity> sCurrentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        sApp = this;
        AppPrefs.getInstance().onAppLaunch();
        TenjinTracker.init();
        ShotManager.getInstance().startShot();
        AdConfigManager.getInstance().loadConfig();
        StatisticsManager.getInstance().updateCountry(StatAppUtil.getSimCountry(this));
        CashOutManager.getInstance().getCashOutRate();
    }

    public static Context getAppContext() {
        return sApp.getApplicationContext();
    }

    public static Application getApp() {
        return sApp;
    }

    public static void setCurrentActivity(WeakReference<Activity> activity) {
        sCurrentActivity = activity;
    }

    public static Activity getCurrentActivity() {
        return sCurrentActivity == null ? null : sCurrentActivity.get();
    }

    /**
     * The Unity screen is the activity that registers itself, so this is the current activity.
     */
    public static Activity getUnityActivity() {
        return getCurrentActivity();
    }
}
