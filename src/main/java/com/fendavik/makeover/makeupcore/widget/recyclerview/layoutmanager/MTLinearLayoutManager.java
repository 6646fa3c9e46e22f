/*
 * Each smoothScrollToPosition call builds a fresh LinearSmoothScroller that reads
 * millisecondsPerInch when it times the scroll, so a later setScrollSpeed applies to scrolls
 * started after it.
 */
package com.fendavik.makeover.makeupcore.widget.recyclerview.layoutmanager;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * LinearLayoutManager whose smooth scrolls run at a set speed.
 */
public class MTLinearLayoutManager extends LinearLayoutManager {
    /**
     * Milliseconds to scroll one inch; the platform default is 25.
     */
    private float millisecondsPerInch = 25f;

    public MTLinearLayoutManager(Context context) {
        super(context);
    }

    public MTLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * Speed of smooth scrolls in milliseconds per inch (higher is slower).
     */
    public void setScrollSpeed(float millisecondsPerInch) {
        // Zero and negative values are ignored and the previous speed stays.
        if (millisecondsPerInch > 0) {
            this.millisecondsPerInch = millisecondsPerInch;
        }
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Direction comes from the layout manager, so the scroller can tell which way the
                // target lies.
                return MTLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Converts to milliseconds per pixel: 25 ms per inch on a 480 dpi screen gives
                // about 0.052 ms per pixel.
                return millisecondsPerInch / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
