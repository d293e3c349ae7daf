package com.jalmezo.courier.lucky.rewards.win.base.stat.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.jalmezo.courier.lucky.rewards.win.base.util.AppUtils;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device identifiers and state, read from the system.
 */
public class Machine {

    /**
     * The Android id, or "" when the system has none.
     */
    public static String getAndroidId(Context context) {
        String androidId = AppUtils.getAndroidId(context);
        return androidId == null ? "" : androidId;
    }

    /**
     * The Android id as the system gives it, null included.
     */
    public static String getRawAndroidId() {
        return AppUtils.getAndroidId(AppUtils.getAppContext());
    }

    /**
     * The hardware address of wlan0 as "aa:bb:cc:dd:ee:ff", or "" when there is none.
     */
    public static String getMacAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = networkInterface.getHardwareAddress();
                if (!"wlan0".equalsIgnoreCase(networkInterface.getName()) || mac == null) {
                    continue;
                }
                StringBuilder builder = new StringBuilder();
                for (byte b : mac) {
                    builder.append(builder.length() > 0 ? ":" : "").append(String.format("%02x", b));
                }
                return builder.toString();
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * The IMEI; the system refuses it to apps without the phone-state permission.
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getDeviceId(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();
    }

    /**
     * The active network's ConnectivityManager type, such as TYPE_WIFI, or -1 without a network.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null ? -1 : info.getType();
    }

    /**
     * The language of the configured locale, such as "en".
     */
    public static String getLanguage(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }
}
