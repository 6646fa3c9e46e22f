/*
 * Builds the makeup report page on top of ReportFragment, which calls loadData, hasData,
 * bindViews, initTabs and refreshData in that order. loadData copies the non-null parts of the
 * stored makeup report; bindViews fills the header with the report time and part count. initTabs
 * gives both tab strips one shared adapter, and a tab click goes through onPageSelected,
 * scrollToSection and updateSelectedResult. refreshData inflates one section per part, or only the
 * part at currentPosition in single mode, choosing the plan list layout in planAdapter. While the
 * page scrolls, the base class calls onPageSelected and updateSelectedResult to keep both strips
 * and the analytics event in step with the section on screen.
 */
package com.fendavik.makeover.makeupassistant.report.makeup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fendavik.makeover.makeupassistant.R;
import com.fendavik.makeover.makeupassistant.analysis.DateFormatUtils;
import com.fendavik.makeover.makeupassistant.bean.result.MakeupReportBean;
import com.fendavik.makeover.makeupassistant.bean.result.makeup.MakeupPartResult;
import com.fendavik.makeover.makeupassistant.data.AnalysisRepository;
import com.fendavik.makeover.makeupassistant.report.AnalyticsEvents;
import com.fendavik.makeover.makeupassistant.report.ReportFragment;
import com.fendavik.makeover.makeupassistant.report.adapter.BlusherPlanAdapter;
import com.fendavik.makeover.makeupassistant.report.adapter.EyeShadowPlanAdapter;
import com.fendavik.makeover.makeupassistant.report.adapter.EyelinerPlanAdapter;
import com.fendavik.makeover.makeupassistant.report.adapter.HighlightShadowPlanAdapter;
import com.fendavik.makeover.makeupassistant.report.adapter.LipPlanAdapter;
import com.fendavik.makeover.makeupassistant.report.adapter.NoAbcNoTitlePlanAdapter;
import com.fendavik.makeover.makeupassistant.report.adapter.NoAbcPlanAdapter;
import com.fendavik.makeover.makeupassistant.report.adapter.RecommendColorAdapter;
import com.fendavik.makeover.makeupassistant.report.adapter.SummaryOnlyPlanAdapter;
import com.fendavik.makeover.makeupcore.util.ListUtils;
import com.fendavik.makeover.makeupcore.widget.indicator.ArrowPagerIndicator;
import com.fendavik.makeover.makeupcore.widget.indicator.CommonNavigator;
import com.renvozo.library.analytics.Teemo;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Makeup report page: one section per face part with what was found, the recommended colours
 * and the makeup plans of that part.
 */
public class MakeupReportFragment extends ReportFragment {

    /**
     * Null when the repository has no makeup report, which makes hasData false and leaves the page
     * empty.
     */
    private MakeupReportBean reportBean;
    /**
     * Non-null parts of the report in report order; a tab index, a section index outside single
     * mode, and currentPosition all index this list.
     */
    private final List<MakeupPartResult> parts = new ArrayList<>();
    /**
     * Both helpers are created in initTabs; before that they are null, which onPageSelected
     * checks.
     */
    private FragmentContainerHelper topHelper;
    private FragmentContainerHelper bottomHelper;
    private CommonNavigatorAdapter tabAdapter;
    /**
     * The part last reported to analytics, so scrolling inside one section logs only once.
     */
    private MakeupPartResult selectedPart;

    public static MakeupReportFragment newInstance() {
        return new MakeupReportFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.makeup_report_header_layout;
    }

    @Override
    public void loadData() {
        reportBean = AnalysisRepository.getInstance().getMakeupReport();
        // Cleared first so that loading twice does not repeat parts.
        parts.clear();
        if (reportBean != null && reportBean.getMakeup_report() != null) {
            for (MakeupPartResult part : reportBean.getMakeup_report()) {
                if (part != null) {
                    parts.add(part);
                }
            }
        }
    }

    @Override
    protected boolean hasData() {
        // A report with no parts still counts as data: the header shows a count of 0 and
        // refreshData adds no sections.
        return reportBean != null;
    }

