package com.fendavik.makeover.makeupcore.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar and screen size helpers.
 */
public class DisplayUtil {
    /**
     * Pictures are never decoded larger than this on their long side.
     */
    private static final int MAX_IMAGE_SIZE_LIMIT = 2560;

    private DisplayUtil() {
    }

    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Adds the status bar height to the view's top padding, for views drawn under a transparent
     * status bar; a view of fixed height grows by as much, so its content keeps its room. Does
     * nothing before Android 5, where the status bar is not drawn over.
     */
    public static void adjustForStatusBar(View view) {
        if (view == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        int height = getStatusBarHeight(view.getContext());
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(),
                view.getPaddingBottom());
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null && params.height > 0) {
            params.height += height;
            view.setLayoutParams(params);
        }
    }

    /**
     * Lets the activity draw under the status bar.
     *
     * @param hideStatusBar     hide the status bar completely
     * @param transparentStatus keep it shown but transparent
     */
    public static void setFullScreen(Activity activity, boolean hideStatusBar, boolean transparentStatus) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (hideStatusBar) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (transparentStatus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * Longest side to decode an edited picture at: the screen's long side, at least 1280 and at
     * most 2560 pixels.
     */
    public static int getMaxImageSize() {
        Context context = AppContextHolder.getContext();
        int size = 1280;
        if (context != null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            size = Math.max(size, Math.max(metrics.widthPixels, metrics.heightPixels));
        }
        return Math.min(size, MAX_IMAGE_SIZE_LIMIT);
    }
}
