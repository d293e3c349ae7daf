package com.jalmezo.courier.lucky.rewards.win.base.stat.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen facts for the stats, from the display metrics.
 */
public class DisplayUtils {

    /**
     * The diagonal in inches, from the pixel size and the physical densities.
     */
    public static double getScreenInch(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        double width = metrics.widthPixels / (double) metrics.xdpi;
        double height = metrics.heightPixels / (double) metrics.ydpi;
        return Math.sqrt(width * width + height * height);
    }

    /**
     * Width and height in pixels, such as "1080x1920".
     */
    public static String screenWH(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public static int dpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }
}
