package com.fendavik.makeover.makeupcore.widget.recyclerview.layoutmanager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * GridLayoutManager for lists whose data is replaced while they scroll: a layout pass that meets
 * data changed under it is skipped instead of crashing ("Inconsistency detected").
 */
public class MakeupMainGridLayoutManager extends GridLayoutManager {
    private static final String TAG = "MakeupMainGridLayout";

    public MakeupMainGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.w(TAG, "layout skipped: " + e.getMessage());
        }
    }
}
