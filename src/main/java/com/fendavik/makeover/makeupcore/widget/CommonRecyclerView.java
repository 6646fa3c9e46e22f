/*
 * RecyclerView with over-scroll effects switched off, plus a click-throttle check shared with
 * MTBaseActivity for subclasses to call.
 */
package com.fendavik.makeover.makeupcore.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.fendavik.makeover.makeupcore.activity.MTBaseActivity;

/**
 * Base of the app's item strips; without over-scroll glow.
 */
public class CommonRecyclerView extends RecyclerView {

    public CommonRecyclerView(Context context) {
        this(context, null);
    }

    public CommonRecyclerView(Context context, AttributeSet attrs) {
        // Both shorter constructors chain into the three-argument one, so over-scroll is disabled
        // on every path.
        this(context, attrs, 0);
    }

    public CommonRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * The app-wide click throttle (see {@link MTBaseActivity#isFastClick(long)}).
     */
    protected static boolean isFastClick(long interval) {
        // Delegates to MTBaseActivity's static check; nothing is kept here.
        return MTBaseActivity.isFastClick(interval);
    }
}
