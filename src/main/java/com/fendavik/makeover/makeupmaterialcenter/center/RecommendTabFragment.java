/*
 * Fills the material centre's RECOMMEND tab with three lists inside one scroll view: wide covers
 * in a vertical list, star packages in a horizontal row and style packages in a two-column grid.
 * Until the base fragment reports data as loaded, each list shows placeholder items so the layout
 * has its shape. Each section's "more" label opens the matching tab through the hosting activity.
 * When data arrives, bindData swaps each adapter's items and hides the star and style sections
 * when they have nothing to show.
 */
package com.fendavik.makeover.makeupmaterialcenter.center;

import android.graphics.Rect;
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
import com.fendavik.makeover.makeupcore.util.ListUtils;
import com.fendavik.makeover.makeupcore.widget.ratio.RatioRelativeLayout;
import com.fendavik.makeover.makeupmaterialcenter.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The RECOMMEND tab: the latest film (and brand) packages as wide covers, a horizontal row of
 * star packages and a grid of style packages. "More" beside a section opens its tab.
 */
public class RecommendTabFragment extends BaseTabFragment {

    /**
     * These lists are fields, not view state, so they outlive a recreated view; the adapters built
     * in onViewCreated wrap them directly.
     */
    private final List<ThemeMakeupCategory> recommendItems = new ArrayList<>();
    private final List<ThemeMakeupCategory> starItems = new ArrayList<>();
    private final List<ThemeMakeupCategory> styleItems = new ArrayList<>();
    private MaterialCenterAdapter recommendAdapter;
    private MaterialCenterAdapter starAdapter;
    private MaterialCenterAdapter styleAdapter;
    private View starSection;
    private View styleSection;

    public static RecommendTabFragment newInstance() {
        return new RecommendTabFragment();
    }

    @Override
    protected MaterialCenterTab getTab() {
        return MaterialCenterTab.RECOMMEND;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.material_center_recommend_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Placeholders are added only to lists that are still empty, so recreating the view before
        // data arrives does not add a second set: two wide covers, three star cells and four style
        // cells, which is two rows of the two-column grid.
        if (!isDataLoaded()) {
            if (recommendItems.isEmpty()) {
                recommendItems.addAll(presenter.createPlaceholders(2));
            }
            if (starItems.isEmpty()) {
                starItems.addAll(presenter.createPlaceholders(3));
            }
            if (styleItems.isEmpty()) {
                styleItems.addAll(presenter.createPlaceholders(4));
            }
        }

        RecyclerView recommendRv = setupList(view, R.id.recommend_rv, new LinearLayoutManager(getContext()));
        recommendAdapter = createAdapter(recommendItems);
        recommendAdapter.setLayoutStyle(MaterialCenterTab.LayoutStyle.LINEAR);
        recommendRv.setAdapter(recommendAdapter);

        RecyclerView starRv = setupList(view, R.id.star_rv,
                new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        final int starSpacing = com.renvozo.library.util.c.DeviceHelper.dpToPx(12.0F);
        starRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // A gap after every cell but the last.
                int position = parent.getChildAdapterPosition(view);
                // With three items, positions 0 and 1 get a 12dp right offset and position 2 gets
                // none, so the row does not end on blank space.
                boolean last = position == parent.getAdapter().getItemCount() - 1;
                outRect.set(0, 0, last ? 0 : starSpacing, 0);
            }
        });
        starAdapter = createAdapter(starItems);
        starAdapter.setLayoutStyle(MaterialCenterTab.LayoutStyle.GRID);
        // Cells of the row have a fixed height and take their width from it.
        starAdapter.setFixedHeight(getResources().getDimensionPixelSize(R.dimen.material_center_star_cover_height));
        starAdapter.setDependSide(RatioRelativeLayout.DEPEND_HEIGHT);
        starRv.setAdapter(starAdapter);

        // Two columns, so the four style placeholders take two rows.
        RecyclerView styleRv = setupList(view, R.id.style_rv, new GridLayoutManager(getContext(), 2));
        styleRv.addItemDecoration(new MaterialCenterItemDecoration());
        styleAdapter = createAdapter(styleItems);
        styleAdapter.setLayoutStyle(MaterialCenterTab.LayoutStyle.GRID);
        styleRv.setAdapter(styleAdapter);

        starSection = view.findViewById(R.id.star_section_ll);
        styleSection = view.findViewById(R.id.style_section_ll);
        view.findViewById(R.id.star_more_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTab(MaterialCenterTab.STAR);
            }
        });
        view.findViewById(R.id.style_more_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTab(MaterialCenterTab.STYLE);
            }
        });
        // Runs last, after the adapters and section views that bindData uses have been set.
        super.onViewCreated(view, savedInstanceState);
    }

    private RecyclerView setupList(View root, int id, RecyclerView.LayoutManager layoutManager) {
        RecyclerView recyclerView = (RecyclerView) root.findViewById(id);
        recyclerView.setLayoutManager(layoutManager);
        // The lists sit in one scroll view, which does the vertical scrolling.
        recyclerView.setNestedScrollingEnabled(false);
        // Turning off change animations makes a changed item rebind in place instead of
        // cross-fading between old and new views.
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator instanceof DefaultItemAnimator) {
            ((DefaultItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        return recyclerView;
    }

    private void openTab(MaterialCenterTab tab) {
        MaterialCenterActivity activity = getCenterActivity();
        // The activity can be null once the fragment is detached; the click then does nothing.
        if (activity != null) {
            activity.selectTab(tab);
        }
    }

    @Override
    protected void bindData(@NonNull MaterialCenterContract.MaterialCenterData data) {
        replaceItems(recommendAdapter, recommendItems, data.getRecommend());
        replaceItems(starAdapter, starItems, data.getStar());
        replaceItems(styleAdapter, styleItems, data.getStyle());
        // Visibility is read from the fragment's own lists, so it has to come after the
        // replaceItems calls that take the new data.
        starSection.setVisibility(ListUtils.isEmpty(starItems) ? View.GONE : View.VISIBLE);
        styleSection.setVisibility(ListUtils.isEmpty(styleItems) ? View.GONE : View.VISIBLE);
    }
}
