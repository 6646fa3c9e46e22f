package com.fendavik.makeover.makeupcore.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * The app's pull-to-refresh layout: a SwipeRefreshLayout that also tells a callback about every
 * touch it sees.
 */
public class MTSwipeRefreshLayout extends SwipeRefreshLayout {

    public interface TouchCallback {
        void onTouch();
    }

    private TouchCallback touchCallback;
    private final Rect visibleRect = new Rect();

    public MTSwipeRefreshLayout(Context context) {
        super(context);
    }

    public MTSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchCallbck(TouchCallback touchCallback) {
        this.touchCallback = touchCallback;
    }

    /**
     * Also true when a list shown inside the content (for example a page of a ViewPager) can
     * still scroll up, so pulling down scrolls that list before it refreshes.
     */
    @Override
    public boolean canChildScrollUp() {
        if (super.canChildScrollUp()) {
            return true;
        }
        for (int i = 0; i < getChildCount(); i++) {
            if (canScrollUpInside(getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    private boolean canScrollUpInside(View view) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(visibleRect)) {
            return false;
        }
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScrollUpInside(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchCallback != null) {
            touchCallback.onTouch();
        }
        return super.dispatchTouchEvent(ev);
    }
}
