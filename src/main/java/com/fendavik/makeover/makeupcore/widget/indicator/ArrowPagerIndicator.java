/*
 * Draws one bar whose left and right edges are interpolated between the current title and the next
 * one. It uses the title bounds handed over by onPositionDataProvide and the scroll position
 * recorded by onPageScrolled. left and right pick the edges for the chosen mode, and onDraw blends
 * them by the page offset, lets adjustIndicatorRect change the result, then paints either a
 * drawable or a rounded bar. Nothing is drawn until position data has arrived.
 */
package com.fendavik.makeover.makeupcore.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * The bar under the selected title of a {@link CommonNavigator}; it slides between titles as the
 * pager scrolls. Modes: 0 spans the whole title, 1 its text, 2 a fixed width, 3 its text widened
 * by xOffset on each side (a negative offset narrows it). A drawable, when set, is drawn instead
 * of the plain bar.
 */
public class ArrowPagerIndicator extends View implements IPagerIndicator {

    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;
    public static final int MODE_CONTENT_OFFSET = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF drawRect = new RectF();
    private final Rect adjustRect = new Rect();
    /**
     * Kept as given, not copied, so later changes the provider makes to the same list show up on
     * the next draw.
     */
    private List<PositionData> positionDataList;

    private int mode = MODE_MATCH_EDGE;
    private float xOffset;
    private float yOffset;
    private float indicatorHeight;
    private float indicatorWidth;
    /**
     * Zero or less means there is no limit on the titles the bar can reach.
     */
    private int adjacentGap;
    private Drawable indicatorDrawable;

    private int position;
    private float positionOffset;
    private int positionOffsetPixels;

    public ArrowPagerIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        // Defaults of 2 dp high and 10 dp wide; the width is only read in MODE_EXACTLY.
        indicatorHeight = 2 * context.getResources().getDisplayMetrics().density;
        indicatorWidth = 10 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
        invalidate();
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
        invalidate();
    }

    public void setIndicatorHeight(float indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
        invalidate();
    }

    public void setIndicatorWidth(float indicatorWidth) {
        this.indicatorWidth = indicatorWidth;
        invalidate();
    }

    /**
     * The number of titles the indicator moves between; positions beyond it are clamped.
     */
    public void setAdjacentGap(int adjacentGap) {
        this.adjacentGap = adjacentGap;
    }

    public void setIndicatorColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public Drawable getIndicatorDrawable() {
        return indicatorDrawable;
    }

    public void setIndicatorDrawable(Drawable drawable) {
        this.indicatorDrawable = drawable;
        invalidate();
    }

    /**
     * Hook for subclasses to change the bar's bounds (outRect) before it is drawn.
     * normalRight is the share (0..1) of the bar still on the current title; selectedOnRight
     * tells whether the pager is moving towards the next title.
     */
    public void adjustIndicatorRect(int position, float positionOffset, int positionOffsetPixels,
                                    float normalRight, Rect outRect, boolean selectedOnRight) {
    }

    private float left(PositionData data) {
        switch (mode) {
            case MODE_WRAP_CONTENT:
                return data.mContentLeft;
            case MODE_EXACTLY:
                return data.horizontalCenter() - indicatorWidth / 2;
            case MODE_CONTENT_OFFSET:
                return data.mContentLeft - xOffset;
            default:
                return data.mLeft;
        }
    }

    private float right(PositionData data) {
        switch (mode) {
            case MODE_WRAP_CONTENT:
                return data.mContentRight;
            case MODE_EXACTLY:
                return data.horizontalCenter() + indicatorWidth / 2;
            case MODE_CONTENT_OFFSET:
                return data.mContentRight + xOffset;
            default:
                return data.mRight;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (positionDataList == null || positionDataList.isEmpty()) {
            return;
        }
        int last = positionDataList.size() - 1;
        if (adjacentGap > 0) {
            // For example, with 5 titles and adjacentGap 3, last becomes 2 and the bar never moves
            // past the third title.
            last = Math.min(last, adjacentGap - 1);
        }
        int current = Math.min(Math.max(position, 0), last);
        // On the last title next equals current, so the blend below keeps the bar still.
        int next = Math.min(current + 1, last);
        PositionData currentData = positionDataList.get(current);
        PositionData nextData = positionDataList.get(next);
        // Linear blend by positionOffset. With mode 0, current edges 0..100, next edges 100..220
        // and offset 0.25, l is 25 and r is 130.
        float l = left(currentData) + (left(nextData) - left(currentData)) * positionOffset;
        float r = right(currentData) + (right(nextData) - right(currentData)) * positionOffset;
        // yOffset lifts the bar above the view's bottom edge, and its top sits indicatorHeight
        // above that.
        float bottom = getHeight() - yOffset;
        adjustRect.set((int) l, (int) (bottom - indicatorHeight), (int) r, (int) bottom);
        // Called on every draw with the bounds already truncated to integers, after interpolation
        // and before painting. Whatever a subclass leaves in adjustRect decides where the bar
        // goes.
        adjustIndicatorRect(position, positionOffset, positionOffsetPixels, 1 - positionOffset, adjustRect,
                positionOffset > 0.5f);
        if (indicatorDrawable != null) {
            indicatorDrawable.setBounds(adjustRect);
            indicatorDrawable.draw(canvas);
        } else {
            drawRect.set(adjustRect);
            // Using half the height as the corner radius rounds the ends fully.
            float radius = indicatorHeight / 2;
            canvas.drawRoundRect(drawRect, radius, radius, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Stores the raw pager position; onDraw clamps it into the title range.
        this.position = position;
        this.positionOffset = positionOffset;
        this.positionOffsetPixels = positionOffsetPixels;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // Only applied when not mid-scroll, so a selection arriving during a drag does not make
        // the bar jump ahead of the finger; onPageScrolled keeps it moving then.
        if (positionOffset == 0) {
            this.position = position;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        this.positionDataList = dataList;
        invalidate();
    }
}
