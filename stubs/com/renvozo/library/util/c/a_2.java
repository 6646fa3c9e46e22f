/* Stand-in for the vendor device helper: dp/px conversion, screen size and the device's model/OS names. */
package com.renvozo.library.util.c;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import com.renvozo.library.application.BaseApplication;

public class a_2 {

    private a_2() {
    }

    private static DisplayMetrics metrics() {
        Context app = BaseApplication.getApplication();
        return app != null ? app.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    /** dp to px, as a float. */
    public static float a(float dp) {
        return dp * metrics().density;
    }

    /** dp to px, rounded. */
    public static int b(float dp) {
        return (int) (a(dp) + 0.5f);
    }

    /** dp to px with the given context's density, rounded. */
    public static int b(Context context, float dp) {
        float density = context != null ? context.getResources().getDisplayMetrics().density : metrics().density;
        return (int) (dp * density + 0.5f);
    }

    /** Screen width in px, read from the given context. */
    public static int d(Context context) {
        DisplayMetrics dm = context != null ? context.getResources().getDisplayMetrics() : metrics();
        return dm.widthPixels;
    }

    /** Screen width in px. */
    public static int j() {
        return metrics().widthPixels;
    }

    /** Screen height in px. */
    public static int i() {
        return metrics().heightPixels;
    }

    /** Device brand. */
    public static String b() {
        return Build.BRAND;
    }

    /** Device model. */
    public static String c() {
        return Build.MODEL;
    }

    /** Android version name. */
    public static String d() {
        return Build.VERSION.RELEASE;
    }

    /** The device IMEI: the stand-in reads no device identifiers, so it is always empty. */
    public static String f() {
        return "";
    }
}
