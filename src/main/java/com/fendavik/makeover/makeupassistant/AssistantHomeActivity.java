/*
 * Runs the assistant chat and drives the analysis through FacialAnalysisPresenter. onCreate builds
 * the message list and calls handleStep(0). A start tap, or the "facialanalysis" entrance on a
 * fresh start, opens the camera. An OK result from the camera or the report screen sets analysing
 * and calls handleStep(1), then startAnalysis. The presenter answers through the four view
 * callbacks: progress of 100 or more runs step 3 and showReport, and a negative value only resets
 * the screen. The analysing flag is shared by these paths: it blocks a second camera launch and
 * decides whether leaving by back is logged.
 */
package com.fendavik.makeover.makeupassistant;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fendavik.makeover.makeupassistant.analysis.AssistantPrefs;
import com.fendavik.makeover.makeupassistant.analysis.AssistantStatistics;
import com.fendavik.makeover.makeupassistant.bean.AssistantMessage;
import com.fendavik.makeover.makeupassistant.bean.result.AssistantAnalysisResult;
import com.fendavik.makeover.makeupassistant.camera.guide.AssistantCameraLauncher;
import com.fendavik.makeover.makeupassistant.data.AnalysisRepository;
import com.fendavik.makeover.makeupassistant.report.AnalyticsEvents;
import com.fendavik.makeover.makeupassistant.report.AssistantFacialReportActivity;
import com.fendavik.makeover.makeupcore.activity.MTBaseActivity;
import com.renvozo.library.util.a.ResourceHelper;

/**
 * The assistant home: a chat in which the assistant greets, starts the facial and skin analysis,
 * reports its progress and hands out the report and the recommended products.
 */
