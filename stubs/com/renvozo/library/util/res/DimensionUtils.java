/* Stand-in for the vendor resource helper (readable name): the app's resources, strings, colors and drawables. */
package com.renvozo.library.util.res;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.renvozo.library.util.a.b_2;

public class DimensionUtils {

    private DimensionUtils() {
    }

    public static Resources getResources() {
        return b_2.b();
    }

    public static String getString(int resId) {
        return b_2.d(resId);
    }

    public static int getColor(int resId) {
        return b_2.a(resId);
    }

    public static Drawable getDrawable(int resId) {
        return b_2.c(resId);
    }
}
