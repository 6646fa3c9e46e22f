/*
 * A RelativeLayout that forces a width:height ratio. The side named by dependSide takes the size
 * offered by the parent, the other side is computed from it, and both are passed on as EXACTLY
 * specs so the children see the final size. Setters request a new layout only when a value
 * actually changes. A ratio with either part 0 or less turns the ratio off.
 */
package com.fendavik.makeover.makeupcore.widget.ratio;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that keeps a width:height ratio. With depend side 0 (DEPEND_WIDTH) the height
 * follows the measured width, with 1 (DEPEND_HEIGHT) the width follows the measured height.
 */
public class RatioRelativeLayout extends RelativeLayout {

    public static final int DEPEND_WIDTH = 0;
    public static final int DEPEND_HEIGHT = 1;

    private int dependSide = DEPEND_WIDTH;
    private int ratioWidth;
    private int ratioHeight;

    public RatioRelativeLayout(Context context) {
        super(context);
    }

    public RatioRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDependSide(int dependSide) {
        if (this.dependSide != dependSide) {
            this.dependSide = dependSide;
            requestLayout();
        }
    }

    public void setRatio(int width, int height) {
        if (ratioWidth != width || ratioHeight != height) {
            ratioWidth = width;
            ratioHeight = height;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A ratio not yet set, or not positive, falls back to plain RelativeLayout measuring.
        if (ratioWidth <= 0 || ratioHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        if (dependSide == DEPEND_HEIGHT) {
            // Only the size of the spec is used and its mode is ignored. Example: height 300 at
            // 16:9 gives width 300*16/9 = 533, with integer division dropping the fraction.
            int height = MeasureSpec.getSize(heightMeasureSpec);
            int width = height * ratioWidth / ratioHeight;
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        } else {
            // Example: width 1080 at 16:9 gives height 1080*9/16 = 607, rounded down from 607.5.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = width * ratioHeight / ratioWidth;
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
