/*
 * Shows a horizontal list of makeup filters, keeps one of them selected, and reports the choice to
 * a FilterView listener. When the view is created it resolves the saved filter id and asks
 * FilterLoader to load the filters in the background. When the list arrives, the original filter
 * is placed first, and the saved selection is redrawn, scrolled to and applied again. Tapping a
 * different item centers it, redraws the old and new rows, saves its id, notifies the listener and
 * reports a statistic. The adapter and the click handler compare the selection by reference.
 */
package com.fendavik.makeover.makeupselfie.camera.filter;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fendavik.makeover.makeupcore.adapter.BaseRecyclerAdapter;
import com.fendavik.makeover.makeupcore.adapter.RecyclerViewHolder;
import com.fendavik.makeover.makeupcore.fragment.BaseFragment;
import com.fendavik.makeover.makeupcore.bean.MakeupFilter;
import com.fendavik.makeover.makeupcore.widget.recyclerview.RecyclerViewUtils;
import com.fendavik.makeover.makeupcore.widget.recyclerview.decoration.DividerItemDecoration;
import com.fendavik.makeover.makeupcore.widget.recyclerview.layoutmanager.MTLinearLayoutManager;
import com.fendavik.makeover.makeupeditor.filter.FilterUtils;
import com.fendavik.makeover.makeupeditor.filter.support.FilterPreferences;
import com.fendavik.makeover.makeupeditor.filter.support.FilterResourceResolver;
import com.fendavik.makeover.makeupeditor.filter.support.FilterThumbLoader;
import com.fendavik.makeover.makeupselfie.R;
import com.fendavik.makeover.makeupselfie.camera.data.BeautyStats;

import java.util.ArrayList;
import java.util.List;

/**
 * 滤镜选择列表
 */

public class FilterFragment extends BaseFragment implements FilterListContract.FilterListCallback {
    private RecyclerView recyclerView;
    private MTLinearLayoutManager layoutManager;
    private FilterAdapter adapter;
    private List<MakeupFilter> filters = new ArrayList<>();
    private MakeupFilter selectedFilter;
    private FilterView filterListener;

    /**
     * The loader is created together with the fragment, so it already exists when onViewCreated
     * calls loadFilters.
     */
    private FilterLoader presenter = new FilterLoader(this);

    private BaseRecyclerAdapter.OnItemClickListener itemClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Rapid repeat taps are dropped, using a 300 ms window.
            if (BaseFragment.isFastClick(300)) {
                return;
            }
            MakeupFilter filter = filters.get(position);
            if (filter == null) {
                return;
            }

            // Tapping the current selection does nothing, so that filter is neither applied nor
            // reported a second time.
            if (filter == selectedFilter) {
                return;
            }

            centerItem(position);

            updateSelection(filter);

            applyFilter(filter);