    @Override
    public void bindViews() {
        TextView timeView = (TextView) headerView.findViewById(R.id.makeup_report_data_tv);
        timeView.setText(DateFormatUtils.formatDateFromSeconds(reportBean.getTime()));
        TextView countView = (TextView) headerView.findViewById(R.id.makeup_report_part_count_tv);
        // The count uses parts after null entries are dropped, so it matches the number of tabs.
        countView.setText(getString(R.string.makeup_report_part_count, parts.size()));
    }

    @Override
    public void initTabs() {
        topHelper = new FragmentContainerHelper(topIndicator);
        topHelper.setDuration(300);
        // The bottom strip is the sticky copy shown over the page, given a white background so
        // content does not show through it.
        bottomHelper = new FragmentContainerHelper(bottomIndicator);
        bottomHelper.setDuration(300);
        bottomIndicator.setBackgroundColor(Color.WHITE);
        // One adapter serves both navigators, so the two strips always have the same titles and
        // count; each strip asks it for its own title views.
        tabAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return parts.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView titleView = new CommonPagerTitleView(context);
                titleView.setContentView(R.layout.report_tab_indicator_item);
                final TextView nameView = (TextView) titleView.findViewById(R.id.tab_name_tv);
                nameView.setText(parts.get(index).getName());
                // The selected tab's name turns bold and the others return to normal; the leave
                // and enter callbacks stay empty.
                titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int i, int count) {
                        nameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }

                    @Override
                    public void onDeselected(int i, int count) {
                        nameView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }

                    @Override
                    public void onLeave(int i, int count, float percent, boolean leftToRight) {
                    }

