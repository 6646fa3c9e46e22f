package com.fendavik.makeover.makeupskininstrument.util;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Gives the view a solid rounded-rectangle background.
     *
     * @param color  ARGB colour (-1 is white)
     * @param radius corner radius in pixels
     */
    public static void setRoundBackground(View view, int color, int radius) {
        if (view == null) {
            return;
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        view.setBackground(drawable);
    }
}
