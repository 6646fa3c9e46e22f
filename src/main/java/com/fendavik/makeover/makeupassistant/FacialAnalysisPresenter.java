/*
 * Drives the makeup assistant screen by turning analysis steps into chat messages that are queued
 * and shown one per second on the main thread, running the facial analysis, and reporting progress
 * to the view. handleStep picks a message set by step number, and enqueueMessages appends it to
 * the shared pendingMessages list, which showNextMessage drains through the main-looper handler.
 * startAnalysis posts progress 1, then runs AnalysisRepository.analyze on the two inputs from
 * AnalysisParams. On success it starts an AnalysisUploader request whose AnalysisCallback stores
 * the result and posts progress 100; any failure posts -1 and queues the failure messages.
 * showReport is a separate public call that queues the report messages, and the analysis path does
 * not call it.
 */
package com.fendavik.makeover.makeupassistant;

import android.os.Handler;
import android.os.Looper;

import com.fendavik.makeover.makeupaccount.manager.AccountManager;
import com.fendavik.makeover.makeupassistant.AssistantContract.AssistantView;
import com.fendavik.makeover.makeupassistant.analysis.AssistantPrefs;
import com.fendavik.makeover.makeupassistant.analysis.AssistantStatistics;
import com.fendavik.makeover.makeupassistant.analysis.ReminderTexts;
import com.fendavik.makeover.makeupassistant.api.AnalysisUploader;
import com.fendavik.makeover.makeupassistant.bean.AnalysisMaterialProduct;
import com.fendavik.makeover.makeupassistant.bean.AssistantMessage;
import com.fendavik.makeover.makeupassistant.bean.result.AssistantAnalysisResult;
import com.fendavik.makeover.makeupassistant.data.AnalysisParams;
import com.fendavik.makeover.makeupassistant.data.AnalysisRepository;
import com.fendavik.makeover.makeupcore.mvp.BasePresenter;
import com.fendavik.makeover.makeupcore.net.callback.ApiCallback;
import com.fendavik.makeover.makeupcore.net.callback.ErrorResponseBean;
import com.fendavik.makeover.makeupcore.util.ThreadUtils;
import com.fendavik.makeover.makeupcore.widget.toast.ToastUtils;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.a.ResourceHelper;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FacialAnalysisPresenter
        extends BasePresenter<AssistantView> {
    /**
     * Only stored and read back through setEnabled and isEnabled; turning it off also clears
     * hasCachedResult.
     */
    private boolean enabled = false;
    /**
     * Bound to the main looper, so message dispatch and progress updates reach the view on the UI
     * thread even when they are triggered from the analysis or network callbacks.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * FIFO queue of messages still to show; the three places that touch it all hold the
     * presenter's monitor.
     */
    private List<AssistantMessage> pendingMessages = new ArrayList<>();
    /**
     * A single reused instance, so removeCallbacks can cancel the dispatch that is waiting before
     * a new one is posted.
     */
    private Runnable dispatchRunnable = new Runnable() {
        @Override
        public void run() {
            FacialAnalysisPresenter.this.showNextMessage();
        }
    };
    /**
     * Snapshot, taken at construction, of whether the repository already held a result; it is
     * never re-read, only cleared by step 1 or by setEnabled(false).
     */
    private boolean hasCachedResult = false;

    FacialAnalysisPresenter(AssistantView view) {
        super(view);

        Debug.a(AccountManager.getDebugInfo());

        if (AnalysisRepository.getInstance().getAnalysisResult() != null) {
            this.hasCachedResult = true;
        }
    }

    /**
     * Returns null both when there is no stored result and when the result has no SKU list; a
     * non-null list may still be empty, so callers such as step 2 must test both.
     */
    public static List<AnalysisMaterialProduct> getRecommendedProducts() {
        if ((AnalysisRepository.getInstance().getAnalysisResult() == null) || (AnalysisRepository.getInstance().getAnalysisResult().getSkus() == null)) {
            return null;
        }
        return AnalysisRepository.getInstance().getAnalysisResult().getSkus();
    }

    private void enqueueMessages(List<AssistantMessage> messages) {
        synchronized (this) {
            // Cancelling the waiting dispatch and posting a fresh one right away makes the head of
            // the queue show immediately, instead of after the rest of the one-second gap.
            this.handler.removeCallbacks(this.dispatchRunnable);
            this.pendingMessages.addAll(messages);
            this.handler.post(this.dispatchRunnable);
            return;
        }
    }

    /**
     * Success here only means the local analysis finished; the result itself comes from the upload
     * request, whose callback holds the presenter weakly.
     */
    private void onAnalysisResult(boolean success, int errorCode) {
        if (success) {
            new AnalysisUploader().request(new AnalysisCallback(this));
            return;
        }
        showError(errorCode);
    }

    /**
     * The analyzer's own error codes and the fixed codes 4 and 5 from AnalysisCallback all arrive
     * here; the view gets progress -1 and the failure messages are queued.
     */
    private void showError(int errorCode) {
        AssistantStatistics.logFairFailedBySystem();

        Debug.a("Debug_Facial_Feature", "ERROR CODE = " + errorCode);

        updateView(-1);
        enqueueMessages(buildFailureMessages());
    }

    // Shows the queued messages one at a time, one per second.
    private void showNextMessage() {
        synchronized (this) {
            // An empty queue returns without reposting, which ends the dispatch chain until
            // enqueueMessages starts it again.
            if (this.pendingMessages.isEmpty()) {
                return;
            }
            // Removing from the head shows messages in the order they were queued; if the view is
            // gone, the message is still consumed.
            AssistantMessage message = this.pendingMessages.remove(0);
            AssistantView view = getView();
            if (view != null) {
                view.showMessage(message);
            }
            this.handler.postDelayed(this.dispatchRunnable, 1000L);
            return;
        }
    }

    private List<AssistantMessage> buildCompletionMessages() {
        ArrayList<AssistantMessage> messages = new ArrayList<>();
        messages.add(new AssistantMessage(0, "好啦~你已经完成了所有检测"));
        messages.add(new AssistantMessage(0, "正在努力的分析你的面部数据…", true));
        messages.add(new AssistantMessage(998, ""));
        return messages;
    }

    private List<AssistantMessage> buildUpgradeMessages() {
        ArrayList<AssistantMessage> messages = new ArrayList<>();
        messages.add(new AssistantMessage(0, "报告全面升级啦！请再测一次吧~"));
        return messages;
    }

    /**
     * The final type 999 entry with empty text is also the last entry of buildFailureMessages, so
     * both flows end on the same kind of message.
     */
    private List<AssistantMessage> buildGreetingMessages() {
        ArrayList<AssistantMessage> messages = new ArrayList<>();

        messages.add(new AssistantMessage(0, "Hi~" + '\uD83D' + '\uDC4F' + "我是你的智能美妆管家"));
        messages.add(new AssistantMessage(0, "左手化妆品，右手护肤品，保持美貌需要不断努力～"));
        messages.add(new AssistantMessage(0, "开启分析，让我帮你管理颜值吧！"));
        messages.add(new AssistantMessage(999, ""));
        return messages;
    }

    private String randomGreetingForTime() {
        String greeting;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Calendar field 11 is HOUR_OF_DAY, giving 0 to 23. The bands are 5–11 morning, 12–18
        // afternoon, 19–20 evening, 21–23 bedtime and 0–4 night, so hour 18 still picks an
        // afternoon tip and hour 19 an evening one.
        int hour = calendar.get(11);
        if ((hour >= 5) && (hour < 12)) {
            // Math.random() is below 1, so length times random, truncated to int, gives an index
            // from 0 to length-1.
            greeting = ReminderTexts.morningTips[((int) (ReminderTexts.morningTips.length * Math.random()))];
        } else if ((hour >= 12) && (hour <= 18)) {
            greeting = ReminderTexts.afternoonTips[((int) (ReminderTexts.afternoonTips.length * Math.random()))];
        } else if ((hour > 18) && (hour < 21)) {
            greeting = ReminderTexts.eveningTips[((int) (ReminderTexts.eveningTips.length * Math.random()))];
        } else if ((hour >= 21) && (hour <= 23)) {
            greeting = ReminderTexts.bedtimeTips[((int) (ReminderTexts.bedtimeTips.length * Math.random()))];
        } else {
            greeting = ReminderTexts.nightOwlTips[((int) (ReminderTexts.nightOwlTips.length * Math.random()))];
        }
        return greeting;
    }

    private String currentDateText() {
        // Month and day are not zero-padded, and the text ends with a space.
        return new SimpleDateFormat("yyyy年M月d日 ", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
    }

    private List<AssistantMessage> buildReportMessages() {
        ArrayList<AssistantMessage> messages = new ArrayList<>();

        messages.add(new AssistantMessage(0, "已完成分析"));
        messages.add(new AssistantMessage(0, "点开下图，查看你的面部检测报告"));
        // The drawable resource id travels as its decimal string in the message text.
        messages.add(new AssistantMessage(2, String.valueOf(R.drawable.assistant_home_fake_report)));

        return messages;
    }

    private List<AssistantMessage> buildFailureMessages() {
        ArrayList<AssistantMessage> messages = new ArrayList<>();

        messages.add(new AssistantMessage(0, "呜呜，分析失败"));
        messages.add(new AssistantMessage(0, "请重新检测"));
        messages.add(new AssistantMessage(999, ""));
        return messages;
    }

    /**
     * Step 0 greets, 1 marks detection finished, 2 shows recommended products, 3 posts the date
     * and 4 asks for a retest; any other value does nothing.
     */
    public void handleStep(int step) {
        List<AssistantMessage> messages;
        switch (step) {
            case 0:
                // With a cached result, the view shows it and only one time-of-day tip is queued
                // instead of the full greeting.
                if (this.hasCachedResult) {
                    AssistantView cachedView = getView();
                    if (cachedView != null) {
                        cachedView.showCachedResult();
                    }

                    messages = new ArrayList<AssistantMessage>();
                    String greeting = randomGreetingForTime();
                    messages.add(new AssistantMessage(0, greeting));
                    break;
                }
                messages = buildGreetingMessages();
                break;
            case 1: {
                // A new detection makes the earlier cached result stale for any later step 0.
                hasCachedResult = false;

                AssistantView view = getView();
                if (view != null) {
                    view.setDetectionFinished(true);
                }

                messages = buildCompletionMessages();

                break;
            }
            case 2: {
                // Products go straight to the view, bypassing the queue and its one-second pacing;
                // neither branch enqueues anything.
                AssistantMessage productMessage = new AssistantMessage(3, "");
                List<AnalysisMaterialProduct> products = getRecommendedProducts();

                if ((products != null) && (!products.isEmpty())) {
                    productMessage.setProducts(products);

                    AssistantView view = getView();
                    if (view != null) {
                        view.showMessage(productMessage);
                    }
                    return;
                }
                // Reached when the list is null or empty.
                ToastUtils.show(ResourceHelper.getString(R.string.assistant_home_no_recommend_product));
                return;
            }
            case 3:
                messages = new ArrayList<AssistantMessage>();
                messages.add(new AssistantMessage(5, currentDateText()));
                break;
            case 4:
                messages = buildUpgradeMessages();
                break;
            default:
                return;
        }

        enqueueMessages(messages);
    }

    /**
     * Disabling also drops the cached-result flag, so a later step 0 shows the full greeting;
     * enabling does not restore the flag.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            this.hasCachedResult = false;
        }
    }

    public void updateView(int progress) {
        // Posting to the main handler means clearMessages cancels this update if it has not yet
        // run.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                AssistantView view = getView();
                if (view != null)
                    view.updateProgress(progress);
            }
        });
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void startAnalysis() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Progress 1 is posted before the analysis starts; the listener then routes both
                // outcomes through onAnalysisResult.
                FacialAnalysisPresenter.this.updateView(1);
                AnalysisRepository.analyze(AnalysisParams.getInstance().getFirstInput(), AnalysisParams.getInstance().getSecondInput(), new AnalysisRepository.AnalysisListener() {
                    @Override
                    public void onSuccess() {
                        FacialAnalysisPresenter.this.onAnalysisResult(true, 0);
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        FacialAnalysisPresenter.this.onAnalysisResult(false, errorCode);
                    }
                });
            }
        });
    }

    public void clearMessages() {
        synchronized (this) {
            // The list is emptied first, under the lock.
            this.pendingMessages.clear();
        }
        // Passing null drops every pending post on this handler, including queued updateView
        // runnables, not just the message dispatch.
        this.handler.removeCallbacksAndMessages(null);
    }

    public boolean hasResult() {
        return AnalysisRepository.getInstance().hasResult();
    }

    /**
     * Nothing in this class calls it; after the callback posts progress 100, the caller decides
     * when the report is queued.
     */
    public void showReport() {
        AssistantStatistics.logAiSucceed();
        AssistantStatistics.logMakeupResult();
        AssistantStatistics.logSkinResult();

        AssistantPrefs.setShareKeywordIndex(-1);

        enqueueMessages(buildReportMessages());
    }

    /**
     * Holds the presenter weakly, so a pending request does not keep it reachable; if the
     * presenter has been collected, the result is still stored but no view update happens.
     */
    private static class AnalysisCallback
            extends ApiCallback<AssistantAnalysisResult> {
        private WeakReference<FacialAnalysisPresenter> presenterRef;

        public AnalysisCallback(FacialAnalysisPresenter presenter) {
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void onResponse(int statusCode, Map<String, List<String>> headers, String body) {
            super.onResponse(statusCode, headers, body);
        }

        @Override
        public void onSuccess(AssistantAnalysisResult result) {
            super.onSuccess(result);
            Debug.a("Debug_Facial_Feature", "" + result);
            if (result != null) {
                // The result is stored, then the pending record is saved followed by the current
                // record; progress 100 is posted only after both saves.
                AnalysisRepository.getInstance().setAnalysisResult(result);
                AnalysisRepository.getInstance().saveRecord(AnalysisRepository.getInstance().getPendingRecord());
                AnalysisRepository.getInstance().saveRecord(AnalysisRepository.getInstance().getCurrentRecord());
                if (this.presenterRef != null) {
                    FacialAnalysisPresenter presenter = this.presenterRef.get();
                    if (presenter != null) {
                        presenter.updateView(100);
                    }
                }
                return;
            }
            // A null result body is treated as failure with code 5.
            if (this.presenterRef != null) {
                FacialAnalysisPresenter presenter = this.presenterRef.get();
                if (presenter != null) {
                    presenter.showError(5);
                }
            }
        }

        @Override
        public void onError(ErrorResponseBean error) {
            super.onError(error);
            Debug.a("Debug_Facial_Feature", error.toString());
            if (this.presenterRef != null) {
                FacialAnalysisPresenter presenter = this.presenterRef.get();
                if (presenter != null) {
                    // Every error response reports the fixed code 4; its contents are only logged.
                    presenter.showError(4);
                }
            }
        }
    }
}
