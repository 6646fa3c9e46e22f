/* Stand-in for the SectionedRecyclerViewAdapter library: one section (a header and its items) of a sectioned list. */
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class StatelessSection {
    private final int headerResourceId;
    private final int itemResourceId;

    public StatelessSection(@LayoutRes int headerResourceId, @LayoutRes int itemResourceId) {
        this.headerResourceId = headerResourceId;
        this.itemResourceId = itemResourceId;
    }

    public boolean hasHeader() {
        return headerResourceId != 0;
    }

    public int getHeaderResourceId() {
        return headerResourceId;
    }

    public int getItemResourceId() {
        return itemResourceId;
    }

    /**
     * Rows of the section: the header (if any) plus the items.
     */
    public final int getSectionItemsTotal() {
        return getContentItemsTotal() + (hasHeader() ? 1 : 0);
    }

    public abstract int getContentItemsTotal();

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new RecyclerView.ViewHolder(view) {
        };
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    }
}
