package com.fendavik.makeover.makeupcore.widget.loadmore;

/**
 * Told when a {@link LoadMoreRecyclerView} is scrolled to its end and wants the next page.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
