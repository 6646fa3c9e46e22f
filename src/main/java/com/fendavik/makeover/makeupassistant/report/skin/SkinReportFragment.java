/*
 * Shows the skin analysis report: a header with the report date, a preview of the original front
 * photo, level tags for five skin problems and three summary values, plus two linked tab strips
 * listing each skin result. loadData pulls the report bean from the AnalysisRepository singleton
 * and hasData checks it. bindViews, initTabs, refreshData and updateSelectedResult dereference
 * reportBean without a null check, so they must run after loadData has set it. Tab clicks and page
 * changes update currentPosition, the indicator and the StartupPresenter, and log the selected
 * result name.
 */
package com.fendavik.makeover.makeupassistant.report.skin;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendavik.makeover.makeupassistant.R;
import com.fendavik.makeover.makeupassistant.analysis.AssistantPaths;
import com.fendavik.makeover.makeupassistant.analysis.DateFormatUtils;
import com.fendavik.makeover.makeupassistant.bean.ReportExtendBean;
import com.fendavik.makeover.makeupassistant.bean.result.AssistantAnalysisResult;
import com.fendavik.makeover.makeupassistant.bean.result.SkinReportBean;
import com.fendavik.makeover.makeupassistant.bean.result.makeup.SkinPartResult;
import com.fendavik.makeover.makeupassistant.bean.result.skin.SkinPartEnum;
import com.fendavik.makeover.makeupassistant.bean.result.skin.SkinReportResult;
import com.fendavik.makeover.makeupassistant.data.AnalysisRepository;
import com.fendavik.makeover.makeupassistant.report.AnalyticsEvents;
import com.fendavik.makeover.makeupassistant.report.ReportFragment;
import com.fendavik.makeover.makeupassistant.report.facedefect.FaceDefectActivity;
import com.fendavik.makeover.makeupassistant.report.skin.widget.SkinResultView;
import com.fendavik.makeover.makeupcore.glide.GlideImageLoader;
import com.fendavik.makeover.makeupcore.glide.GlideOptions;
import com.fendavik.makeover.makeupcore.util.ListUtils;
import com.renvozo.library.analytics.Teemo;
import com.renvozo.library.application.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class SkinReportFragment extends ReportFragment {

    /**
     * Stores the starting position under the "position" argument key. The no-argument variant sets
     * no arguments.
     */
    public static SkinReportFragment newInstance(int position) {
        SkinReportFragment fragment = new SkinReportFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }


    public static SkinReportFragment newInstance() {
        return new SkinReportFragment();
    }

    /**
     * Negative positions are ignored. Otherwise currentPosition is updated and both tab strips
     * move, without notifying the presenter.
     */
    @Override
    public void onPageSelected(int position) {
        if (position < 0) {
            return;
        }
        this.currentPosition = position;

        if (tabIndicator != null) {
            tabIndicator.selectTab(position);
        }
    }

    private SkinTabIndicator tabIndicator;
    private SkinReportBean reportBean;
    private StartupPresenter presenter;
    /**
     * Last result logged to analytics. updateSelectedResult compares it by reference so the same
     * result is not logged twice in a row.
     */
    private SkinReportResult selectedResult;

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        // The presenter wraps the inherited contentView and receives tab selections, mode,
        // position and filtered results from this fragment.
        presenter = new StartupPresenter(contentView);
    }

    @Override
    public void bindViews() {
        TextView timeview = (TextView) headerView.findViewById(R.id.skin_report_data_tv);
        // The report time is passed to the formatter as seconds.
        timeview.setText(DateFormatUtils.formatDateFromSeconds(reportBean.getTime()));
        headerView.findViewById(R.id.skin_report_ori_tv).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AnalyticsEvents.ReportEvents.logCheckYt();
                        FaceDefectActivity.start(getActivity());
                    }
                }
        );

        //result view
        resultView = (SkinResultView) headerView.findViewById(R.id.skin_report_face_v);

        AnalysisRepository repository = AnalysisRepository.getInstance();
        resultView.setData(repository);

        // This is the same view that gets the click listener above, so hiding it also removes the
        // entry to the face defect screen.
        ImageView originalImageView = (ImageView) headerView.findViewById(R.id.skin_report_ori_civ);
        TextView originalTextView = (TextView) headerView.findViewById(R.id.skin_report_ori_tv);

        // The original-photo entry is shown only when the front path, back path and data path all
        // pass FileHelper.exists. If repository is null, the visibility is left untouched.
        boolean hasOriginal = false;
        //校验数据
        if (repository != null) {
            AssistantAnalysisResult result = repository.getAnalysisResult();
            if (result != null) {
                ReportExtendBean extendBean = result.getExtend_data();
                if (extendBean != null) {
                    // The front, back and data names from the extend data are resolved to full
                    // paths, but only the front picture is displayed.
                    String backPath = AssistantPaths.pictureFilePath(extendBean.getBack());
                    String frontPicturePath = AssistantPaths.pictureFilePath(extendBean.getFront());
                    // The image loads whenever the front path is non-empty, even if the file
                    // checks below then hide the view.
                    if (!TextUtils.isEmpty(frontPicturePath)) {
                        GlideImageLoader
                                .with(originalImageView)
                                .load(frontPicturePath,
                                        GlideOptions.defaultOptions());
                    }

                    String dataPath = AssistantPaths.dataFilePath(extendBean.getData());
                    hasOriginal = com.renvozo.library.util.d.FileHelper.exists(frontPicturePath)
                            && com.renvozo.library.util.d.FileHelper.exists(backPath)
                            && com.renvozo.library.util.d.FileHelper.exists(dataPath);
                }
            }

            originalImageView.setVisibility(hasOriginal ? View.VISIBLE : View.GONE);
            originalTextView.setVisibility(hasOriginal ? View.VISIBLE : View.GONE);
        }

        TextView acneTextView = (TextView) headerView.findViewById(R.id.skin_report_acne_tag_tv);
        // Each tag is looked up by its SkinPartEnum key, and a missing result hides the tag.
        bindTag(acneTextView, reportBean.getSkinReportResultByKey(SkinPartEnum.ACNE));

        TextView spotTextView = (TextView) headerView.findViewById(R.id.skin_report_spot_tag_tv);
        bindTag(spotTextView, reportBean.getSkinReportResultByKey(SkinPartEnum.SPOT));

        TextView blackheadTextView = (TextView) headerView.findViewById(R.id.skin_report_blackhead_tag_tv);
        bindTag(blackheadTextView, reportBean.getSkinReportResultByKey(SkinPartEnum.BLACKHEAD));

        TextView darkcircleTextView = (TextView) headerView.findViewById(R.id.skin_report_dark_circle_tag_tv);
        bindTag(darkcircleTextView, reportBean.getSkinReportResultByKey(SkinPartEnum.DARK_CIRCLE));


        TextView wrinkleTextView = (TextView) headerView.findViewById(R.id.skin_report_wrinkle_tag_tv);
        bindTag(wrinkleTextView, reportBean.getSkinReportResultByKey(SkinPartEnum.WRINKLE));

        //label
        TextView fvTextView = (TextView) headerView.findViewById(R.id.skin_report_result_value_fz);
        TextView fsTextView = (TextView) headerView.findViewById(R.id.skin_report_result_value_fs);
        TextView flTextView = (TextView) headerView.findViewById(R.id.skin_report_result_value_fl);
        // The three values are set only when a part result exists; otherwise the layout's own text
        // stays.
        SkinPartResult partResult = reportBean.getSkinPartResult();
        if (partResult != null) {
            fvTextView.setText(partResult.getSkin_quality());
            fsTextView.setText(partResult.getSkin_color());
            flTextView.setText(partResult.getSkin_age());
        }
    }

    /**
     * Level 0 hides the tag. Level 1 uses the _l_ shape, level 2 the _m_ shape, and any other
     * level, including negatives or values above 2, uses the _h_ shape. The text is the level
     * string joined directly to the name, with no separator. For example, level 3 shows the _h_
     * shape at the left of that text.
     */
    private void bindTag(TextView textView, SkinReportResult skinReportResult) {
        if (skinReportResult == null) {
            textView.setVisibility(View.GONE);
            return;
        }
        int level = skinReportResult.getLevel();
        if (level == 0) {
            textView.setVisibility(View.GONE);
            return;
        }
        textView.setVisibility(View.VISIBLE);
        textView.setText(skinReportResult.getLevel_string() + skinReportResult.getName());
        Drawable drawable = null;
        if (level == 1) {
            drawable = BaseApplication.getApplication().getResources().getDrawable(R.drawable.skin_report_tag_level_l_shape);
        } else if (level == 2) {
            drawable = BaseApplication.getApplication().getResources().getDrawable(R.drawable.skin_report_tag_level_m_shape);
        } else {
            drawable = BaseApplication.getApplication().getResources().getDrawable(R.drawable.skin_report_tag_level_h_shape);
        }
        // setCompoundDrawables draws nothing unless bounds are set, so the drawable is sized to
        // its minimum dimensions first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public void initTabs() {
        // In single mode the indicator is locked, so title clicks never reach the listener below.
        tabIndicator = new SkinTabIndicator(topIndicator, bottomIndicator);
        tabIndicator.setLocked(isSingleMode());
        tabIndicator.setListener(new SkinTabIndicator.OnTabSelectListener() {
            @Override
            public void onTabClick(int position) {
                // Position, indicator and presenter are updated before the list is checked, so
                // they change even when the result lookup below returns early.
                currentPosition = position;

                tabIndicator.selectTab(position);
                if (presenter != null) {
                    presenter.onTabSelected(position);
                }


                List<SkinReportResult> skinReportResultList = reportBean.getSkin_report();
                if (ListUtils.isEmpty(skinReportResultList)) {
                    return;
                }
                if (position < 0 || position > skinReportResultList.size()) {
                    return;
                }
                SkinReportResult result = skinReportResultList.get(position);
                if (result == null) {
                    return;
                }
                selectedResult = result;

                //数据上报
                AnalyticsEvents.ReportEvents.logSkinMenuClick(result.getName());
            }
        });
        // Results are handed over after the listener is set, and the shared adapter then rebuilds
        // the titles of both strips.
        tabIndicator.setResults(reportBean.getSkin_report());
    }

    @Override
    public void refreshData() {
        // In single mode only the result at currentPosition is passed to the presenter, and the
        // strips move to it; otherwise every result is passed. In single mode currentPosition must
        // be a valid index, because get is called without a range check.
        List<SkinReportResult> datas = reportBean.getSkin_report();
        if (ListUtils.isEmpty(datas)) {
            return;
        }
        List<SkinReportResult> filters = new ArrayList<>();
        if (isSingleMode()) {
            filters.add(datas.get(currentPosition));
            presenter.setSingleMode(isSingleMode());
            onPageSelected(currentPosition);

            presenter.setCurrentPosition(currentPosition);
        } else {
            filters.addAll(datas);
        }
        presenter.setResults(filters);
        // Runs after the presenter has received the filtered list.
        afterRefresh();
    }



    @Override
    public int getLayoutId() {
        return R.layout.skin_report_header_layout;
    }


    @Override
    public void loadData() {
        // The report may be null, and hasData reports that state.
        reportBean = AnalysisRepository.getInstance().getSkinReport();
    }

    @Override
    protected boolean hasData() {
        return reportBean != null;
    }

    /**
     * Logs the result name only when the result at currentPosition is a different object from the
     * last one logged, so repeated calls at the same position log once.
     */
    @Override
    public void updateSelectedResult() {
        List<SkinReportResult> skinReportResultList = reportBean.getSkin_report();
        if (ListUtils.isEmpty(skinReportResultList)) {
            return;
        }
        if (currentPosition < 0 || currentPosition > skinReportResultList.size()) {
            return;
        }
        SkinReportResult result = skinReportResultList.get(currentPosition);
        if (result == null) {
            return;
        }
        if (selectedResult != result) {
            selectedResult = result;
            //数据上报
            AnalyticsEvents.ReportEvents.logSkinMenuClick(result.getName());
        }
    }


    private SkinResultView resultView;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // resultView is assigned in bindViews, which does not run without a report.
        if (resultView != null) {
            resultView.release();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The same page key is used in onStart and onStop so the analytics tracker can pair the
        // start and stop events.
        Teemo.trackPageStart("ai_skinresult");
    }

    @Override
    public void onStop() {
        super.onStop();
        Teemo.trackPageStop("ai_skinresult");
    }
}
