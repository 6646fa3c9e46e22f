/*
 * Shows one material tab as a RecyclerView, either a list or a two-column grid depending on the
 * tab's layout style, over one item list kept in the fragment. The tab is stored as its id in the
 * arguments and resolved lazily. The view is built before the base class starts the load.
 * Placeholders fill the list until the first data arrives, and bindData then swaps in the loaded
 * packages.
 */
package com.fendavik.makeover.makeupmaterialcenter.center;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fendavik.makeover.makeupcore.bean.ThemeMakeupCategory;
import com.fendavik.makeover.makeupmaterialcenter.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the material center other than RECOMMEND: all packages of the tab, as a list of
 * wide covers (LINEAR) or a two-column grid of square covers (GRID).
 */
public class MaterialTabFragment extends BaseTabFragment {

    private static final String ARG_TAB_ID = "tabId";
    /**
     * Number of placeholder items shown before the first load.
     */
    private static final int PLACEHOLDER_COUNT = 6;

    private MaterialCenterTab tab;
    private final List<ThemeMakeupCategory> items = new ArrayList<>();
    private MaterialCenterAdapter adapter;

    public static MaterialTabFragment newInstance(MaterialCenterTab tab) {
        Bundle args = new Bundle();
        args.putInt(ARG_TAB_ID, tab.getId());
        MaterialTabFragment fragment = new MaterialTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected MaterialCenterTab getTab() {
        if (tab == null) {
            // Without arguments the STYLE tab is used. The resolved tab is cached in tab.
            int tabId = getArguments() != null ? getArguments().getInt(ARG_TAB_ID) : MaterialCenterTab.STYLE.getId();
            tab = MaterialCenterTab.getTab(tabId);
        }
        return tab;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.material_center_tab_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.material_center_tab_rv);
        // A tab with no layout style is shown as LINEAR.
        MaterialCenterTab.LayoutStyle style = getTab().getLayoutStyle() == null
                ? MaterialCenterTab.LayoutStyle.LINEAR : getTab().getLayoutStyle();
        if (style == MaterialCenterTab.LayoutStyle.GRID) {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            recyclerView.addItemDecoration(new MaterialCenterItemDecoration());
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator instanceof DefaultItemAnimator) {
            // Progress updates must not flash the item.
            ((DefaultItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        // items belongs to the fragment and keeps its content when the view is rebuilt.
        // Placeholders are added only before any data has loaded and while the list is empty.
        if (!isDataLoaded() && items.isEmpty()) {
            items.addAll(presenter.createPlaceholders(PLACEHOLDER_COUNT));
        }
        // A new adapter is made for each view, since the base class forgot the old one in
        // onDestroyView.
        adapter = createAdapter(items);
        adapter.setLayoutStyle(style);
        recyclerView.setAdapter(adapter);
        // Called last because the base class starts the load here, and bindData needs the adapter
        // to be set.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void bindData(@NonNull MaterialCenterContract.MaterialCenterData data) {
        // Loaded packages replace the placeholders or the old items; a null list leaves the tab
        // empty.
        replaceItems(adapter, items, data.getItems());
    }
}
