/*
 * Spaces a two-column grid. Even adapter positions get half the gap on their right and odd
 * positions half on their left; every item gets a full gap below. The last item of a footer
 * adapter gets no offsets at all.
 */
package com.fendavik.makeover.makeupmaterialcenter.center;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fendavik.makeover.makeupcore.widget.loadmore.HeaderFooterRecyclerView;

public class MaterialCenterItemDecoration extends RecyclerView.ItemDecoration {
    private int edgeSpacing = com.renvozo.library.util.c.DeviceHelper.dpToPx(16.0F);

    /**
     * Integer division drops the remainder: an edge of 33 px gives 16 px on each side.
     */
    private int halfSpacing = edgeSpacing / 2;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);

        // 如果有Footer, 忽略Footer的Margin
        if (parent.getAdapter() instanceof HeaderFooterRecyclerView.FooterAdapter
                && position == parent.getAdapter().getItemCount() - 1) {
            return;
        }

        // With an edge of 32 px, each inner side gets 16 px, so the two columns end up 32 px
        // apart.
        boolean left = position % 2 == 0;
        if (left) {
            outRect.set(0, 0, halfSpacing, edgeSpacing);
        } else {
            outRect.set(halfSpacing, 0, 0, edgeSpacing);
        }
    }
}
