/* Stand-in for the vendor resource helper (readable name): the app's resources, strings, colors and drawables. */
package com.renvozo.library.util.res;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.renvozo.library.util.a.ResourceHelper;

public class DimensionUtils {

    private DimensionUtils() {
    }

    public static Resources getResources() {
        return ResourceHelper.getResources();
    }

    public static String getString(int resId) {
        return ResourceHelper.getString(resId);
    }

    public static int getColor(int resId) {
        return ResourceHelper.getColor(resId);
    }

    public static Drawable getDrawable(int resId) {
        return ResourceHelper.getDrawable(resId);
    }
}