            // The default filter is reported under a fixed label rather than its filter id.
            String label = FilterUtils.isDefaultFilter(filter) ? "原图" : filter.getFilterId();
            BeautyStats.FILTER.report(label);
        }
    };

    private void centerItem(int position) {
        RecyclerViewUtils.scrollToCenter(layoutManager, recyclerView, position);
    }

    /**
     * Redraws the previously selected row so it loses its mark, then redraws the new row. Any
     * filter not found in the list (index -1) is skipped. Passing null clears the selection, and
     * only the old row is redrawn.
     */
    private void updateSelection(MakeupFilter filter) {
        if (selectedFilter != null) {
            int index = filters.indexOf(selectedFilter);
            if (index != -1) {
                adapter.notifyItemChanged(index);
            }
        }

        selectedFilter = filter;
        int index = filters.indexOf(filter);
        if (index != -1) {
            adapter.notifyItemChanged(index);
        }
    }

    /**
     * Jumps to the row without centering it. restoreSelection uses this, whereas taps go through
     * centerItem.
     */
    private void scrollToFilter(MakeupFilter filter) {
        int index = filters.indexOf(filter);
        if (index != -1) {
            layoutManager.scrollToPosition(index);
        }
    }

    public static FilterFragment newInstance() {
        Bundle args = new Bundle();
        FilterFragment fragment = new FilterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Binds each row from the fragment's filters list. The name is resolved from the filter id,
     * and both the thumbnail state and the check mark depend on whether the row is the current
     * selection.
     */
    private class FilterAdapter extends BaseRecyclerAdapter<MakeupFilter> {

        FilterAdapter(List<MakeupFilter> items) {
            super(items);
        }

        @Override
        public int getLayoutId(int position) {
            return R.layout.makeup_filter_item;
        }

        @Override
        public void convert(RecyclerViewHolder holder, int pos, MakeupFilter item) {
            boolean isSelected = (item == selectedFilter);
            holder.setText(R.id.filter_name_tv, getFilterName(item.getFilterId()));
            FilterThumbLoader.loadThumb(item, holder.getView(R.id.filter_thumb_iv), isSelected);
            holder.getView(R.id.filter_selected_iv).setVisibility(isSelected ? View.VISIBLE : View.GONE);
        }

        private String getFilterName(String filterId) {
            return FilterResourceResolver.getFilterName(getContext(), filterId);
        }
    }

    /**
     * The id is saved before the listener is notified, and loadSelectedFilter reads it back the
     * next time the view is created.
     */
    private void applyFilter(MakeupFilter filter) {
        FilterPreferences.saveSelectedFilterId(filter.getFilterId());

        if (filterListener != null) {
            filterListener.onFilterSelected(filter);
        }
    }

    /**
     * Resolves the saved id to a filter before loading starts, so restoreSelection can use it once
     * the list arrives.
     */
    private void loadSelectedFilter() {
        String filterId = FilterPreferences.getSelectedFilterId();
        selectedFilter = FilterUtils.getInstance().getFilterById(filterId);
        presenter.loadFilters();
    }

    /**
     * Runs after every list load. It redraws the restored row and applies it again, so the
     * listener receives the saved filter without any tap. When no filter resolved, the selection
     * is cleared and nothing is applied.
     */
    private void restoreSelection() {
        updateSelection(selectedFilter);

        if (selectedFilter != null) {
            scrollToFilter(selectedFilter);
            applyFilter(selectedFilter);
        }
    }

    @Override
    public void onListLoadStart() {
        if (filterListener != null) {
            filterListener.onLoadStart();
        }
    }

    public void setFilterListener(FilterView filterListener) {
        this.filterListener = filterListener;
    }

    @Override
    public void onFilterListLoaded(List<MakeupFilter> filterList) {
        // Clears and refills the same list object that was handed to the adapter. The original
        // filter always takes position 0, so 5 loaded filters become 6 rows and each loaded filter
        // moves down one place.
        filters.clear();
        filters.add(FilterUtils.getInstance().getOriginalFilter());
        filters.addAll(filterList);

        adapter.notifyDataSetChanged();
        restoreSelection();
    }

    @Override
    public void onListLoadEnd() {
        if (filterListener != null) {
            filterListener.onLoadEnd();
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.makeup_filter_fragment, container, false);
    }

    /**
     * Wires the list and only then starts loading, because the load callbacks use the adapter and
     * the layout manager.
     */
    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        recyclerView = (RecyclerView) v.findViewById(R.id.camera_filter_rv);
        recyclerView.setHasFixedSize(true);
        layoutManager = new MTLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setScrollSpeed(200.0F);
        recyclerView.setLayoutManager(layoutManager);
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new FilterAdapter(filters);
        adapter.setOnItemClickListener(itemClickListener);

        recyclerView.setAdapter(adapter);
        DividerItemDecoration itemDecoration =
                new DividerItemDecoration(getContext(), LinearLayoutManager.HORIZONTAL);
        // No divider is drawn after the last item.
        itemDecoration.setDrawLastDivider(false);
        Drawable divider = getResources().getDrawable(R.drawable.makeup_filter_item_divider);
        itemDecoration.setDrawable(divider);
        recyclerView.addItemDecoration(itemDecoration);
        loadSelectedFilter();
    }
}
