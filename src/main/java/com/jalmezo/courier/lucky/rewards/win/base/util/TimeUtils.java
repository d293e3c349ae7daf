/*
 * Formats the device's current date in the default time zone, with US-locale digits.
 */
package com.jalmezo.courier.lucky.rewards.win.base.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    /**
     * Today's local date, e.g. "2026-12-17".
     */
    public static String getCurrentDay() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
