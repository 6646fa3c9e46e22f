/* Stand-in for the vendor device helper (readable name): dp/px conversion, screen width, no device identifiers. */
package com.renvozo.library.util.device;

import com.renvozo.library.util.c.DeviceHelper;

public class DeviceUtils {

    private DeviceUtils() {
    }

    public static int dp2px(float dp) {
        return DeviceHelper.dpToPx(dp);
    }

    public static int dpToPx(float dp) {
        return DeviceHelper.dpToPx(dp);
    }

    public static int dip2px(float dp) {
        return DeviceHelper.dpToPx(dp);
    }

    public static float dip2fpx(float dp) {
        return DeviceHelper.dpToPxFloat(dp);
    }

    public static int getScreenWidth() {
        return DeviceHelper.getScreenWidth();
    }

    /** The stand-in reads no device identifiers: always empty. */
    public static String getImei() {
        return DeviceHelper.getImei();
    }

    /** The stand-in reads no device identifiers: always empty. */
    public static String getAndroidId() {
        return "";
    }
}
