package com.fendavik.makeover.makeupcore.util;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fits the editor's bottom function bar to the screen: the picture above it is shown at 3:4 of
 * the screen width, and on tall screens the bar takes the height left below the picture.
 */
public class LayoutHelper {

    private LayoutHelper() {
    }

    public static void adjustFunctionBar(View functionBar) {
        if (functionBar == null) {
            return;
        }
        DisplayMetrics metrics = functionBar.getResources().getDisplayMetrics();
        int width = Math.min(metrics.widthPixels, metrics.heightPixels);
        int height = Math.max(metrics.widthPixels, metrics.heightPixels);
        int left = height - DisplayUtil.getStatusBarHeight(functionBar.getContext()) - Math.round(width * 4f / 3f);
        ViewGroup.LayoutParams params = functionBar.getLayoutParams();
        if (params != null && params.height > 0 && left > params.height) {
            params.height = left;
            functionBar.setLayoutParams(params);
        }
    }
}
