/*
 * Each method passes its tag and message to Log unchanged, with no filtering, formatting or
 * throwable, so callers log through this class alone.
 */
package com.jalmezo.courier.lucky.rewards.win.base.util;

import android.util.Log;

/**
 * Writes to android.util.Log at the matching level.
 */
public class LogUtil {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
