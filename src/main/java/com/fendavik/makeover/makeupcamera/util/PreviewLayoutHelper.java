/*
 * Computes where the camera preview sits inside a CameraLayout and hands that rectangle to
 * setDisplayArea. update collects the layout size, falling back to the screen size, and converts
 * the top bar from dp to pixels. computeDisplayArea does the geometry only, so it can be called
 * without a view.
 */
package com.fendavik.makeover.makeupcamera.util;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fendavik.makeover.makeupcamera.widget.CameraLayout;

/**
 * Places the preview for a preview ratio: full screen fills the layout, 4:3 and 1:1 start below
 * the top bar, as wide as the layout.
 */
public class PreviewLayoutHelper {

    /**
     * Height of the top bar above 4:3 and 1:1 previews, in dp.
     */
    private static final int TOP_BAR_DP = 48;

    /**
     * Does nothing if any argument is null, so the display area keeps its previous value.
     */
    public void update(@Nullable CameraLayout layout, @Nullable CamProperty.PreviewRatio ratio, @Nullable Context context) {
        if (layout == null || ratio == null || context == null) {
            return;
        }
        // At density 3 the 48 dp top bar becomes 144 px.
        layout.setDisplayArea(computeDisplayArea(ratio, layoutWidth(layout, context), layoutHeight(layout, context),
                Math.round(TOP_BAR_DP * context.getResources().getDisplayMetrics().density)));
    }

    @NonNull
    public static Rect computeDisplayArea(@NonNull CamProperty.PreviewRatio ratio, int width, int height, int topBarHeight) {
        switch (ratio) {
            case _4_3:
                // Width × 4 / 3 is multiplied before dividing and then truncated. For width 1080
                // and top bar 144, bottom = min(height, 144 + 1440) = 1584. min keeps the bottom
                // inside short layouts.
                return new Rect(0, topBarHeight, width, Math.min(height, topBarHeight + width * 4 / 3));
            case _1_1:
                // Square below the bar: for width 1080 and top bar 144, bottom = min(height,
                // 1224).
                return new Rect(0, topBarHeight, width, Math.min(height, topBarHeight + width));
            case FULL_SCREEN:
            default:
                return new Rect(0, 0, width, height);
        }
    }

    /**
     * Before the view has been laid out its width is 0, so the screen width stands in. The same
     * holds for height below.
     */
    private static int layoutWidth(CameraLayout layout, Context context) {
        return layout.getWidth() > 0 ? layout.getWidth() : context.getResources().getDisplayMetrics().widthPixels;
    }

    private static int layoutHeight(CameraLayout layout, Context context) {
        return layout.getHeight() > 0 ? layout.getHeight() : context.getResources().getDisplayMetrics().heightPixels;
    }
}
