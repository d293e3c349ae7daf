/*
 * Static helpers for the application context, installed packages, versions, locale, network state
 * and opening Play Store or browser pages. Package lookups go through PackageManager and fall back
 * to null, 0, "0.0" or false when a package is missing, but the isSystemApp and isAppStop lookups
 * by name fall back to true. The Play Store and browser helpers build ACTION_VIEW intents and
 * launch them through startActivitySafely. isFastDoubleClick holds the only mutable state, the
 * time of the last accepted click, which every caller shares.
 */
package com.jalmezo.courier.lucky.rewards.win.base.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.jalmezo.courier.lucky.rewards.win.HappyCourierApp;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 应用工具类， 用过获取应用与上下文相关的东西
 *
 */
public class AppUtils {

    /**
     * Starts at 0, so the first isFastDoubleClick call always passes.
     */
    private static long sLastClickTime;

    /**
     * 获取一个应用的 Application context
     * 注意：避免在涉及to UI的地方用此context
     * @return 返回 Application context
     */
    public static Context getAppContext() { return HappyCourierApp.getAppContext();}

    /**
     * 获取 Application 实例
     * @return 返回 Application
     */
    public static Application getApp() { return HappyCourierApp.getApp();}

    /**
     * 通过包名 获取app图标
     *
     * @param packageName
     * @return
     */
    public static Drawable getAppIconByPkgName(Context context, String packageName) {
        // Returns null when the package isn't installed; the lookup error is only printed.
        PackageManager pm = context.getPackageManager();
        Drawable icon = null;
        try {
            icon = pm.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return icon;
    }

    /**
     * 设置模拟点击
     *
     * @param view
     * @param x
     * @param y
     */
    public static void setSimulateClick(View view, float x, float y) {
        // Down and up share one timestamp and the up is 1 pixel lower, so the view gets an instant
        // tap at (x, y); both events are recycled after dispatch, so the view must not keep them.
        long downTime = SystemClock.uptimeMillis();
        final MotionEvent downEvent = MotionEvent.obtain(downTime, downTime,
                MotionEvent.ACTION_DOWN, x, y, 0);
        final MotionEvent upEvent = MotionEvent.obtain(downTime, downTime,
                MotionEvent.ACTION_UP, x, y + 1f, 0);
        view.dispatchTouchEvent(downEvent);
        view.dispatchTouchEvent(upEvent);
        downEvent.recycle();
        upEvent.recycle();
    }

    /**
     * 通过包名获取应用名字
     * @param packageName 安装应用内存的包名
     * @return 应用名字
     */
    public static String getAppNameByPkgName(Context context, String packageName) {
        // Stays null when the package is missing.
        String appName = null;
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName,PackageManager.GET_META_DATA);
            appName = pm.getApplicationLabel(info).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * 通过包名获取应用版本名称
     * @param packageName 安装应用包名
     * @return 应用版本
     */
    public static String getVersionNameByPkgName(Context context, String packageName) {
        // A null name and a missing package both give "0.0".
        if (packageName == null) {
            return "0.0";
        }
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(packageName, 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "0.0";
        }
    }

    /**
     * 通过包名获取应用版本号
     * @param packageName 应用本包名
     * @return 版本号
     */
    public static int getVersionCodeByPkgName(Context context, String packageName) {
        // A null name and a missing package both give 0, and the miss is logged at info level.
        int versionCode = 0;
        if (packageName == null) {
            return versionCode;
        }
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(packageName, 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.i("AppUtils", "getVersionCodeByPkgName=" + packageName + " has " + e.getMessage());
        }
        return versionCode;
    }

    /**
     * 判断一个应用是否有效安装
     * @param appContext 上下文
     * @param packageName 包名
     * @return true:存在 false:不存在
     */
    public static boolean isAppExist(Context appContext, String packageName) {
        // Any failure, not just a missing package, counts as not installed.
        if (appContext == null || packageName == null) {
            return false;
        }
        try {
            appContext.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SHARED_LIBRARY_FILES);
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    public static boolean isSystemApp(Context context, String packageName){
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            return isSystemApp(info);
        } catch (Exception e){
            e.printStackTrace();
        }
        // Any lookup failure, including a missing package, answers true, so an unknown package is
        // treated as a system app.
        return true;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public static boolean isAppStop(Context context, String packageName){
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            return isAppStop(info);
        } catch (Exception e){
            e.printStackTrace();
        }
        // Same fallback: an unknown package counts as stopped.
        return true;
    }

    public static boolean isSystemApp(ApplicationInfo info){
        // Tests the FLAG_SYSTEM bit of the flags word; isAppStop does the same with FLAG_STOPPED.
        return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    public static boolean isAppStop(ApplicationInfo info){
        return (info.flags & ApplicationInfo.FLAG_STOPPED) != 0;
    }

    /**
     * 获取应用程序名称
     */
    public static String getApplicationName(Context context, String packageName) {

        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package leaves applicationInfo null, and the method then returns null.
            applicationInfo = null;
        }
        return applicationInfo == null ? null : (String) packageManager.getApplicationLabel(applicationInfo);
    }

    /**
     * 返回Android 系统的ANDROID ID
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context){
        // A null context gives null instead of an exception.
        return (context != null) ?
                Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) : null;
    }

    /**
     * 获取app当前的版本名
     * @return 返回当前应用的版本名
     */
    public static String getVersionName(){
        // A fixed string, not read from the package; getVersionCode(Context) reads the installed
        // code instead.
        return "1.2.2";
    }

    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageInfo pi = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            versionCode = 0;
        }
        return versionCode;
    }

    public static int getVersionCodeInt() {
        // getVersionCodeInt and getVersionCode() return the same fixed value, one as a number and
        // one as text.
        return 23;
    }

    public static String getVersionCode() {
        return String.valueOf(23);
    }

    public static String getLanguage(){
        // Used only if reading the default locale throws; otherwise the result is language-country
        // such as en-US, or en- when the locale has no country.
        String language = "zh-CN";
        try {
            Locale locale = Locale.getDefault();
            language = String.format("%s-%s", locale.getLanguage(), locale.getCountry());
        } catch (Throwable e) {
            // ignore
        }
        return language;
    }

    public static int getTimeZone(){
        // ZONE_OFFSET is the raw offset in milliseconds without daylight saving; dividing by
        // 3600000 truncates toward zero, so UTC+5:30 gives 5 and UTC-3:30 gives -3.
        return Calendar.getInstance(Locale.getDefault()).get(Calendar.ZONE_OFFSET) / 60 / 60 / 1000;
    }

    // Google Play
    public static boolean gotoMarket(Context activity, String uri) {
        // An Activity context gets FLAG_ACTIVITY_NO_HISTORY so the store page leaves no back-stack
        // entry, while any other context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        i.setPackage("com.android.vending");
        if (activity instanceof Activity) {
            i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        } else {
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // True only when startActivity returned without throwing.
        boolean result = false;
        try {
            startActivitySafely(activity, i);
            result = true;

        } catch (Exception activityNotFoundException) {
            activityNotFoundException.printStackTrace();
        }
        return result;
    }

    public static boolean isActivityTop(Class cls, Context context){
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        String cmpNameTemp = null;
        if(null != manager){
            // Looks only at the top activity of the first running task; with no manager the name
            // stays empty and the check returns false.
            cmpNameTemp = manager.getRunningTasks(1).get(0).topActivity.getClassName();
        }
        if(null == cmpNameTemp){
            cmpNameTemp="";
        }
        return cmpNameTemp.equals(cls.getName());


    }

    /**
     * 500ms 内的重复点击返回 true
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long interval = time - sLastClickTime;
        // Only an interval strictly between 0 and 500 ms is rejected, and a rejected call leaves
        // sLastClickTime alone: with a click accepted at 1000, calls at 1300 and 1400 return true,
        // and one at 1600 returns false and becomes the new reference; a clock that steps
        // backwards gives a negative interval, which is accepted.
        if (0 < interval && interval < 500) {
            return true;
        }
        sLastClickTime = time;
        return false;
    }

    public static boolean isNetworkOK() {
        ConnectivityManager cm;
        boolean isOk = false;

        try {
            // Only NoSuchFieldError is caught; false also covers a missing service or no connected
            // active network.
            cm = (ConnectivityManager) getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo ni = cm.getActiveNetworkInfo();
                if (ni != null && ni.isConnected()) {
                    isOk = true;
                }
            }
        } catch (NoSuchFieldError noField) {
            noField.printStackTrace();
        }
        return isOk;
    }

    public static String getCurrProcessName(Context context) {
        try {
            // Matches this process's pid against the running process list; a null list, no match
            // or any exception gives an empty string.
            int pid = android.os.Process.myPid();
            ActivityManager manager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);

            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = manager
                    .getRunningAppProcesses();
            if (runningAppProcesses != null) {
                for (ActivityManager.RunningAppProcessInfo process : runningAppProcesses) {
                    if (process.pid == pid) {
                        return process.processName;
                    }
                }
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 返回是否是输入法的应用
     *
     * @param context
     * @param pkgName
     * @return
     */
    public static boolean isInputMethodApp(Context context, String pkgName) {
        PackageManager pm = context.getPackageManager();
        boolean result = false;
        PackageInfo info;
        try {
            // A package counts as an input method if any of its services requires the
            // BIND_INPUT_METHOD permission; any lookup failure gives false.
            info = pm.getPackageInfo(pkgName, PackageManager.GET_SERVICES);
            if (info == null) {
                return result;
            }
            ServiceInfo[] services = info.services;
            if (services == null) {
                return result;
            }
            int len = services.length;
            for (int i = 0; i < len; i++) {
                String permission = services[i].permission;
                if (permission != null
                        && permission.equals(Manifest.permission.BIND_INPUT_METHOD)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 返回已安装应用的包名列表
     *
     * @param context
     * @return
     */
    public static List<String> getInstalledApp(Context context) {
        List<String> list = new ArrayList<String>();
        PackageManager packageManager = context.getApplicationContext()
                .getPackageManager();
        // Flag 0 asks for basic package info only, and names are added in the order PackageManager
        // returns them.
        int filterFlag = 0;

        List<PackageInfo> packList = packageManager
                .getInstalledPackages(filterFlag);
        for (int i = 0, size = packList.size(); i < size; i++) {

            PackageInfo pak = packList.get(i);
            list.add(pak.packageName);
        }
        return list;
    }

    public static int getInstalledAppSize(Context context) {
        List<ApplicationInfo> packages;
        int size = 0;
        PackageManager pm = context.getApplicationContext()
                .getPackageManager();
        packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo info : packages) {
            // Counts only apps whose FLAG_SYSTEM bit is clear.
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                size = size + 1;
            }
        }

        return size;
    }

    /**
     * @param context
     * @return launcher list
     */
    public static List<String> getLauncherApp(Context context) {
        List<String> names = new ArrayList<String>();
        //获取包管理器
        PackageManager pm = context.getPackageManager();
        //创建意图，设置action和category
        Intent mainIntent = new Intent(Intent.ACTION_MAIN);
        // ACTION_MAIN with CATEGORY_HOME matches home-screen apps; each match's package is added
        // and printed, so a package with several home activities appears more than once.
        mainIntent.addCategory(Intent.CATEGORY_HOME);
        //获取桌面应用集合
        List<ResolveInfo> rs = pm.queryIntentActivities(mainIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo r : rs) {
            names.add(r.activityInfo.packageName);
            System.out.println("属于桌面的应用:" + r.activityInfo.packageName);
        }
        return names;
    }

    /**
     * 检查market是否安装
     */
    public static boolean isMarketExist(Context context) {
        // Checks for the Play Store package by name through isAppExist.
        return isAppExist(context, "com.android.vending");
    }

    public static boolean gotoBrowser(Context activity, String url) {
        // A null URL gives false before any parsing.
        if (url == null) {
            return false;
        }

        Uri uri = Uri.parse(url);
        if (uri != null) {
            boolean result = false;
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivitySafely(activity, i);
                result = true;
            } catch (Exception activityNotFoundException) {
                activityNotFoundException.printStackTrace();
            }
            return result;
        } else {
            return false;
        }
    }

    public static void gotoDownload(Context activity, String url) {
        if (isMarketExist(activity)) {
            String substring = url.substring(46);
            gotoMarket(activity, "market://details?id=" + substring);
        } else {
            gotoBrowser(activity, url);
        }
    }

    public static void goToGooglePlay() {
        Context context = getAppContext();
        // Builds the web store page for this app's own package.
        String downLoadUrl = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        goToGooglePlay(context, downLoadUrl);
    }

    public static void goToGooglePlay(Context context, String url) {
        String downLoadUrl = url;
        if (downLoadUrl.contains("market://")) {
            downLoadUrl = downLoadUrl.replace("market://", "https://play.google.com/store/apps/");
        }
        goToGooglePlay(context, downLoadUrl, downLoadUrl);
    }

    // 适用下载地址为Google Play路径的，如果Google Play存在则调起Google Play，其他情况使用backupUrl
    private static void goToGooglePlay(Context context, String url, String backupUrl) {
        // The Play Store package is targeted only when it is installed and url is non-empty;
        // otherwise a non-empty backupUrl opens through gotoBrowser, and an empty one does
        // nothing.
        if (isMarketExist(context) && !TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                intent.setPackage("com.android.vending");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivitySafely(context, intent);

            } catch (Exception activityNotFoundException) {
                activityNotFoundException.printStackTrace();
            }
        } else {
            if (!TextUtils.isEmpty(backupUrl)) {
                gotoBrowser(context, backupUrl);
            }
        }
    }

    public static Activity getWeakActivity(boolean isFromUnity) {
        // True gives the app's Unity activity and false the current activity; either may be null,
        // and callers check for that.
        if(isFromUnity){
            return HappyCourierApp.getUnityActivity();
        }

        return HappyCourierApp.getCurrentActivity();
    }


    // 记录日志后启动 Activity，intent 为空时不做处理
    public static void startActivitySafely(Context context, Intent intent) {
        // The log line is written before the null check, so it appears even when the intent is
        // then ignored.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

}
