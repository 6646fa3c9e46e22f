/*
 * Drives two MagicIndicator tab strips from one shared adapter over a list of skin results, so
 * both strips show the same titles and move together. setResults copies the list and refreshes the
 * adapter. selectTab forwards a valid index to both FragmentContainerHelpers with a 300 ms
 * animation. A title click reaches OnTabSelectListener only while the indicator is not locked. The
 * selected title turns bold, and deselected titles return to normal weight.
 */
package com.fendavik.makeover.makeupassistant.report.skin;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fendavik.makeover.makeupassistant.R;
import com.fendavik.makeover.makeupassistant.bean.result.skin.SkinReportResult;
import com.fendavik.makeover.makeupcore.widget.indicator.ArrowPagerIndicator;
import com.fendavik.makeover.makeupcore.widget.indicator.CommonNavigator;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class SkinTabIndicator {


    private OnTabSelectListener listener;
    private FragmentContainerHelper topHelper;
    private FragmentContainerHelper bottomHelper;
    /**
     * Cleared and refilled in place by setResults and never null, so getCount and getTitleView
     * always read the current contents.
     */
    private List<SkinReportResult> results = new ArrayList<>();
    /**
     * When true, title clicks are swallowed; selectTab still moves the strips.
     */
    private boolean locked;

    /**
     * One adapter instance is attached to both navigators, so a single notifyDataSetChanged
     * refreshes both strips.
     */
    private CommonNavigatorAdapter adapter;

    public interface OnTabSelectListener {
        void onTabClick(int position);
    }


    /**
     * The adapter must exist before setupNavigator runs, because it attaches that adapter to each
     * strip. Only the bottom strip gets a white background.
     */
    SkinTabIndicator(MagicIndicator mitop, MagicIndicator mibottom) {
        topHelper = new FragmentContainerHelper(mitop);
        topHelper.setDuration(300);
        bottomHelper = new FragmentContainerHelper(mibottom);
        bottomHelper.setDuration(300);
        mibottom.setBackgroundColor(Color.WHITE);

        adapter = createAdapter();

        setupNavigator(mitop);
        setupNavigator(mibottom);
    }


    private CommonNavigatorAdapter createAdapter() {
        CommonNavigatorAdapter adapter = new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return results.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                ArrowPagerIndicator badgePagerTitleView = new ArrowPagerIndicator(context);
                // Mode 3 is passed through as given. The 13 dp offset and 3 dp height are
                // converted to device pixels.
                badgePagerTitleView.setMode(3);
                badgePagerTitleView.setXOffset(com.renvozo.library.util.c.DeviceHelper.dpToPx(13.0F));

                badgePagerTitleView.setIndicatorColor(Color.BLACK);
                badgePagerTitleView.setIndicatorHeight(com.renvozo.library.util.c.DeviceHelper.dpToPxFloat(3.0F));
                return badgePagerTitleView;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                // The click listener captures index, so each title reports its own position.
                final SkinReportResult result = results.get(index);
                final CommonPagerTitleView titleView =
                        new CommonPagerTitleView(context);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Lock is checked at click time, so setLocked also affects titles that
                        // were already built.
                        if (locked) {
                            return;
                        }
                        if (listener != null) {
                            listener.onTabClick(index);
                        }
                    }
                });
                titleView.setContentView(R.layout.report_tab_indicator_item);
                bindTitle(result, titleView, index);
                return titleView;
            }


            private void bindTitle(SkinReportResult result, CommonPagerTitleView titleView, int index) {
                final TextView nview = (TextView) titleView.findViewById(R.id.tab_name_tv);
                nview.setText(result.getName());
                // Bold and normal weight follow the navigator's select and deselect callbacks. The
                // enter and leave callbacks for swipe progress do nothing.
                titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int i, int i1) {
                        nview.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }

                    @Override
                    public void onDeselected(int i, int i1) {
                        nview.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }

                    @Override
                    public void onLeave(int i, int i1, float v, boolean b1) {

                    }

                    @Override
                    public void onEnter(int i, int i1, float v, boolean b1) {

                    }
                });
            }
        };
        return adapter;
    }

    private void setupNavigator(MagicIndicator mindicator) {
        CommonNavigator navigator = new CommonNavigator(mindicator.getContext());
        navigator.setFollowTouch(false);
        navigator.setPreviewAdjacentTitle(true);
        navigator.setAdapter(adapter);

        mindicator.setNavigator(navigator);
        // A 1 dp divider view is added along the bottom of each strip after its navigator is set.
        int height = com.renvozo.library.util.c.DeviceHelper.dpToPx(1.0F);
        View  bottomView = new View(mindicator.getContext());
        bottomView.setBackgroundColor(mindicator.getContext().getResources().getColor(R.color.color_f8f8f8));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
        params.gravity = Gravity.BOTTOM;
        mindicator.addView(bottomView, params);
    }

    /**
     * Valid range is 0 to size - 1. For example, with 5 results a position of 5 is ignored and 4
     * animates both strips.
     */
    void selectTab(int pos) {
        if (pos < 0 || pos > results.size() - 1) {
            return;
        }
        topHelper.handlePageSelected(pos, true);
        bottomHelper.handlePageSelected(pos, true);
    }


    public void setListener(OnTabSelectListener tl) {
        this.listener = tl;

    }

    /**
     * A null list leaves the current titles, and an empty list clears them. Contents are copied,
     * so later changes to the caller's list are not seen until the next call.
     */
    public void setResults(List<SkinReportResult> results) {
        if (results == null) {
            return;
        }
        this.results.clear();
        this.results.addAll(results);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    void setLocked(boolean locked) {
        this.locked = locked;
    }
}
