/* Stand-in for the vendor device helper (readable name): dp/px conversion, screen width, no device identifiers. */
package com.renvozo.library.util.device;

import com.renvozo.library.util.c.a_2;

public class DeviceUtils {

    private DeviceUtils() {
    }

    public static int dp2px(float dp) {
        return a_2.b(dp);
    }

    public static int dpToPx(float dp) {
        return a_2.b(dp);
    }

    public static int dip2px(float dp) {
        return a_2.b(dp);
    }

    public static float dip2fpx(float dp) {
        return a_2.a(dp);
    }

    public static int getScreenWidth() {
        return a_2.j();
    }

    /** The stand-in reads no device identifiers: always empty. */
    public static String getImei() {
        return a_2.f();
    }

    /** The stand-in reads no device identifiers: always empty. */
    public static String getAndroidId() {
        return "";
    }
}
