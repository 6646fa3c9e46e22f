/*
 * Measures and draws a centred row of circleCount circles. onPageScrolled and onPageSelected
 * update currentIndex and offset, and onDraw places the selected circle currentIndex + offset
 * steps along the row. The plain circles are outlined when strokeWidth is positive and filled
 * otherwise, while the selected one is always filled.
 */
package com.fendavik.makeover.makeupcore.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * A row of page dots for a MagicIndicator: one circle per page, the selected one in its own
 * colour. With follow touch the selection colour moves along while the pager is dragged.
 */
public class CircleNavigator extends View implements IPagerNavigator {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int radius;
    private int strokeWidth;
    private int circleSpacing;
    private int circleCount;
    private int normalCircleColor = Color.LTGRAY;
    private int selectedCircleColor = Color.BLACK;
    private boolean followTouch = true;
    private int currentIndex;
    private float offset;

    public CircleNavigator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Defaults of 3 dp radius and 8 dp between circles.
        radius = (int) (3 * density);
        circleSpacing = (int) (8 * density);
    }

    public void setRadius(int radius) {
        this.radius = radius;
        requestLayout();
        invalidate();
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    public void setCircleSpacing(int circleSpacing) {
        this.circleSpacing = circleSpacing;
        requestLayout();
        invalidate();
    }

    public void setCircleCount(int circleCount) {
        this.circleCount = circleCount;
        // Keeps the selection inside the new range; a count of zero leaves it at 0.
        if (currentIndex >= circleCount) {
            currentIndex = Math.max(0, circleCount - 1);
        }
    }

    public void setNormalCircleColor(int color) {
        this.normalCircleColor = color;
        invalidate();
    }

    public void setSelectedCircleColor(int color) {
        this.selectedCircleColor = color;
        invalidate();
    }

    public void setFollowTouch(boolean followTouch) {
        this.followTouch = followTouch;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: 3 circles of radius 9 with spacing 24 and no stroke need 3 × 18 + 2 × 24 = 102
        // px plus padding. The stroke is added on both sides so outlines are not clipped.
        int width = getPaddingLeft() + getPaddingRight() + circleCount * 2 * radius
                + Math.max(0, circleCount - 1) * circleSpacing + strokeWidth * 2;
        int height = getPaddingTop() + getPaddingBottom() + 2 * radius + strokeWidth * 2;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (circleCount <= 0) {
            return;
        }
        float total = circleCount * 2 * radius + (circleCount - 1) * circleSpacing;
        // startX is the centre of the first circle when the row is centred in the view's width.
        float startX = (getWidth() - total) / 2f + radius;
        float cy = getHeight() / 2f;
        paint.setStyle(strokeWidth > 0 ? Paint.Style.STROKE : Paint.Style.FILL);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(normalCircleColor);
        for (int i = 0; i < circleCount; i++) {
            // Each centre lies one step of 2 × radius + circleSpacing further right.
            canvas.drawCircle(startX + i * (2 * radius + circleSpacing), cy, radius, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(selectedCircleColor);
        // With radius 9 and spacing 24 the step is 42, so index 1 at offset 0.5 puts the selected
        // circle 63 px to the right of the first centre.
        float selectedX = startX + (currentIndex + (followTouch ? offset : 0)) * (2 * radius + circleSpacing);
        canvas.drawCircle(selectedX, cy, radius, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Without follow touch, the selected circle stays put during drags and only jumps in
        // onPageSelected.
        if (followTouch) {
            currentIndex = position;
            offset = positionOffset;
            invalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
        // The offset is reset so the selected circle sits exactly on its page's circle.
        offset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAttachToMagicIndicator() {
        requestLayout();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        // The count or sizes may have changed, so both measuring and drawing are redone.
        requestLayout();
        invalidate();
    }
}
