package com.jalmezo.courier.lucky.rewards.win.base.stat.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.jalmezo.courier.lucky.rewards.win.base.util.AppUtils;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.stat.prefs.AppPrefs;

/**
 * App facts for the stats: versions, install age and the SIM country.
 */
public class StatAppUtil {

    private static long firstOpenTime() {
        long firstOpenTime = AppPrefs.getInstance().getLong("key_first_open_time", -1);
        return firstOpenTime < 0 ? System.currentTimeMillis() : firstOpenTime;
    }

    /**
     * Whole days of 24 hours since the first open; 0 on the first day.
     */
    public static int getInstallDays() {
        return (int) TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - firstOpenTime());
    }

    /**
     * Calendar days since the day of the first open, so an install late yesterday counts 1.
     */
    public static int getInstallRawDay() {
        long days = startOfDay(System.currentTimeMillis()) - startOfDay(firstOpenTime());
        // Rounded, so a day of 23 or 25 hours at a clock change still counts as one.
        return (int) Math.round(days / (double) TimeUnit.DAYS.toMillis(1));
    }

    private static long startOfDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static int getVersionCode(Context context) {
        return AppUtils.getVersionCode(context);
    }

    /**
     * The installed version name, or "" when the package can't be read.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The SIM's country code in lower case, or "" without a SIM.
     */
    public static String getSimCountry(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = telephonyManager == null ? null : telephonyManager.getSimCountryIso();
        return country == null ? "" : country.toLowerCase(Locale.US);
    }

    public static String getAndroidId(Context context) {
        return AppUtils.getAndroidId(context);
    }
}
