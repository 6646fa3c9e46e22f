/*
 * A ScrollView that forwards every scroll change to one optional listener, after the normal scroll
 * handling has run.
 */
package com.fendavik.makeover.makeupsenior.saveshare.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its scrolling.
 */
public class CustomScrollView extends ScrollView {

    public interface OnScrollListener {
        /**
         * l and t are the new horizontal and vertical scroll positions in pixels; oldl and oldt
         * are the previous ones.
         */
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    private OnScrollListener listener;

    public CustomScrollView(Context context) {
        this(context, null);
    }

    public CustomScrollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The super call runs first, so the view's own scroll work is done before the listener is
        // told.
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