public class AssistantHomeActivity extends MTBaseActivity implements AssistantContract.AssistantView,
        View.OnClickListener, AssistantMessageAdapter.Listener {

    /**
     * Intent extra keys written by start and read back in onCreate; a missing id reads as -1.
     */
    private static final String EXTRA_MODE_NAME = "mode_name";
    private static final String EXTRA_MODE_ID = "mode_id";
    /** Entrance name of the link that starts the analysis at once. */
    private static final String MODE_FACIAL_ANALYSIS = "facialanalysis";

    /**
     * Request codes for startActivityForResult; onActivityResult ignores every other code and
     * treats an OK from either of these two the same way.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_REPORT = 2;

    /**
     * Created and enabled in onCreate; cleared, disabled and released in onDestroy.
     */
    private FacialAnalysisPresenter presenter;
    private AssistantMessageAdapter adapter;
    private RecyclerView messageList;
    private TextView progressView;
    private View startView;
    /**
     * True from an OK camera or report result until updateProgress gets a negative value or one of
     * 100 or more; while true, startAnalysis returns at once.
     */
    private boolean analysing;

    public static void start(Activity activity, String modeName, int modeId) {
        // A null or finishing caller sends no intent.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent(activity, AssistantHomeActivity.class);
        intent.putExtra(EXTRA_MODE_NAME, modeName);
        intent.putExtra(EXTRA_MODE_ID, modeId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assistant_home_activity);
        useImmersiveMode(findViewById(R.id.assistant_home_titlebar_rl));
        findViewById(R.id.assistant_home_back_iv).setOnClickListener(this);
        findViewById(R.id.assistant_home_report_tv).setOnClickListener(this);
        findViewById(R.id.assistant_home_products_tv).setOnClickListener(this);
        startView = findViewById(R.id.assistant_home_start_tv);
        startView.setOnClickListener(this);
        progressView = (TextView) findViewById(R.id.assistant_home_progress_tv);

        messageList = (RecyclerView) findViewById(R.id.assistant_home_messages_rv);
        messageList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AssistantMessageAdapter(this);
        messageList.setAdapter(adapter);

        String modeName = getIntent().getStringExtra(EXTRA_MODE_NAME);
        // A missing entrance name is logged as an empty string and a missing id as -1.
        AssistantStatistics.logMzgjEntry(modeName == null ? "" : modeName, getIntent().getIntExtra(EXTRA_MODE_ID, -1));
        AssistantPrefs.setExperienceAiAssistant(true);

        presenter = new FacialAnalysisPresenter(this);
        // The presenter is enabled before the first step is handled; onDestroy disables it again
        // before release.
        presenter.setEnabled(true);
        presenter.handleStep(0);
        // Only on a fresh start: after a recreate savedInstanceState is non-null, so the entrance
        // link does not open the camera a second time.
        if (savedInstanceState == null && MODE_FACIAL_ANALYSIS.equals(modeName)) {
            startAnalysis();
        }
    }

    /**
     * The camera screen answers through onActivityResult with REQUEST_CAMERA; nothing is logged or
     * launched while an analysis runs.
     */
    private void startAnalysis() {
        if (analysing) {
            return;
        }
        AssistantStatistics.logAiStart();
        AssistantCameraLauncher.launch(this, REQUEST_CAMERA);
    }

    @Override
    public void onClick(View v) {
        // Taps that isFastClick reports inside the 300 ms window are dropped.
        if (isFastClick(300L)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.assistant_home_back_iv) {
            finish();
        } else if (id == R.id.assistant_home_start_tv) {
            startAnalysis();
        } else if (id == R.id.assistant_home_report_tv) {
            openReport(true);
        } else if (id == R.id.assistant_home_products_tv) {
            AnalyticsEvents.ReportEvents.logSkuTabClick();
            // Only asks the presenter for step 2; what appears comes back through showMessage.
            presenter.handleStep(2);
        }
    }

    /**
     * Without a result the tap starts an analysis instead; fromTab is true for the title-bar tab
     * and false for the report card in the chat.
     */
    private void openReport(boolean fromTab) {
        if (!presenter.hasResult()) {
            startAnalysis();
            return;
        }
        AssistantStatistics.logFaceResult(fromTab);
        Intent intent = new Intent(this, AssistantFacialReportActivity.class);
        startActivityForResult(intent, REQUEST_REPORT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super has already seen the result; only the two codes of this screen go on.
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_REPORT) {
            return;
        }
        if (resultCode == RESULT_OK) {
            // Both pictures are in AnalysisParams; the report screen returns OK after taking new ones.
            analysing = true;
            presenter.handleStep(1);
            presenter.startAnalysis();
        } else if (requestCode == REQUEST_CAMERA) {
            AssistantStatistics.logFairFailedByUser();
        }
    }

    @Override
    public void showMessage(AssistantMessage message) {
        // A start message also reveals the start button; every message is appended and the list
        // scrolls to the new last row, position 0 for the first message.
        if (message.getType() == AssistantMessage.TYPE_START) {
            startView.setVisibility(View.VISIBLE);
        }
        adapter.add(message);
        messageList.scrollToPosition(adapter.getItemCount() - 1);
    }

    @Override
    public void showCachedResult() {
        AssistantAnalysisResult result = AnalysisRepository.getInstance().getAnalysisResult();
        // The start button is shown even when no report is stored.
        startView.setVisibility(View.VISIBLE);
        if (result == null) {
            return;
        }
        // The report card carries a drawable id as text, which the adapter parses back into an
        // image resource.
        adapter.add(new AssistantMessage(AssistantMessage.TYPE_REPORT, String.valueOf(R.drawable.assistant_home_fake_report)));
        if (result.getFacial_report() == null || result.getSkin_report() == null || result.getMakeup_report() == null) {
            // A report saved by an older version lacks parts: ask for a new analysis.
            presenter.handleStep(4);
        }
    }

    @Override
    public void setDetectionFinished(boolean finished) {
        // Hidden while the pictures are analysed; shown again when finished is false.
        startView.setVisibility(finished ? View.GONE : View.VISIBLE);
    }

    @Override
    public void updateProgress(int progress) {
        // A negative value means failure: the flag and views are reset and no report is shown.
        if (progress < 0) {
            analysing = false;
            progressView.setVisibility(View.GONE);
            startView.setVisibility(View.VISIBLE);
        } else if (progress >= 100) {
            analysing = false;
            progressView.setVisibility(View.GONE);
            startView.setVisibility(View.VISIBLE);
            presenter.handleStep(3);
            presenter.showReport();
        } else {
            // Any value from 0 to 99 shows the same fixed text; the number itself is never
            // displayed.
            progressView.setVisibility(View.VISIBLE);
            progressView.setText(ResourceHelper.getString(R.string.assistant_home_analysing));
        }
    }

    @Override
    public void onReportClick() {
        openReport(false);
    }

    @Override
    public void onStartClick() {
        startAnalysis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pending product statistics are committed each time the screen leaves the foreground.
        AssistantStatistics.commitPendingProducts();
    }

    @Override
    protected void onDestroy() {
        // Messages are cleared and the presenter disabled before it is released, all before
        // super.onDestroy.
        presenter.clearMessages();
        presenter.setEnabled(false);
        presenter.release();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Leaving by back during an analysis is logged the same way as cancelling the camera.
        if (analysing) {
            AssistantStatistics.logFairFailedByUser();
        }
        super.onBackPressed();
    }
}
