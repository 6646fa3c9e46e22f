/*
 * A RecyclerView that shows header and footer views around a caller's adapter. setAdapter wraps
 * that adapter in FooterAdapter, which lists header rows, then inner items, then footer rows, and
 * shifts every position and change notice by the header count. The header and footer lists live in
 * the outer view and are read live by the wrapper, so adding or removing one triggers a full
 * refresh. The wrapper's observer on the inner adapter is dropped on detach and put back, with a
 * refresh, on attach. Click positions passed to the listener are inner-adapter positions.
 */
package com.fendavik.makeover.makeupcore.widget.loadmore;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView that can show header views above and footer views below the items of its
 * adapter. The adapter given to setAdapter is wrapped in a {@link FooterAdapter}; item click
 * positions are those of the wrapped adapter.
 */
public class HeaderFooterRecyclerView extends RecyclerView {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Shared with FooterAdapter, which reads their sizes on every position lookup, so they must
     * change only through the add/remove methods that notify it.
     */
    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();
    private FooterAdapter wrapperAdapter;
    private OnItemClickListener onItemClickListener;

    public HeaderFooterRecyclerView(Context context) {
        super(context);
    }

    public HeaderFooterRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderFooterRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The old wrapper stops listening to its inner adapter first, so it no longer posts
        // notices to this list after being replaced. A null adapter clears the list.
        if (wrapperAdapter != null) {
            wrapperAdapter.setObserved(false);
        }
        wrapperAdapter = adapter == null ? null : new FooterAdapter(adapter);
        super.setAdapter(wrapperAdapter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Change notices from the inner adapter were not forwarded while detached, so the data is
        // refreshed in full once observing resumes.
        if (wrapperAdapter != null && !wrapperAdapter.observing) {
            wrapperAdapter.setObserved(true);
            wrapperAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (wrapperAdapter != null) {
            wrapperAdapter.setObserved(false);
        }
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            // Headers and footers take a whole row of a grid.
            final GridLayoutManager grid = (GridLayoutManager) layout;
            final GridLayoutManager.SpanSizeLookup inner = grid.getSpanSizeLookup();
            // Positions given here are wrapper positions. Header and footer rows take the whole
            // row. Item rows are shifted back to inner positions before asking the lookup the
            // manager had before: with 2 headers, wrapper position 5 is inner position 3. Until an
            // adapter is set every row takes one span.
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (wrapperAdapter == null) {
                        return 1;
                    }
                    if (wrapperAdapter.isHeaderOrFooter(position)) {
                        return grid.getSpanCount();
                    }
                    return inner.getSpanSize(position - headerViews.size());
                }
            });
        }
    }

    public void addHeaderView(View view) {
        // A view already in the list is ignored, so the same view cannot show twice.
        if (!headerViews.contains(view)) {
            headerViews.add(view);
            if (wrapperAdapter != null) {
                wrapperAdapter.notifyDataSetChanged();
            }
        }
    }

    public void removeHeaderView(View view) {
        if (headerViews.remove(view) && wrapperAdapter != null) {
            wrapperAdapter.notifyDataSetChanged();
        }
    }

    public void addFooterView(View view) {
        if (!footerViews.contains(view)) {
            footerViews.add(view);
            if (wrapperAdapter != null) {
                wrapperAdapter.notifyDataSetChanged();
            }
        }
    }

    public void removeFooterView(View view) {
        if (footerViews.remove(view) && wrapperAdapter != null) {
            wrapperAdapter.notifyDataSetChanged();
        }
    }

    public int getHeaderViewsCount() {
        return headerViews.size();
    }

    public int getFooterViewsCount() {
        return footerViews.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Wraps the real adapter: header rows first, then its items, then footer rows.
     */
    public class FooterAdapter extends Adapter<ViewHolder> {
        /**
         * Header view types are MIN_VALUE plus the header index, and footer types are MIN_VALUE/2
         * plus the footer index. onCreateViewHolder reads any type in these ranges as a header or
         * footer, so the inner adapter's own types must stay outside them.
         */
        private static final int TYPE_HEADER_BASE = Integer.MIN_VALUE;
        private static final int TYPE_FOOTER_BASE = Integer.MIN_VALUE / 2;

        private final Adapter inner;
        private AdapterDataObserver observer;
        private boolean observing;

        FooterAdapter(Adapter inner) {
            this.inner = inner;
            // Translates inner positions to wrapper positions by adding the current header count:
            // with 2 headers, an insert at inner 0 becomes an insert at 2. Moves are reported as a
            // full refresh instead.
            observer = new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart + headerViews.size(), itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            };
            // Registers at once, so a wrapper that is never attached still listens until
            // setObserved(false).
            setObserved(true);
        }

        /**
         * The flag keeps the observer from being registered or unregistered twice, so repeated
         * attach/detach or setAdapter calls stay balanced.
         */
        private void setObserved(boolean observe) {
            if (observe != observing) {
                observing = observe;
                if (observe) {
                    inner.registerAdapterDataObserver(observer);
                } else {
                    inner.unregisterAdapterDataObserver(observer);
                }
            }
        }

        public Adapter getInnerAdapter() {
            return inner;
        }

        boolean isHeaderOrFooter(int position) {
            // With 2 headers and 5 inner items, positions 0 and 1 are headers and positions 7 and
            // up are footers.
            return position < headerViews.size() || position >= headerViews.size() + inner.getItemCount();
        }

        @Override
        public int getItemCount() {
            return headerViews.size() + inner.getItemCount() + footerViews.size();
        }

        @Override
        public int getItemViewType(int position) {
            int headers = headerViews.size();
            if (position < headers) {
                return TYPE_HEADER_BASE + position;
            }
            int innerCount = inner.getItemCount();
            if (position >= headers + innerCount) {
                // Example: 2 headers, 5 items, position 8 is footer index 8-2-5 = 1, so its type
                // is TYPE_FOOTER_BASE + 1.
                return TYPE_FOOTER_BASE + position - headers - innerCount;
            }
            return inner.getItemViewType(position - headers);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The type is decoded back into a list index. The header list is read at creation
            // time, so its order must match the types reported by getItemViewType.
            if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + headerViews.size()) {
                return new FixedViewHolder(wrap(parent, headerViews.get(viewType - TYPE_HEADER_BASE)));
            }
            if (viewType >= TYPE_FOOTER_BASE && viewType < TYPE_FOOTER_BASE + footerViews.size()) {
                return new FixedViewHolder(wrap(parent, footerViews.get(viewType - TYPE_FOOTER_BASE)));
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        private View wrap(ViewGroup parent, View view) {
            // A view can have only one parent, so it is taken out of a previous holder, for
            // example after a full refresh, before being put into a new one.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            FrameLayout holder = new FrameLayout(parent.getContext());
            // Each header or footer sits in a fresh full-width frame, so a view's own layout
            // params do not stretch the row.
            holder.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            holder.addView(view);
            return holder;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
            // Header and footer holders have nothing to bind; their content is the fixed view
            // itself.
            if (holder instanceof FixedViewHolder) {
                return;
            }
            final int innerPosition = position - headerViews.size();
            inner.onBindViewHolder(holder, innerPosition);
            bindClick(holder);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (holder instanceof FixedViewHolder) {
                return;
            }
            inner.onBindViewHolder(holder, position - headerViews.size(), payloads);
            bindClick(holder);
        }

        /**
         * The click listener is set only if a listener exists at bind time, so rows bound before
         * setOnItemClickListener get no click handling until they are bound again.
         */
        private void bindClick(final ViewHolder holder) {
            if (onItemClickListener == null) {
                return;
            }
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it stays right after inserts above
                    // the row. NO_POSITION (-1) and header or footer rows fall outside 0..inner
                    // count-1 and are ignored.
                    int position = holder.getAdapterPosition() - headerViews.size();
                    if (position >= 0 && position < inner.getItemCount() && onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });
        }
    }

    /**
     * Marks holders that show a header or footer, so the bind methods skip them.
     */
    private static class FixedViewHolder extends ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
