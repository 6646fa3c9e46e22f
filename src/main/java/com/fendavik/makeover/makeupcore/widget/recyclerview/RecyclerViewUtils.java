package com.fendavik.makeover.makeupcore.widget.recyclerview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Scrolling helpers for linear lists.
 */
public class RecyclerViewUtils {

    private RecyclerViewUtils() {
    }

    /**
     * Smoothly scrolls the list so that the item at position ends up in the middle of it (as far
     * as the list allows).
     */
    public static void scrollToCenter(LinearLayoutManager layoutManager, RecyclerView recyclerView, int position) {
        if (layoutManager == null || recyclerView == null || position < 0) {
            return;
        }
        View child = layoutManager.findViewByPosition(position);
        if (child == null) {
            // Not laid out yet: bring it into view first, centring happens on the next call.
            recyclerView.smoothScrollToPosition(position);
            return;
        }
        boolean horizontal = layoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL;
        if (horizontal) {
            int childCenter = (child.getLeft() + child.getRight()) / 2;
            recyclerView.smoothScrollBy(childCenter - recyclerView.getWidth() / 2, 0);
        } else {
            int childCenter = (child.getTop() + child.getBottom()) / 2;
            recyclerView.smoothScrollBy(0, childCenter - recyclerView.getHeight() / 2);
        }
    }
}
