/*
 * Shows the AI facial analysis report. onCreate creates the presenter, wires the views in
 * initViews, then loadReport asks the presenter for the report. The presenter reads it from the
 * repository and calls back onFacialReportLoaded in the same call, where FacialReportView binds
 * it. Buttons open sharing, a new analysis through the camera with request code 5, or the detailed
 * makeup or skin report; each logs its analytics event first. When the new analysis returns
 * RESULT_OK, this screen passes RESULT_OK on to its own caller and closes.
 */
package com.fendavik.makeover.makeupassistant.report;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.fendavik.makeover.makeupassistant.R;
import com.fendavik.makeover.makeupassistant.analysis.AssistantStatistics;
import com.fendavik.makeover.makeupassistant.bean.result.FacialReportBean;
import com.fendavik.makeover.makeupassistant.camera.guide.AssistantCameraLauncher;
import com.fendavik.makeover.makeupassistant.share.AssistantAnalysisShareActivity;
import com.fendavik.makeover.makeupcore.activity.MTBaseActivity;
import com.fendavik.makeover.makeupcore.modular.bridge.AppModuleBridge;
import com.fendavik.makeover.makeupcore.webview.CommonWebViewExtra;
import com.fendavik.makeover.makeupcore.widget.ViewShadowHelper;
import com.renvozo.library.analytics.annotation.TeemoPage;
import com.renvozo.library.util.a.ResourceHelper;
import com.renvozo.library.util.c.DeviceHelper;

/**
 * 说明：AI面部报告
 */
@TeemoPage("airesult")
public class AssistantFacialReportActivity extends MTBaseActivity implements View.OnClickListener, ReportCallbacks.FacialReportCallback {

    private FacialReportPresenter presenter;
    private FacialReportView reportView;

    /**
     * Must run after initViews: the presenter calls back at once and the callback uses reportView.
     */
    private void loadReport() {
        presenter.loadReport();
    }

    private void initViews() {
        View root = findViewById(R.id.assistant_facial_report_ll);
        useImmersiveMode(root, false, true);
        findViewById(R.id.assistant_facial_report_back_iv).setOnClickListener(this);
        findViewById(R.id.assistant_facial_report_share_iv).setOnClickListener(this);
        findViewById(R.id.assistant_facial_report_analysis_again_iv).setOnClickListener(this);
        // The helper looks up all report widgets under this root and fills the account avatar and
        // name right away.
        reportView = new FacialReportView(this, findViewById(R.id.assistant_facial_report_root_ll));
        reportView.setExplainListener(new FacialReportView.ExplainListener() {
            @Override
            public void onExplainClick() {
                AnalyticsEvents.ReportEvents.logNounExplain();
                // The explain link logs its event, then opens the common web view activity on a
                // fixed skin-analysis page with a localized title.
                CommonWebViewExtra extra = new CommonWebViewExtra();
                extra.mUrl = "https://pro.example/makeup/face5/skin.html";
                extra.mTitle = ResourceHelper.getString(R.string.assistant_facial_report_skin_analysis);
                AppModuleBridge.startCommonWebViewActivity(AssistantFacialReportActivity.this, extra);
            }
        });
        findViewById(R.id.assistant_facial_report_makeup_rl).setOnClickListener(this);
        findViewById(R.id.assistant_facial_report_skin_rl).setOnClickListener(this);

        // The size arguments are given in dp and converted to pixels before being applied to the
        // bottom bar's shadow.
        ViewShadowHelper.applyShadow(findViewById(R.id.assistant_facial_report_bottom_rl), ResourceHelper
                        .getColor(R.color.transet), DeviceHelper.dpToPx(25f),
                ResourceHelper.getColor(R.color.black20), DeviceHelper.dpToPx(20f), 0,
                DeviceHelper.dpToPx(10f));
    }

    @Override
    public void onFacialReportLoaded(@Nullable FacialReportBean facialReport) {
        // With no report, the screen keeps only what the constructor already filled in, the
        // account avatar and name.
        if (facialReport == null) {
            return;
        }
        reportView.bindReport(facialReport);
    }

    @Override
    public void finish() {
        // The back event is logged on every finish, including the back button and the close after
        // a successful new analysis.
        super.finish();
        //统计AI分析结果页返回
        AnalyticsEvents.ReportEvents.logResultBack();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 5 is the request code passed to AssistantCameraLauncher.launch in onClick. Results for
        // other codes are ignored here.
        if (requestCode == 5) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            } else {
                // Any result other than RESULT_OK from the camera flow is recorded as a failure by
                // the user.
                AssistantStatistics.logFairFailedByUser();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // A click that comes within 300 ms of the previous one is ignored, which prevents double
        // launches.
        if (isFastClick(300L)) {
            return;
        }
        int id = view.getId();
        if (id == R.id.assistant_facial_report_back_iv) {
            finish();
        } else if (id == R.id.assistant_facial_report_share_iv) {
            AnalyticsEvents.ShareEvents.logShare(AssistantAnalysisShareActivity.EntranceEnum.FACIAL);
            AssistantAnalysisShareActivity.start(this, AssistantAnalysisShareActivity.EntranceEnum.FACIAL);
        } else if (id == R.id.assistant_facial_report_analysis_again_iv) {
            AnalyticsEvents.ReportEvents.logRestart(false);
            AssistantCameraLauncher.launch(this, 5);
        } else if (id == R.id.assistant_facial_report_makeup_rl) {
            AnalyticsEvents.ReportEvents.logMakeupResultClick();
            // The boolean is isSkinReport, so false opens the makeup report and true (below) opens
            // the skin report.
            ReportActivity.start(this, false);
        } else if (id == R.id.assistant_facial_report_skin_rl) {
            AnalyticsEvents.ReportEvents.logSkinResultClick();
            ReportActivity.start(this, true);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assistant_facial_report_activity);
        presenter = new FacialReportPresenter(this);
        initViews();
        loadReport();
    }
}
