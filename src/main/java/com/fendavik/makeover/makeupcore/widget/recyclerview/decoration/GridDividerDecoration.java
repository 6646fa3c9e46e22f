/*
 * Sets per-cell gaps and draws dividers for a RecyclerView grid from one drawable. getItemOffsets
 * splits the column gap among the cells of a line so each gives up the same total width, and adds
 * the row gap, with outer edges only when drawEdge is set. A horizontal grid runs the same maths
 * with width and height swapped, then rotates the result. onDraw paints the drawable under and to
 * the right of each visible child. Nothing is reserved or drawn until setDividerDrawable supplies
 * a drawable.
 */
package com.fendavik.makeover.makeupcore.widget.recyclerview.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Dividers between the cells of a grid (the drawable's width between columns, its height
 * between rows), optionally also along the outer edges.
 */
public class GridDividerDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private Drawable divider;
    private boolean drawEdge;

    /**
     * @param orientation the grid's orientation (1 vertical, 0 horizontal)
     */
    public GridDividerDecoration(Context context, int orientation) {
        this.orientation = orientation;
    }

    public void setDividerDrawable(Drawable divider) {
        this.divider = divider;
    }

    public void setDrawEdge(boolean drawEdge) {
        this.drawEdge = drawEdge;
    }

    private int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // Layout managers other than a grid count as one span, so every item lands in column 0.
        return lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        int spans = spanCount(parent);
        int column = position % spans;
        int w = divider.getIntrinsicWidth();
        int h = divider.getIntrinsicHeight();
        if (orientation == 0) {
            // Horizontal grids run in columns: swap the roles of the gaps.
            int t = w;
            w = h;
            h = t;
        }
        if (drawEdge) {
            // Edge mode with 3 spans and w 30 gives left/right of 30/10, 20/20 and 10/30, so each
            // cell gives up 40 and every inner gap and both outer edges come to 30.
            outRect.left = w - column * w / spans;
            outRect.right = (column + 1) * w / spans;
            outRect.top = position < spans ? h : 0;
            outRect.bottom = h;
        } else {
            // Without edges, 3 spans and w 30 give 0/20, 10/10 and 20/0, so each cell gives up 20
            // and both inner gaps come to 30.
            outRect.left = column * w / spans;
            outRect.right = w - (column + 1) * w / spans;
            outRect.top = position >= spans ? h : 0;
            outRect.bottom = 0;
        }
        if (orientation == 0) {
            // Spans stack vertically here, so the span shares belong to top/bottom.
            outRect.set(outRect.top, outRect.left, outRect.bottom, outRect.right);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int left = child.getLeft();
            int right = child.getRight();
            int top = child.getBottom();
            divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
            divider.draw(canvas);
            divider.setBounds(right, child.getTop(), right + divider.getIntrinsicWidth(), child.getBottom());
            divider.draw(canvas);
        }
    }
}
