/*
 * A View that draws one row of page dots, centred in its own bounds, using one drawable for the
 * selected page and another for the rest. Instances come only from Builder, because the
 * constructor is private. Dot size, spacing and count drive both onMeasure and onDraw.
 * onPageSelected stores the selected index and redraws, while scroll and state events are ignored,
 * so the dot jumps rather than slides. The attach call and notifyDataSetChanged trigger a new
 * layout after the count or drawables change.
 */
package com.fendavik.makeover.makeupcore.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * Page dots for a MagicIndicator, drawn with a drawable for the selected page and one for the
 * others.
 */
public class DrawableCircleNavigator extends View implements IPagerNavigator {
    /**
     * Drawn at index selected; may be null, in which case that dot is simply not drawn.
     */
    private Drawable selectedDrawable;
    private Drawable unselectedDrawable;
    /**
     * Never negative: setDrawableCount clamps it at 0.
     */
    private int count;
    private int radius;
    private int spacing;
    private boolean adjustMode;
    /**
     * Kept within 0..count-1 by setDrawableCount and by the modulo in onPageSelected.
     */
    private int selected;

    private DrawableCircleNavigator(Context context) {
        super(context);
    }

    /**
     * Number of dots.
     */
    public void setDrawableCount(int count) {
        // Only stores the values; a relayout comes from notifyDataSetChanged or attaching. A
        // selection that falls outside the new count goes back to the first dot.
        this.count = Math.max(0, count);
        if (selected >= this.count) {
            selected = 0;
        }
    }

    /**
     * A positive radius wins: radius 4 gives 8 px dots. Otherwise the larger intrinsic side of the
     * selected drawable is used, or of the unselected one when the selected drawable is null, so
     * non-square drawables get a square box. With neither drawable the size is 0 and nothing is
     * drawn.
     */
    private int dotSize() {
        if (radius > 0) {
            return radius * 2;
        }
        Drawable d = selectedDrawable != null ? selectedDrawable : unselectedDrawable;
        return d == null ? 0 : Math.max(d.getIntrinsicWidth(), d.getIntrinsicHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = dotSize();
        // Example: 3 dots of 8 px with 6 px spacing and no padding gives 3*8 + 2*6 = 36 px wide
        // and 8 px high. The max() keeps a count of 0 from giving a negative gap.
        int width = count * size + Math.max(0, count - 1) * spacing + getPaddingLeft() + getPaddingRight();
        int height = size + getPaddingTop() + getPaddingBottom();
        // In adjust mode the full width offered by the parent is taken. Otherwise resolveSize caps
        // the wanted width at an AT_MOST limit or uses an EXACTLY size.
        setMeasuredDimension(adjustMode ? MeasureSpec.getSize(widthMeasureSpec) : resolveSize(width, widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = dotSize();
        if (count == 0 || size == 0) {
            return;
        }
        // The row is centred in the whole view width and height. Example: a width of 100 and a
        // total of 36 gives left = 32, so the dots start at x = 32, 46 and 60.
        int total = count * size + (count - 1) * spacing;
        int left = (getWidth() - total) / 2;
        int top = (getHeight() - size) / 2;
        for (int i = 0; i < count; i++) {
            Drawable d = i == selected ? selectedDrawable : unselectedDrawable;
            if (d != null) {
                int x = left + i * (size + spacing);
                d.setBounds(x, top, x + size, top + size);
                d.draw(canvas);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The modulo maps a page position larger than the dot count back onto a dot: position 7
        // with 3 dots selects dot 1.
        selected = count == 0 ? 0 : position % count;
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
        requestLayout();
        invalidate();
    }

    /**
     * Collects the settings and hands them to a new navigator in build(). Unset values stay 0,
     * null or false.
     */
    public static class Builder {
        private final Context context;
        private Drawable selectedDrawable;
        private Drawable unselectedDrawable;
        private int spacing;
        private int radius;
        private int count;
        private boolean adjustMode;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setSelectedDrawable(Drawable drawable) {
            this.selectedDrawable = drawable;
            return this;
        }

        public Builder setUnselectedDrawable(Drawable drawable) {
            this.unselectedDrawable = drawable;
            return this;
        }

        /**
         * Gap between dots in pixels.
         */
        public Builder setSpacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        /**
         * Dot radius in pixels; 0 uses the drawables' own size.
         */
        public Builder setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public Builder setCount(int count) {
            this.count = count;
            return this;
        }

        /**
         * Whether the navigator takes the whole width of the indicator.
         */
        public Builder setAdjustMode(boolean adjustMode) {
            this.adjustMode = adjustMode;
            return this;
        }

        public DrawableCircleNavigator build() {
            DrawableCircleNavigator navigator = new DrawableCircleNavigator(context);
            navigator.selectedDrawable = selectedDrawable;
            navigator.unselectedDrawable = unselectedDrawable;
            navigator.spacing = spacing;
            navigator.radius = radius;
            navigator.adjustMode = adjustMode;
            // The count goes through setDrawableCount so that negative values are clamped the same
            // way as later updates.
            navigator.setDrawableCount(count);
            return navigator;
        }
    }
}
