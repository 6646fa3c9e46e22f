/*
 * Turns a MagicIndicator into a scrollable strip of text tabs with an arrow under the selected
 * tab. The constructor builds a navigator backed by TitleAdapter, and TitleAdapter reads the
 * shared titles list for both the tab count and each tab's text. setTitles refills that list and
 * notifies the adapter, so setTitles must run before any tabs appear. Tapping a tab moves the
 * indicator with animation through FragmentContainerHelper and then reports the index to the
 * listener. deselectTab moves the indicator without calling the listener.
 */
package com.fendavik.makeover.makeuptry.mirror.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;

import com.fendavik.makeover.makeupcore.util.ListUtils;
import com.fendavik.makeover.makeupcore.widget.indicator.ArrowPagerIndicator;
import com.fendavik.makeover.makeupcore.widget.indicator.MagicPagerTitleView;
import com.fendavik.makeover.makeupcore.widget.indicator.CommonNavigator;
import com.fendavik.makeover.makeuptry.R;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.device.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class MakeupTabIndicator {

    /**
     * Built from the same MagicIndicator the navigator is attached to, so handlePageSelected on
     * this helper drives that indicator's selection.
     */
    private FragmentContainerHelper indicatorHelper;
    /**
     * The adapter reads this list directly, so it is only cleared and refilled, never replaced
     * with another instance.
     */
    private List<String> titles = new ArrayList<>();
    private TitleAdapter titleAdapter;
    private OnTabClickListener tabClickListener;

    public MakeupTabIndicator(@NonNull final MagicIndicator magicIndicator) {
        indicatorHelper = new FragmentContainerHelper(magicIndicator);
        CommonNavigator commonNavigator = new CommonNavigator(BaseApplication.getApplication());
        commonNavigator.setFollowTouch(false);
        commonNavigator.setPreviewAdjacentTitle(true);
        commonNavigator.setAdjustMode(false);
        // The adapter is kept in a field because setTitles must call notifyDataSetChanged on this
        // same instance.
        titleAdapter = new TitleAdapter();
        commonNavigator.setAdapter(titleAdapter);
        magicIndicator.setNavigator(commonNavigator);
    }

    private class TitleAdapter extends CommonNavigatorAdapter {

        @Override
        public int getCount() {
            // Zero until setTitles is given a non-empty list, so the strip starts with no tabs.
            return titles.size();
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            ArrowPagerIndicator indicator = new ArrowPagerIndicator(context);
            indicator.setMode(3);
            indicator.setIndicatorHeight(DeviceUtils.dip2fpx(2.0f));
            indicator.setXOffset(-DeviceUtils.dip2px(2.0f));
            // Uses the title count at the moment the navigator asks for an indicator, not a value
            // fixed at construction.
            indicator.setAdjacentGap(titles.size());
            indicator.setIndicatorDrawable(context.getResources().getDrawable(R.drawable.try_makeup_product_type_arrow_shape));
            return indicator;
        }

        @Override
        public IPagerTitleView getTitleView(final Context context, final int index) {
            return createTitleView(context, index);
        }

        @NonNull
        private MagicPagerTitleView createTitleView(Context context, final int index) {
            // The selected title is drawn bold with the stronger stroke colour and the deselected
            // one plain with the weaker stroke; the text colours set below handle the white or
            // dimmed text.
            MagicPagerTitleView titleView = new MagicPagerTitleView(context) {
                @Override
                public void onSelected(int index, int totalCount) {
                    super.onSelected(index, totalCount);
                    setFakeBoldText(true);
                    setStrokeColor(ContextCompat.getColor(BaseApplication.getApplication(), R.color.color_3e3f42_60));
                }

                @Override
                public void onDeselected(int index, int totalCount) {
                    super.onDeselected(index, totalCount);
                    setFakeBoldText(false);
                    setStrokeColor(ContextCompat.getColor(BaseApplication.getApplication(), R.color.color_3e3f42_40));
                }
            };
            int horizontalPadding = DeviceUtils.dip2px(15.0f);
            // The size is converted to pixels here and applied with COMPLEX_UNIT_PX, so the system
            // font scale does not enlarge it the way an sp size would.
            int textSize = DeviceUtils.dip2px(14.0f);
            titleView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
            // index comes from the adapter, so it is always within titles at the time the view is
            // built.
            titleView.setText(titles.get(index));
            titleView.setNormalColor(ContextCompat.getColor(BaseApplication.getApplication(), R.color.white40));
            titleView.setSelectedColor(Color.WHITE);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            titleView.setStrokeWidth(1.0f);
            titleView.setShowStroke(true);

            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // index is the value captured when this view was built.
                    notifyTabSelected(index);
                }
            });
            return titleView;
        }
    }

    private void notifyTabSelected(int index) {
        // -1 means no tab and is dropped without moving the indicator or calling the listener.
        if (index != -1) {
            // The indicator moves first, with smooth animation, so it has already switched by the
            // time the listener runs.
            indicatorHelper.handlePageSelected(index, true);
            if (tabClickListener != null) {
                tabClickListener.onTabClicked(index);
            }
        }
    }

    // Moves the indicator to the given tab without a smooth transition.
    public void deselectTab(int index) {
        if (index != -1) {
            // Unlike a tap, this does not call onTabClicked, so syncing the strip from outside
            // fires no click callback.
            indicatorHelper.handlePageSelected(index, false);
        }
    }

    public void setTabClickListener(OnTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    public void setTitles(List<String> titleList) {
        // A null or empty list is ignored and the old titles stay, so setTitles cannot empty the
        // strip.
        if (ListUtils.isEmpty(titleList)) {
            return;
        }
        titles.clear();
        titles.addAll(titleList);
        titleAdapter.notifyDataSetChanged();
    }

    public interface OnTabClickListener {
        void onTabClicked(int index);
    }
}