                    @Override
                    public void onEnter(int i, int count, float percent, boolean leftToRight) {
                    }
                });
                // A click first sets currentPosition and moves both strips, then scrolls the page
                // to the section, then logs the part; updateSelectedResult reads the
                // currentPosition set by onPageSelected, so that order matters.
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onPageSelected(index);
                        scrollToSection(index);
                        updateSelectedResult();
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                ArrowPagerIndicator indicator = new ArrowPagerIndicator(context);
                indicator.setMode(3);
                indicator.setXOffset(com.renvozo.library.util.c.DeviceHelper.dpToPx(13.0F));
                indicator.setIndicatorColor(Color.BLACK);
                indicator.setIndicatorHeight(com.renvozo.library.util.c.DeviceHelper.dpToPxFloat(3.0F));
                return indicator;
            }
        };
        setupNavigator(topIndicator);
        setupNavigator(bottomIndicator);
    }

    /**
     * Each strip gets its own CommonNavigator, since one navigator is attached to one
     * MagicIndicator.
     */
    private void setupNavigator(MagicIndicator indicator) {
        CommonNavigator navigator = new CommonNavigator(indicator.getContext());
        navigator.setFollowTouch(false);
        navigator.setPreviewAdjacentTitle(true);
        navigator.setAdapter(tabAdapter);
        indicator.setNavigator(navigator);
    }

    @Override
    public void refreshData() {
        // Old sections are dropped before any return, so an empty part list leaves the content
        // empty, and afterRefresh is then never called.
        contentView.removeAllViews();
        if (ListUtils.isEmpty(parts)) {
            return;
        }
        List<MakeupPartResult> shown = new ArrayList<>();
        // Single mode with a position inside the list shows that one part and selects its tab;
        // with position 2 of 5 parts there is one section and currentPosition becomes 2. A
        // position outside the list falls through and shows all parts.
        if (isSingleMode() && currentPosition >= 0 && currentPosition < parts.size()) {
            shown.add(parts.get(currentPosition));
            onPageSelected(currentPosition);
        } else {
            shown.addAll(parts);
        }
        LayoutInflater inflater = LayoutInflater.from(contentView.getContext());
        for (MakeupPartResult part : shown) {
            View section = inflater.inflate(R.layout.makeup_report_part_item, contentView, false);
            ((TextView) section.findViewById(R.id.makeup_report_part_name_tv)).setText(part.getName());
            ((TextView) section.findViewById(R.id.makeup_report_part_result_tv)).setText(part.getResult());
            ((TextView) section.findViewById(R.id.makeup_report_part_summary_tv)).setText(part.getSummary());

            RecyclerView colors = (RecyclerView) section.findViewById(R.id.makeup_report_part_colors_rv);
            // The colour list is hidden when the part has no recommended colours.
            if (ListUtils.isEmpty(part.getRecommend_colors())) {
                colors.setVisibility(View.GONE);
            } else {
                colors.setLayoutManager(new LinearLayoutManager(contentView.getContext(), LinearLayoutManager.HORIZONTAL, false));
                colors.setAdapter(new RecommendColorAdapter(part.getRecommend_colors()));
            }
            RecyclerView plans = (RecyclerView) section.findViewById(R.id.makeup_report_part_plans_rv);
            // The layout manager is set even when the plan list ends up hidden.
            plans.setLayoutManager(new LinearLayoutManager(contentView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            RecyclerView.Adapter adapter = planAdapter(part);
            if (adapter == null) {
                plans.setVisibility(View.GONE);
            } else {
                plans.setAdapter(adapter);
            }
            contentView.addView(section);
        }
        // Lets the base class recompute the sticky strip and the current section after the new
        // sections are laid out.
        afterRefresh();
    }

    /**
     * The plan list of the part, in the layout its kind uses; null when it has no plans.
     */
    private static RecyclerView.Adapter planAdapter(MakeupPartResult part) {
        // A null key becomes "" so the switches fall to their defaults instead of failing.
        String key = part.getKey() == null ? "" : part.getKey();
        // Eye shadow, eyeliner and lip use their own plan lists and return here, null when that
        // list is empty, even if common plans exist.
        switch (key) {
            case "eye_shadow":
                return ListUtils.isEmpty(part.getEye_shadow_plans()) ? null : new EyeShadowPlanAdapter(part.getEye_shadow_plans());
            case "eyeliner":
                return ListUtils.isEmpty(part.getEyeliner_plans()) ? null : new EyelinerPlanAdapter(part.getEyeliner_plans());
            case "lip":
                return ListUtils.isEmpty(part.getLip_plans()) ? null : new LipPlanAdapter(part.getLip_plans());
            default:
                break;
        }
        // Every other kind shares the common plans; with none, the plan list is hidden.
        if (ListUtils.isEmpty(part.getCommon_plans())) {
            return null;
        }
        // Example: key "blusher" gets BlusherPlanAdapter, while an unknown or missing key gets
        // SummaryOnlyPlanAdapter.
        switch (key) {
            case "eyebrow":
                return new NoAbcPlanAdapter(part.getCommon_plans());
            case "blusher":
                return new BlusherPlanAdapter(part.getCommon_plans());
            case "highlight_shadow":
                return new HighlightShadowPlanAdapter(part.getCommon_plans());
            case "face":
                return new NoAbcNoTitlePlanAdapter(part.getCommon_plans());
            default:
                return new SummaryOnlyPlanAdapter(part.getCommon_plans());
        }
    }

    @Override
    public void updateSelectedResult() {
        // Out of range, as with an empty part list, nothing is logged.
        if (currentPosition < 0 || currentPosition >= parts.size()) {
            return;
        }
        MakeupPartResult part = parts.get(currentPosition);
        // Parts are compared by reference, so the event fires only when the current part changes.
        if (part != selectedPart) {
            selectedPart = part;
            AnalyticsEvents.ReportEvents.logMakeupMenuClick(part.getName());
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Positions outside the part list are ignored and leave currentPosition as it was.
        if (position < 0 || position >= parts.size()) {
            return;
        }
        currentPosition = position;
        // Both helpers are set together in initTabs, so checking one covers the other; the check
        // guards calls made before initTabs.
        if (topHelper != null) {
            topHelper.handlePageSelected(position, true);
            bottomHelper.handlePageSelected(position, true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Page tracking starts here and stops in onStop under the same page name.
        Teemo.trackPageStart("ai_makeupresult");
    }

    @Override
    public void onStop() {
        super.onStop();
        Teemo.trackPageStop("ai_makeupresult");
    }
}
