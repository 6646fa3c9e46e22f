/*
 * An ImageView that ignores presses starting outside a configurable rectangle; with no rectangle
 * set it behaves like a plain ImageView.
 */
package com.fendavik.makeover.makeup.home.widget.halloween;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 只响应指定区域内的点击事件
 */

public class RegionClickableImageView extends ImageView {
    private Rect clickableRegion;

    public RegionClickableImageView(Context context) {
        this(context, null);
    }

    public RegionClickableImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the initial touch is filtered; moves and ups always reach the base handling.
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return super.onTouchEvent(event);
        }
        if (clickableRegion == null) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        // Edges are inclusive, in view-local coordinates. A press outside is consumed here without
        // reaching the base handling, so no press or click starts from it.
        if (x < clickableRegion.left || x > clickableRegion.right || y < clickableRegion.top ||
                y > clickableRegion.bottom) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setClickableRegion(Rect clickableRegion) {
        this.clickableRegion = clickableRegion;
    }
}
