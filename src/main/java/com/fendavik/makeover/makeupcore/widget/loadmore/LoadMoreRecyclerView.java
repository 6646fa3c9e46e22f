/*
 * A HeaderFooterRecyclerView that pages its data. A scroll listener checks whether the last row is
 * visible, and if so it switches to loading and calls the listener. The caller reports the outcome
 * with loadMoreComplete, showLoadMoreError or showNoMoreData, and resetLoadMore restarts paging.
 * setState keeps a single text footer in step with the state: hidden when idle, otherwise showing
 * a loading, error or no-more message. In the error state only a tap on the footer retries.
 */
package com.fendavik.makeover.makeupcore.widget.loadmore;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendavik.makeover.makeupcore.R;

/**
 * List that asks its {@link OnLoadMoreListener} for the next page when scrolled to the end, and
 * shows the paging state (loading, error with retry, no more data) in a footer.
 */
public class LoadMoreRecyclerView extends HeaderFooterRecyclerView {
    private static final int STATE_IDLE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_ERROR = 2;
    private static final int STATE_NO_MORE = 3;

    private OnLoadMoreListener loadMoreListener;
    /**
     * When false, scrolling never asks for a page.
     */
    private boolean canLoadMore = true;
    private int state = STATE_IDLE;
    private TextView footer;

    public LoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only forward scrolls can trigger a load; scrolling back toward the start never does.
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 || dx > 0) {
                    checkLoadMore();
                }
            }
        });
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /**
     * Whether more pages may be requested.
     */
    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        // Turning paging off drops a loading or error footer but keeps a no-more footer visible.
        if (!canLoadMore && state != STATE_NO_MORE) {
            setState(STATE_IDLE);
        }
    }

    /**
     * The requested page has arrived (or the request ended); paging may continue.
     */
    public void loadMoreComplete() {
        // Has no effect unless a load is under way, so an error or no-more footer is left in
        // place.
        if (state == STATE_LOADING) {
            setState(STATE_IDLE);
        }
    }

    /**
     * Back to the first page: loading is allowed again and the footer is cleared.
     */
    public void resetLoadMore() {
        canLoadMore = true;
        setState(STATE_IDLE);
    }

    public void showLoading() {
        setState(STATE_LOADING);
    }

    /**
     * The page could not be loaded; a tap on the footer tries again.
     */
    public void showLoadMoreError() {
        setState(STATE_ERROR);
    }

    /**
     * The last page has been loaded.
     */
    public void showNoMoreData() {
        setState(STATE_NO_MORE);
    }

    private void checkLoadMore() {
        // Loading, error and no-more all block automatic loading; from the error state only the
        // footer tap retries.
        if (!canLoadMore || loadMoreListener == null || state == STATE_LOADING || state == STATE_NO_MORE
                || state == STATE_ERROR) {
            return;
        }
        LayoutManager lm = getLayoutManager();
        if (!(lm instanceof LinearLayoutManager) || getAdapter() == null) {
            return;
        }
        // Counts come from the wrapper adapter, which includes headers and footers. With 20 items
        // and no footer the threshold is 20-1-0 = 19, the last item; once a footer shows, the
        // footer is subtracted so the last item still triggers. Only LinearLayoutManager (and so
        // GridLayoutManager) layouts are checked.
        int last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        if (last >= getAdapter().getItemCount() - 1 - getFooterViewsCount()) {
            // The state is set before the callback, so a scroll during a synchronous load does not
            // fire a second request.
            setState(STATE_LOADING);
            loadMoreListener.onLoadMore();
        }
    }

    private TextView footer() {
        // Created once and reused for every state. Padding is 14 dp converted to pixels.
        if (footer == null) {
            footer = new TextView(getContext());
            int padding = Math.round(14 * getResources().getDisplayMetrics().density);
            footer.setPadding(padding, padding, padding, padding);
            footer.setGravity(Gravity.CENTER);
            footer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            footer.setTextColor(0xFF999999);
            footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            footer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (state == STATE_ERROR && loadMoreListener != null) {
                        setState(STATE_LOADING);
                        loadMoreListener.onLoadMore();
                    }
                }
            });
        }
        return footer;
    }

    private void setState(int newState) {
        state = newState;
        TextView view = footer();
        // Idle removes the footer and returns without touching its text.
        if (newState == STATE_IDLE) {
            if (getFooterViewsCount() > 0) {
                removeFooterView(view);
            }
            return;
        }
        if (newState == STATE_LOADING) {
            view.setText(R.string.core_load_more_loading);
        } else if (newState == STATE_ERROR) {
            view.setText(R.string.core_load_more_error);
        } else {
            view.setText(R.string.core_load_more_no_more);
        }
        // The footer is added only when no footer is present, so repeated state changes just
        // change its text.
        if (getFooterViewsCount() == 0) {
            addFooterView(view);
        }
    }
}
