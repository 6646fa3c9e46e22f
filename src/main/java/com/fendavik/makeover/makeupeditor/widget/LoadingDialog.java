/*
 * Builds a dialog whose only content is a ProgressBar centred in a FrameLayout, sized in dp.
 * setStyle resizes the bar through the layout params set in the constructor.
 */
package com.fendavik.makeover.makeupeditor.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A modal spinner. STYLE_NORMAL shows a small spinner, STYLE_LARGE a large one.
 */
public class LoadingDialog extends Dialog {

    public static final int STYLE_NORMAL = 0;
    public static final int STYLE_LARGE = 1;

    private static final int NORMAL_SIZE_DP = 40;
    private static final int LARGE_SIZE_DP = 64;

    private final ProgressBar progressBar;
    private int style = STYLE_NORMAL;

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        FrameLayout content = new FrameLayout(context);
        progressBar = new ProgressBar(context);
        content.addView(progressBar, new FrameLayout.LayoutParams(dp(NORMAL_SIZE_DP), dp(NORMAL_SIZE_DP), Gravity.CENTER));
        setContentView(content);
    }

    private int dp(int value) {
        // Converts dp to pixels with rounding: at density 2.75, 40 dp gives 110 px and 64 dp gives
        // 176 px.
        return Math.round(value * getContext().getResources().getDisplayMetrics().density);
    }

    public void setStyle(int style) {
        this.style = style;
        // Any value other than STYLE_LARGE gives the normal size.
        int size = dp(style == STYLE_LARGE ? LARGE_SIZE_DP : NORMAL_SIZE_DP);
        // The cast holds because the constructor added the bar with FrameLayout.LayoutParams.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) progressBar.getLayoutParams();
        params.width = size;
        params.height = size;
        progressBar.setLayoutParams(params);
    }

    public int getStyle() {
        return style;
    }

    /**
     * Stops the spinner before the dialog goes away.
     */
    public void release() {
        progressBar.setIndeterminate(false);
    }
}
