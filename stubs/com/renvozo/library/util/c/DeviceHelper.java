/* Stand-in for the vendor device helper: dp/px conversion, screen size and the device's model/OS names. */
package com.renvozo.library.util.c;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import com.renvozo.library.application.BaseApplication;

public class DeviceHelper {

    private DeviceHelper() {
    }

    private static DisplayMetrics metrics() {
        Context app = BaseApplication.getApplication();
        return app != null ? app.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    /** dp to px, as a float. */
    public static float dpToPxFloat(float dp) {
        return dp * metrics().density;
    }

    /** dp to px, rounded. */
    public static int dpToPx(float dp) {
        return (int) (dpToPxFloat(dp) + 0.5f);
    }

    /** dp to px with the given context's density, rounded. */
    public static int dpToPx(Context context, float dp) {
        float density = context != null ? context.getResources().getDisplayMetrics().density : metrics().density;
        return (int) (dp * density + 0.5f);
    }

    /** Screen width in px, read from the given context. */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context != null ? context.getResources().getDisplayMetrics() : metrics();
        return dm.widthPixels;
    }

    /** Screen width in px. */
    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    /** Screen height in px. */
    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /** Device brand. */
    public static String getBrand() {
        return Build.BRAND;
    }

    /** Device model. */
    public static String getModel() {
        return Build.MODEL;
    }

    /** Android version name. */
    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The device IMEI: the stand-in reads no device identifiers, so it is always empty. */
    public static String getImei() {
        return "";
    }
}
