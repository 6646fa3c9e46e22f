/*
 * Draws divider lines over RecyclerView items, using the theme's listDivider drawable unless
 * setDivider replaces it. onDrawOver picks the passes from the orientation field: drawHorizontal
 * puts a line under each visible child, plus one above children whose adapter position is below
 * skipCount, and drawVertical puts a line to the right of each child. Every bound comes from the
 * child's edges pushed out by its layout margins and by the drawable's intrinsic size.
 */
package com.fendavik.makeover.makeuptry.tryhome.category.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 分割线。
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private static final int[] ATTRS = new int[] {
            android.R.attr.listDivider
    };

    private Drawable divider;
    // Items whose adapter position is below this value also get a divider on top.
    private int skipCount;
    // -1 draws both kinds of lines; VERTICAL (1) only the lines under rows, HORIZONTAL (0) only
    // the lines beside items.
    private int orientation = -1;

    public DividerDecoration(Context context) {
        // Reads the listDivider attribute from the context's theme; the TypedArray is recycled as
        // soon as the drawable is taken.
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = parent.getChildAdapterPosition(child);
            // Extra top line for the leading items: with skipCount 3, positions 0, 1 and 2 get
            // one; with the default 0, none do.
            if(position < skipCount) {
                final int startX = child.getLeft() - params.leftMargin;
                final int startY = child.getTop() - params.topMargin;
                // The line runs past the right margin by the drawable's intrinsic width, so it
                // reaches across the vertical line drawn beside the item.
                final int endX = child.getRight() + params.rightMargin + divider.getIntrinsicWidth();
                final int endY = startY + divider.getIntrinsicHeight();
                divider.setBounds(startX, startY, endX, endY);
                divider.draw(c);
            }

            final int startX = child.getLeft() - params.leftMargin;
            final int endX = child.getRight() + params.rightMargin + divider.getIntrinsicWidth();
            // Sits just below the bottom margin, one intrinsic height tall; for example, bottom
            // 200, margin 4 and height 2 give y from 204 to 206.
            final int startY = child.getBottom() + params.bottomMargin;
            final int endY = startY + divider.getIntrinsicHeight();
            divider.setBounds(startX, startY, endX, endY);
            divider.draw(c);
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Vertical line starts at the right margin and spans the child's height plus its top
            // and bottom margins, one intrinsic width wide.
            final int startX = child.getRight() + params.rightMargin;
            final int startY = child.getTop() - params.topMargin;
            final int endX = startX + divider.getIntrinsicWidth();
            final int endY = child.getBottom() + params.bottomMargin;
            divider.setBounds(startX, startY, endX, endY);
            divider.draw(c);
        }
    }

    public void setSkipCount(int skipCount) {
        this.skipCount = skipCount;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setDivider(Drawable divider) {
        this.divider = divider;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // onDrawOver runs after the items are drawn, so the lines are painted on top of the child
        // content.
        if (orientation != 0) {
            drawHorizontal(c, parent);
        }
        if (orientation != 1) {
            drawVertical(c, parent);
        }
    }
}
