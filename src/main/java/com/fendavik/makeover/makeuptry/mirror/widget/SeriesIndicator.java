/*
 * Drives a MagicIndicator tab row of brand categories. setCategories copies the list and picks the
 * starting tab without telling the listener. A tap on a title goes through select(), which moves
 * the highlight with animation and then reports the category to the OnSeriesClickListener. The
 * adapter reads the shared categories list each time it builds titles, and currentIndex tracks the
 * highlighted tab.
 */
package com.fendavik.makeover.makeuptry.mirror.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;

import com.fendavik.makeover.makeupcore.bean.BrandCategory;
import com.fendavik.makeover.makeupcore.widget.indicator.ArrowPagerIndicator;
import com.fendavik.makeover.makeupcore.widget.indicator.CommonNavigator;
import com.fendavik.makeover.makeupcore.widget.indicator.MagicPagerTitleView;
import com.fendavik.makeover.makeuptry.R;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.device.DeviceUtils;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * The series (product categories) of a brand on the try-on camera, one tab a series. A tap
 * selects the series and reports it.
 */
public class SeriesIndicator {

    public interface OnSeriesClickListener {
        void onSeriesClick(BrandCategory category);
    }

    /**
     * Moves the highlight of the indicator it wraps; handlePageSelected is called on it directly,
     * with no ViewPager involved.
     */
    private final FragmentContainerHelper indicatorHelper;
    private final List<BrandCategory> categories = new ArrayList<>();
    private final SeriesAdapter adapter = new SeriesAdapter();
    private OnSeriesClickListener seriesClickListener;
    /**
     * Index into categories of the highlighted tab; -1 before any categories are set and whenever
     * the list is empty.
     */
    private int currentIndex = -1;

    public SeriesIndicator(@NonNull MagicIndicator magicIndicator) {
        indicatorHelper = new FragmentContainerHelper(magicIndicator);
        CommonNavigator navigator = new CommonNavigator(BaseApplication.getApplication());
        // Titles keep their own width and the row scrolls, instead of the titles being stretched
        // to share the indicator's width.
        navigator.setFollowTouch(false);
        navigator.setAdjustMode(false);
        navigator.setAdapter(adapter);
        magicIndicator.setNavigator(navigator);
    }

    public void setOnSeriesClickListener(OnSeriesClickListener listener) {
        this.seriesClickListener = listener;
    }

    /**
     * Shows the series and selects the one with the given category id, or the first.
     */
    public void setCategories(List<BrandCategory> list, int categoryId) {
        categories.clear();
        if (list != null) {
            categories.addAll(list);
        }
        // Falls back to the first tab when no category has the id; e.g. ids 3, 7, 9 with
        // categoryId 7 give index 1, and with categoryId 5 give index 0.
        currentIndex = categories.isEmpty() ? -1 : 0;
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getCategory_id() == categoryId) {
                currentIndex = i;
                break;
            }
        }
        // The titles are rebuilt for the new list before the helper is told to select, so the
        // highlight lands on a title of this list; the click listener is not called from here.
        adapter.notifyDataSetChanged();
        if (currentIndex != -1) {
            // false skips the scroll animation for this initial selection.
            indicatorHelper.handlePageSelected(currentIndex, false);
        }
    }

    @Nullable
    public BrandCategory getCurrentCategory() {
        if (currentIndex < 0 || currentIndex >= categories.size()) {
            return null;
        }
        return categories.get(currentIndex);
    }

    private void select(int index) {
        // Ignores an index outside the current list, so the listener never gets a category that is
        // not shown.
        if (index < 0 || index >= categories.size()) {
            return;
        }
        currentIndex = index;
        // Animated, unlike the selection made in setCategories.
        indicatorHelper.handlePageSelected(index, true);
        if (seriesClickListener != null) {
            seriesClickListener.onSeriesClick(categories.get(index));
        }
    }

    private class SeriesAdapter extends CommonNavigatorAdapter {

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            // index is captured by the click listener below, so each title selects its own
            // position.
            MagicPagerTitleView titleView = new MagicPagerTitleView(context);
            int horizontalPadding = DeviceUtils.dip2px(12.0f);
            titleView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
            titleView.setText(categories.get(index).getName());
            titleView.setNormalColor(ContextCompat.getColor(BaseApplication.getApplication(), R.color.white40));
            titleView.setSelectedColor(Color.WHITE);
            // Size in pixels from a dp value, so the user's font scale does not change it.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.dip2px(14.0f));
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            return titleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            ArrowPagerIndicator indicator = new ArrowPagerIndicator(context);
            indicator.setMode(ArrowPagerIndicator.MODE_CONTENT_OFFSET);
            indicator.setIndicatorHeight(DeviceUtils.dip2fpx(2.0f));
            indicator.setIndicatorDrawable(context.getResources().getDrawable(R.drawable.try_makeup_product_type_arrow_shape));
            return indicator;
        }
    }
}
