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
import com.fendavik.makeover.makeupcore.widget.indicator.TabNavigator;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Keeps the top and bottom tab strips in step through one shared adapter and one results list. Tab
 * clicks are forwarded to the listener unless the indicator is locked.
 */
public class SkinTabIndicator {


    private OnTabSelectListener listener;
    private net.lucode.hackware.magicindicator.a_2 topHelper;
    private net.lucode.hackware.magicindicator.a_2 bottomHelper;
    /**
     * Owned copy: setResults replaces its contents, so the adapter always reads this list and
     * never the caller's.
     */
    private List<SkinReportResult> results = new ArrayList<>();
    /**
     * While true, tab clicks are ignored and the listener is not called. selectTab still moves
     * both strips.
     */
    private boolean locked;

    private net.lucode.hackware.magicindicator.buildins.commonnavigator.a.a_2 adapter;

    public interface OnTabSelectListener {
        void onTabClick(int position);
    }


    SkinTabIndicator(MagicIndicator mitop, MagicIndicator mibottom) {
        topHelper = new net.lucode.hackware.magicindicator.a_2(mitop);
        topHelper.a(300);
        bottomHelper = new net.lucode.hackware.magicindicator.a_2(mibottom);
        bottomHelper.a(300);
        mibottom.setBackgroundColor(Color.WHITE);

        // The adapter is created before either navigator is set up, so both strips get the same
        // instance and show the same titles.
        adapter = createAdapter();

        setupNavigator(mitop);
        setupNavigator(mibottom);
    }


    private net.lucode.hackware.magicindicator.buildins.commonnavigator.a.a_2 createAdapter() {
        net.lucode.hackware.magicindicator.buildins.commonnavigator.a.a_2 adapter = new net.lucode.hackware.magicindicator.buildins.commonnavigator.a.a_2() {

            @Override
            public int a() {
                // Reads the live list, so the count follows every setResults call.
                return results.size();
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.a.c_2 a(Context context) {
                ArrowPagerIndicator badgePagerTitleView = new ArrowPagerIndicator(context);
                badgePagerTitleView.setMode(3);
                badgePagerTitleView.setXOffset(com.renvozo.library.util.c.a_2.b(13.0F));

                badgePagerTitleView.setIndicatorColor(Color.BLACK);
                badgePagerTitleView.setIndicatorHeight(com.renvozo.library.util.c.a_2.a(3.0F));
                return badgePagerTitleView;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.a.d a(Context context, int index) {
                // Any index asked for here must be below results.size().
                final SkinReportResult result = results.get(index);
                final net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.a_2 titleView =
                        new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.a_2(context);
                // The listener captures index, so a click reports the tab's position in results as
                // it was when the view was built.
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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


            private void bindTitle(SkinReportResult result, net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.a_2 titleView, int index) {
                final TextView nview = (TextView) titleView.findViewById(R.id.tab_name_tv);
                nview.setText(result.getName());
                // One two-argument callback makes the title bold and the other sets it back to
                // normal. The four-argument callbacks do nothing.
                titleView.setOnPagerTitleChangeListener(new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.a_2.b_2() {
                    @Override
                    public void a(int i, int i1) {
                        nview.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }

                    @Override
                    public void b(int i, int i1) {
                        nview.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }

                    @Override
                    public void a(int i, int i1, float v, boolean b1) {

                    }

                    @Override
                    public void b(int i, int i1, float v, boolean b1) {

                    }
                });
            }
        };
        return adapter;
    }

    /**
     * Each strip gets its own navigator over the shared adapter. A full-width divider is pinned to
     * the strip's bottom.
     */
    private void setupNavigator(MagicIndicator mindicator) {
        TabNavigator navigator = new TabNavigator(mindicator.getContext());
        navigator.setFollowTouch(false);
        navigator.setPreviewAdjacentTitle(true);
        navigator.setAdapter(adapter);

        mindicator.setNavigator(navigator);
        int height = com.renvozo.library.util.c.a_2.b(1.0F);
        View  bottomView = new View(mindicator.getContext());
        bottomView.setBackgroundColor(mindicator.getContext().getResources().getColor(R.color.color_f8f8f8));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
        params.gravity = Gravity.BOTTOM;
        mindicator.addView(bottomView, params);
    }

    void selectTab(int pos) {
        // Out-of-range positions are ignored, and so is every position while results is empty.
        if (pos < 0 || pos > results.size() - 1) {
            return;
        }
        topHelper.a(pos, true);
        bottomHelper.a(pos, true);
    }


    public void setListener(OnTabSelectListener tl) {
        this.listener = tl;

    }

    public void setResults(List<SkinReportResult> results) {
        // Null leaves the current tabs unchanged; any other list fully replaces them.
        if (results == null) {
            return;
        }
        this.results.clear();
        this.results.addAll(results);
        if (adapter != null) {
            adapter.b();
        }

    }

    void setLocked(boolean locked) {
        this.locked = locked;
    }
}
