package com.fendavik.makeover.makeupcore.widget.recyclerview.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even spacing between the cells of a grid: horizontalSpacing between columns and
 * verticalSpacing between rows. orientation is the grid's (RecyclerView.VERTICAL lays spanCount
 * cells per row, HORIZONTAL spanCount cells per column).
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final int spanCount;
    private final int horizontalSpacing;
    private final int verticalSpacing;

    public GridSpacingItemDecoration(int orientation, int spanCount, int horizontalSpacing, int verticalSpacing) {
        this.orientation = orientation;
        this.spanCount = spanCount;
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int lane = position % spanCount;
        boolean firstLine = position < spanCount;
        if (orientation == RecyclerView.HORIZONTAL) {
            // Each cell gives up the same share of the gaps, so all cells keep one height.
            outRect.top = lane * verticalSpacing / spanCount;
            outRect.bottom = verticalSpacing - (lane + 1) * verticalSpacing / spanCount;
            outRect.left = firstLine ? 0 : horizontalSpacing;
            outRect.right = 0;
        } else {
            // Each cell gives up the same share of the gaps, so all cells keep one width.
            outRect.left = lane * horizontalSpacing / spanCount;
            outRect.right = horizontalSpacing - (lane + 1) * horizontalSpacing / spanCount;
            outRect.top = firstLine ? 0 : verticalSpacing;
            outRect.bottom = 0;
        }
    }
}
