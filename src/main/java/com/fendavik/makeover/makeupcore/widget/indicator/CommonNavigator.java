/*
 * Builds, in init, a horizontal scroll view that holds an indicator layer with a row of
 * adapter-supplied title views above it. init reruns whenever the adapter is set, reports a
 * change, or the navigator is attached. After each layout, onLayout records every title's bounds,
 * hands that list to the indicator and scrolls to the current title. Pager callbacks are forwarded
 * to the indicator, mark the selected title through applySelection and move the scroll with
 * scrollToTitle. currentIndex is the shared selection and survives rebuilds.
 */
package com.fendavik.makeover.makeupcore.widget.indicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of titles (from a {@link CommonNavigatorAdapter}) in a horizontal scroll view, with the
 * adapter's indicator drawn behind them. It follows the pager: the selected title is told so and
 * is scrolled into view.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {

    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private FrameLayout indicatorContainer;
    private IPagerIndicator indicator;
    private CommonNavigatorAdapter adapter;

    private boolean adjustMode;
    private boolean followTouch = true;
    private boolean previewAdjacentTitle;
    private int currentIndex;
    /**
     * Refilled in place on every layout, and handed to the indicator as this same object.
     */
    private final List<PositionData> positionDataList = new ArrayList<>();

    /**
     * Any change reported by the adapter throws away all views and rebuilds them.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            init();
        }

        @Override
        public void onInvalidated() {
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        // Setting the same adapter again does not trigger a rebuild.
        if (this.adapter == adapter) {
            return;
        }
        if (this.adapter != null) {
            // Stops changes in the old adapter from rebuilding this view.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        init();
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    /**
     * In adjust mode the titles share the whole width instead of scrolling.
     */
    public void setAdjustMode(boolean adjustMode) {
        // The title layout params are chosen in init, so a change only reshapes the titles when
        // the views are next rebuilt.
        this.adjustMode = adjustMode;
    }

    /**
     * When set, the view scrolls along while the pager is dragged; otherwise only on selection.
     */
    public void setFollowTouch(boolean followTouch) {
        this.followTouch = followTouch;
    }

    /**
     * When set, scrolling keeps part of the next title visible beside the selected one.
     */
    public void setPreviewAdjacentTitle(boolean previewAdjacentTitle) {
        this.previewAdjacentTitle = previewAdjacentTitle;
    }

    public IPagerTitleView getPagerTitleView(int index) {
        if (titleContainer == null || index < 0 || index >= titleContainer.getChildCount()) {
            return null;
        }
        return (IPagerTitleView) titleContainer.getChildAt(index);
    }

    private void init() {
        // Starts from scratch each time: old views and stale bounds are dropped before the adapter
        // is asked again.
        removeAllViews();
        positionDataList.clear();
        if (adapter == null) {
            return;
        }
        scrollView = new HorizontalScrollView(getContext());
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setFillViewport(adjustMode);
        FrameLayout content = new FrameLayout(getContext());
        indicatorContainer = new FrameLayout(getContext());
        titleContainer = new LinearLayout(getContext());
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        // The indicator layer is added first, so it is drawn under the titles.
        content.addView(indicatorContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        content.addView(titleContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // In adjust mode the content fills the view; otherwise it wraps its titles and can grow
        // wider than the view, which is what makes it scroll.
        scrollView.addView(content, new LayoutParams(adjustMode ? ViewGroup.LayoutParams.MATCH_PARENT
                : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            // Titles that are not views cannot be added and are left out.
            if (!(title instanceof View)) {
                continue;
            }
            LinearLayout.LayoutParams lp;
            if (adjustMode) {
                // Zero width plus the adapter's weight splits the row's width among the titles.
                lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT,
                        adapter.getTitleWeight(getContext(), i));
            } else {
                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
            titleContainer.addView((View) title, lp);
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator instanceof View) {
            indicatorContainer.addView((View) indicator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Keeps the selection valid when the title count shrinks; with no titles it becomes 0.
        if (currentIndex >= count) {
            currentIndex = Math.max(0, count - 1);
        }
        applySelection(currentIndex);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null || titleContainer == null) {
            return;
        }
        // Bounds are only known after layout, so the indicator gets them here rather than in init.
        // The current title is also reselected and scrolled to, in case sizes changed.
        preparePositionData();
        if (indicator != null) {
            indicator.onPositionDataProvide(positionDataList);
            indicator.onPageSelected(currentIndex);
        }
        scrollToTitle(currentIndex, 0);
    }

    private void preparePositionData() {
        positionDataList.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View v = titleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.mLeft = v.getLeft();
            data.mTop = v.getTop();
            data.mRight = v.getRight();
            data.mBottom = v.getBottom();
            // Content bounds exclude the title's padding, for indicator modes that follow the
            // text.
            data.mContentLeft = v.getLeft() + v.getPaddingLeft();
            data.mContentTop = v.getTop() + v.getPaddingTop();
            data.mContentRight = v.getRight() - v.getPaddingRight();
            data.mContentBottom = v.getBottom() - v.getPaddingBottom();
            positionDataList.add(data);
        }
    }

    private void applySelection(int index) {
        if (titleContainer == null) {
            return;
        }
        int count = titleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) titleContainer.getChildAt(i);
            if (i == index) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
    }

    private void scrollToTitle(int index, float offset) {
        // Adjust mode has nothing to scroll, and before the first layout there are no bounds.
        if (scrollView == null || adjustMode || positionDataList.isEmpty()) {
            return;
        }
        int current = Math.min(Math.max(index, 0), positionDataList.size() - 1);
        PositionData data = positionDataList.get(current);
        // This is the scroll x that centres the title in this view, moved by offset toward the
        // next title's centre. With width 400, centres 500 and 620 and offset 0.5, the target is
        // 100 + 60 = 160.
        float target = data.horizontalCenter() - getWidth() / 2f;
        int next = Math.min(current + 1, positionDataList.size() - 1);
        target += (positionDataList.get(next).horizontalCenter() - data.horizontalCenter()) * offset;
        // Example once settled: with the next title at left 560 and width 120, needed is 220, so
        // the target moves from 100 to 220 and that title's middle sits at the right edge.
        if (previewAdjacentTitle && next != current && offset == 0) {
            // Keeps the next title at least partly in view.
            PositionData nextData = positionDataList.get(next);
            float needed = nextData.mLeft + nextData.width() / 2f - getWidth();
            target = Math.max(target, needed);
        }
        scrollView.smoothScrollTo((int) target, 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        // Offset 0 is skipped here; the settled position is scrolled to by onPageSelected and
        // onLayout.
        if (followTouch && positionOffset > 0) {
            scrollToTitle(position, positionOffset);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Stored so that rebuilds and later layouts keep the same selection.
        currentIndex = position;
        applySelection(position);
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
        scrollToTitle(position, 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onAttachToMagicIndicator() {
        // Views are rebuilt whenever the navigator is attached to a MagicIndicator.
        init();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        // The adapter's notification reaches the observer above, which rebuilds everything through
        // init.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
