/* Stand-in for the vendor resource helper: reads strings, colors, dimensions, drawables and assets of the running app. */
package com.renvozo.library.util.a;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.renvozo.library.application.BaseApplication;

public class b_2 {

    private b_2() {
    }

    /** The app's resources. */
    public static Resources b() {
        return BaseApplication.getApplication().getResources();
    }

    /** The app's assets. */
    public static AssetManager a() {
        return BaseApplication.getApplication().getAssets();
    }

    /** A color value. */
    @SuppressWarnings("deprecation")
    public static int a(int colorResId) {
        return b().getColor(colorResId);
    }

    /** A dimension in pixels. */
    public static float b(int dimenResId) {
        return b().getDimension(dimenResId);
    }

    /** A drawable. */
    @SuppressWarnings("deprecation")
    public static Drawable c(int drawableResId) {
        return b().getDrawable(drawableResId);
    }

    /** A string. */
    public static String d(int stringResId) {
        return b().getString(stringResId);
    }
}
