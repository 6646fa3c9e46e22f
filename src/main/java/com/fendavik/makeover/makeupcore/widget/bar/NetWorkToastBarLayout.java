/*
 * Shows one of two notices as a single centred text over a coloured background, and starts hidden.
 * Both public show methods go through showMessage, which cancels any pending hide and posts a new
 * one, so the bar disappears three seconds after the most recent call. Both hide and detaching
 * from the window cancel the pending hide.
 */
package com.fendavik.makeover.makeupcore.widget.bar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fendavik.makeover.makeupcore.R;

/**
 * A thin bar under a screen's top bar that tells about the network: show() shows the
 * "network unavailable" notice, showLoading() the "loading" notice. Either hides itself after
 * a few seconds.
 */
public class NetWorkToastBarLayout extends FrameLayout {

    /**
     * Milliseconds the bar stays visible after each show call.
     */
    private static final long SHOW_DURATION = 3000L;

    private final TextView messageView;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public NetWorkToastBarLayout(Context context) {
        this(context, null);
    }

    public NetWorkToastBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(Color.WHITE);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
        messageView.setPadding(padding, padding, padding, padding);
        addView(messageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setVisibility(View.GONE);
    }

    /**
     * Shows the "network unavailable" notice.
     */
    public void show() {
        showMessage(R.string.network_toast_bar_unavailable, 0xE6FF5A5A);
    }

    /**
     * Shows the "loading" notice.
     */
    public void showLoading() {
        showMessage(R.string.network_toast_bar_loading, 0xE6333333);
    }

    public void hide() {
        // Cancelled so that an earlier timer cannot run after a manual hide.
        removeCallbacks(hideRunnable);
        setVisibility(View.GONE);
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    private void showMessage(int textRes, int backgroundColor) {
        messageView.setText(textRes);
        messageView.setBackgroundColor(backgroundColor);
        setVisibility(View.VISIBLE);
        // Removing before posting restarts the timer, so repeated calls within three seconds keep
        // the bar up instead of queueing several hides.
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, SHOW_DURATION);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending hide so it does not run on a detached view.
        removeCallbacks(hideRunnable);
        super.onDetachedFromWindow();
    }
}
