/* Stand-in for the vendor resource helper: reads strings, colors, dimensions, drawables and assets of the running app. */
package com.renvozo.library.util.a;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.renvozo.library.application.BaseApplication;

public class ResourceHelper {

    private ResourceHelper() {
    }

    /** The app's resources. */
    public static Resources getResources() {
        return BaseApplication.getApplication().getResources();
    }

    /** The app's assets. */
    public static AssetManager getAssets() {
        return BaseApplication.getApplication().getAssets();
    }

    /** A color value. */
    @SuppressWarnings("deprecation")
    public static int getColor(int colorResId) {
        return getResources().getColor(colorResId);
    }

    /** A dimension in pixels. */
    public static float getDimension(int dimenResId) {
        return getResources().getDimension(dimenResId);
    }

    /** A drawable. */
    @SuppressWarnings("deprecation")
    public static Drawable getDrawable(int drawableResId) {
        return getResources().getDrawable(drawableResId);
    }

    /** A string. */
    public static String getString(int stringResId) {
        return getResources().getString(stringResId);
    }
}
