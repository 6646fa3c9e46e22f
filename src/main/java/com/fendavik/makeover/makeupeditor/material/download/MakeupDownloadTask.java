/*
 * Downloads a theme makeup concrete: it fetches the concrete's material list from the server,
 * downloads every material not yet FINISH, and derives one state and progress for the concrete.
 * start registers the task with DownloadTaskManager in the AR or normal list and marks the
 * concrete DOWNLOADING. requestMaterials parses the response into configs and hands them to
 * filterAndDownload, which either finishes at once after a progress ramp or runs one
 * MaterialDownloadTask per material. The last material outcome, a fetch failure, or the empty case
 * each end in notifyTaskEnd, which posts a ConcreteHolder event, calls the listener and removes
 * the task from its manager list.
 */
package com.fendavik.makeover.makeupeditor.material.download;

import android.support.annotation.NonNull;

import com.fendavik.makeover.makeupcore.bean.ThemeMakeupCategory;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcreteConfig;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupMaterial;
import com.fendavik.makeover.makeupcore.bean.download.DownloadState;
import com.fendavik.makeover.makeupcore.bean.download.DownloadStateHelper;
import com.fendavik.makeover.makeupcore.download.core.DownloadListener;
import com.fendavik.makeover.makeupcore.download.core.DownloadTask;
import com.fendavik.makeover.makeupcore.net.ApiCallback;
import com.fendavik.makeover.makeupcore.statistics.analytics.AnalyticsLogger;
import com.fendavik.makeover.makeupeditor.query.ThemeMakeupCategoryQuery;
import com.fendavik.makeover.makeupeditor.query.ThemeMakeupConcreteQuery;
import com.fendavik.makeover.makeupeditor.material.errorupload.MaterialErrorReporter;
import com.fendavik.makeover.makeupeditor.material.errorupload.MaterialErrorType;
import com.fendavik.makeover.makeupeditor.material.thememakeup.api.ArMaterialApi;
import com.fendavik.makeover.makeupeditor.material.thememakeup.api.MakeupConfigParser;
import com.fendavik.makeover.makeupeditor.material.thememakeup.api.MakeupMaterialBean;
import com.fendavik.makeover.makeupeditor.material.thememakeup.model.ConcreteHolder;
import com.fendavik.makeover.makeupeditor.material.thememakeup.manager.ThemeMakeupDownloadHelper;
import com.renvozo.library.util.Debug.Debug;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 彩妆套组下载任务
 */
public class MakeupDownloadTask {

    private static final String TAG = "Debug_" + MakeupDownloadTask.class.getSimpleName();

    private ThemeMakeupConcrete concrete;

    /**
     * Optional observer; when null, only EventBus updates report the task.
     */
    private MakeupDownloadListener listener;

    /**
     * 已经完成的个数
     */
    private AtomicInteger finishedCount = new AtomicInteger(0);
    /**
     * 总共任务数，拿到素材list后确定
     */
    private int totalCount;

    /**
     * 在任何一个素材下载错误
     */
    private AtomicBoolean hasError = new AtomicBoolean(false);

    /**
     * 是否不更新项所对应的类型的状态
     */
    private boolean skipCategoryUpdate;

    /**
     * 是否手动下载
     */
    private boolean isManualDownload = false;

    /**
     * isManualDownload only selects which analytics event name markFinished logs.
     */
    public MakeupDownloadTask(ThemeMakeupConcrete concrete, boolean isManualDownload) {
        this.concrete = concrete;
        this.isManualDownload = isManualDownload;
    }

    /**
     * Receives the counter value produced by one material outcome. Only the call that reaches
     * totalCount settles the concrete, either as FINISH through markFinished or back to INIT on
     * any error, then persists it via ThemeMakeupConcreteQuery and ends the task. Earlier calls
     * just post an update.
     */
    private void checkAllFinished(int finishCount) {
        if (finishCount == getTotalCount()) {
            if (hasError.get()) {
                Debug.b(TAG, "MakeupDownloadTask makeupId=" + concrete.getMakeupId()
                        + ",name=" + concrete.getName() + " finish,has error");
                DownloadStateHelper.setState(concrete, DownloadState.INIT);
            } else {
                Debug.c(TAG, "MakeupDownloadTask makeupId=" + concrete.getMakeupId()
                        + ",name=" + concrete.getName() + " finish");
                markFinished();
            }
            ThemeMakeupConcreteQuery.updateConcrete(concrete);
            notifyTaskEnd();
        } else {
            postUpdateEvent();
        }
    }


    /**
     * Looks the category up by the concrete's categoryId. If the category exists, has a concrete
     * list and every concrete in it is FINISH, the category becomes FINISH and a
     * CategoryDownloadUpdateEvent is posted. A missing category or a null list leaves everything
     * untouched.
     */
    private void updateCategoryState(ThemeMakeupConcrete concrete) {
        ThemeMakeupCategory category = ThemeMakeupCategoryQuery.findById(concrete.getCategoryId());
        if (category != null) {
            List<ThemeMakeupConcrete> list = category.getConcreteList();
            if (list != null) {
                if (isCategoryFinished(category)) {
                    category.setDownloadState(DownloadState.FINISH);
                    // finishAnimState only moves from 0 to 1; any other value is kept as it is.
                    if (category.getFinishAnimState() == 0) {
                        category.setFinishAnimState(1);
                    }
                    EventBus.getDefault().post(new CategoryDownloadUpdateEvent(category));
                }
            }
        }
    }


    /**
     * totalCount is fixed here before the first download is started, since every callback divides
     * by it and checkAllFinished compares against it.
     */
    private void startMaterialDownloads(ArrayList<ThemeMakeupMaterial> materialList) {
        this.totalCount = materialList.size();
        final ConcurrentHashMap<String, Double> progressMap = new ConcurrentHashMap<>(totalCount);
        for (ThemeMakeupMaterial material : materialList) {
            MaterialDownloadTask materialDownloadTask = new MaterialDownloadTask(material);
            materialDownloadTask.startDownload(new DownloadListener() {

                @Override
                public void onCancel(DownloadTask task) {
                    // Cancellation is handled exactly like a failure of that material.
                    onException(task);
                }

                @Override
                public void onProgress(DownloadTask task, double progress) {
                    // The map keeps the latest value per task key, so the sum counts each material
                    // once.
                    progressMap.put(task.getKey(), progress);
                    int totalProgress = 0;
                    Enumeration<String> keys = progressMap.keys();
                    while (keys.hasMoreElements()) {
                        String key = keys.nextElement();
                        double value = progressMap.get(key);
                        // Compound assignment narrows to int after each addition. With four
                        // materials at 30 each, every share is 7.5 and the sum goes 7, 14, 21, 28
                        // instead of 30.
                        totalProgress += value / getTotalCount();
                    }
                    // Only a change in the whole percentage updates the concrete, posts an event
                    // and reaches the listener.
                    if (totalProgress != DownloadStateHelper.getProgress(concrete)) {
                        DownloadStateHelper.setProgress(concrete, totalProgress);
                        postUpdateEvent();
                        if (listener != null) {
                            listener.onProgress(MakeupDownloadTask.this, totalProgress);
                        }
                    }
                }

                @Override
                public void onException(DownloadTask task) {
                    // Set before the counter is incremented, so the final checkAllFinished call
                    // sees it.
                    hasError.set(true);
                    int count = finishedCount.incrementAndGet();
                    checkAllFinished(count);
                }

                @Override
                public void onFinish(DownloadTask task) {
                    int count = finishedCount.incrementAndGet();
                    checkAllFinished(count);
                }

            });
        }
    }


    /**
     * filter已经完整下载好的素材，楞装到下载队列中
     */
    private void filterAndDownload(List<ThemeMakeupConcreteConfig> concreteConfigs) {
        Debug.a(TAG, "filterIncompleteMaterials,concreteConfigs = " + concreteConfigs.size());
        ArrayList<ThemeMakeupMaterial> materialDownloadList = new ArrayList<>();
        for (int i = 0; i < concreteConfigs.size(); i++) {
            ThemeMakeupConcreteConfig config = concreteConfigs.get(i);
            ThemeMakeupMaterial material = config.getThemeMakeupMaterial();
            // Every material that is not FINISH is queued, including ones with an empty download
            // URL.
            if (DownloadStateHelper.getState(material) != DownloadState.FINISH) {
                materialDownloadList.add(material);
                Debug.a(TAG, "materialDownloadList add item,id=" + material.getMaterialId() + ",downUrl=" + material.getDownUrl());
            }
        }
        // With nothing left to download, j steps through 0, 3, ..., 99, which is 34 updates 36 ms
        // apart, about 1.2 s of sleeping on whichever thread delivered onSuccess. Progress is then
        // set to 100 and the concrete finishes.
        if (materialDownloadList.isEmpty()) {
            Debug.a(TAG, "materialDownloadList isEmpty,mark finish,makeupItem Id = " + concrete.getMakeupId() + ",name=" + concrete.getName());
            for (int j = 0; j <= 100; j += 3) {
                DownloadStateHelper.setProgress(concrete, j);
                postUpdateEvent();
                if (listener != null) {
                    listener.onProgress(MakeupDownloadTask.this, j);
                }
                try {
                    Thread.sleep(36);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            DownloadStateHelper.setProgress(concrete, 100);
            markFinished();
            ThemeMakeupConcreteQuery.updateConcrete(concrete);
            notifyTaskEnd();
        } else {
            Debug.a(TAG, "start to download materialList size = " + materialDownloadList.size());
            startMaterialDownloads(materialDownloadList);
        }
    }


    /**
     * 判断category下的套组是否都已下载完成
     */
    private boolean isCategoryFinished(ThemeMakeupCategory category) {
        // An empty concrete list yields true, and the loop stops at the first concrete that is not
        // FINISH. The list must be non-null, which updateCategoryState checks before calling.
        boolean finished = true;
        List<ThemeMakeupConcrete> concreteList = category.getConcreteList();
        for (ThemeMakeupConcrete concrete : concreteList) {
            if (DownloadStateHelper.getState(concrete) != DownloadState.FINISH) {
                finished = false;
                break;
            }
        }
        return finished;
    }

    /**
     * 拉取彩妆material
     */
    private void requestMaterials() {
        ArMaterialApi api = new ArMaterialApi();
        api.fetchMakeupMaterials(concrete.getMakeupId(), new ApiCallback<MakeupMaterialBean>() {
            @Override
            public void onFailure(int code, String msg, String responseBody) {
                super.onFailure(code, msg, responseBody);
                Debug.a(TAG, "requestMakeupMaterial onFailure,makeupItem Id = " + concrete.getMakeupId() + ",name=" + concrete.getName());
                // The flag is set before notifyTaskEnd so the listener gets onError. The concrete
                // returns to INIT and the report joins code, message and body with spaces.
                // totalCount stays 0 on this path and no material download starts.
                hasError.set(true);
                DownloadStateHelper.setState(concrete, DownloadState.INIT);
                MaterialErrorReporter.report(MaterialErrorType.ZIP_DOWNLOAD_FAILED, "", concrete.getMakeupId(), "", code + "   " + msg + "   " + responseBody);
                notifyTaskEnd();
            }

            @Override
            public void onSuccess(int statusCode, @NonNull ArrayList<MakeupMaterialBean> response) {
                super.onSuccess(statusCode, response);
                Debug.a(TAG, "requestMakeupMaterial onComplete,makeupItem Id = " + concrete.getMakeupId() + ",name=" + concrete.getName());
                // Configs come from parsing the response against this concrete, and the state is
                // set to DOWNLOADING again before filtering.
                List<ThemeMakeupConcreteConfig> concreteConfigs = MakeupConfigParser.parseConfigs(concrete, response);
                DownloadStateHelper.setState(concrete, DownloadState.DOWNLOADING);
                filterAndDownload(concreteConfigs);
            }
        });
    }


    private int getTotalCount() {
        return totalCount;
    }


    /**
     * Every state and progress change is broadcast as a ConcreteHolder wrapping this same concrete
     * object.
     */
    private void postUpdateEvent() {
        ConcreteHolder holder = new ConcreteHolder(concrete);
        EventBus.getDefault().post(holder);
    }

    /**
     * 下载完成，打点
     */
    private void markFinished() {
        // Picks one of two analytics event names by isManualDownload and logs it with the makeup
        // id before the state changes.
        String eventName = isManualDownload ? "\u624b\u52a8\u4e0b\u8f7d\u5986\u5bb9" : "\u81ea\u52a8\u4e0b\u8f7d\u5986\u5bb9";
        AnalyticsLogger.logEvent(eventName, concrete.getMakeupId());

        // The state is set before the category check below, so if the category's list holds this
        // concrete object, it already counts as finished.
        DownloadStateHelper.setState(concrete, DownloadState.FINISH);
        concrete.setIsNew(true);
        // AR-category concretes skip ThemeMakeupDownloadHelper.onConcreteDownloaded.
        if (!concrete.getIsFromArCategory()) {
            ThemeMakeupDownloadHelper.onConcreteDownloaded(concrete);
        }
        // setSkipCategoryUpdate(true) suppresses the category recomputation and its event.
        if (!skipCategoryUpdate) {
            updateCategoryState(concrete);
        }
    }


    /**
     * Posts the final state, then calls onError or onFinish by hasError. Last, it removes the task
     * from the manager list that start added it to, chosen again by getIsFromArCategory.
     */
    private void notifyTaskEnd() {
        postUpdateEvent();
        if (hasError.get()) {
            if (listener != null) {
                listener.onError(this);
            }
        } else {
            if (listener != null) {
                listener.onFinish(this);
            }
        }
        if (concrete.getIsFromArCategory()) {
            DownloadTaskManager.getInstance().removeArTask(this);
        } else {
            DownloadTaskManager.getInstance().removeNormalTask(this);
        }
    }


    /**
     * A null concrete returns before registration, so nothing is added to DownloadTaskManager.
     * Registration comes first so that hasArTasks or hasNormalTasks cover the whole fetch and
     * download.
     */
    public void start() {
        if (concrete == null) {
            Debug.c(TAG, "MakeupDownloadTask start()... mConcrete is null");
            return;
        }
        if (concrete.getIsFromArCategory()) {
            DownloadTaskManager.getInstance().addArTask(this);
        } else {
            DownloadTaskManager.getInstance().addNormalTask(this);
        }
        Debug.c(TAG, "MakeupDownloadTask start()... makeupId=" + concrete.getMakeupId() + ",name=" + concrete.getName());
        DownloadStateHelper.setState(concrete, DownloadState.DOWNLOADING);
        DownloadStateHelper.setProgress(concrete, 0);
        postUpdateEvent();
        requestMaterials();
    }


    public void setListener(MakeupDownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Call this before start; markFinished reads the flag when the download completes.
     */
    public void setSkipCategoryUpdate(boolean skipCategoryUpdate) {
        this.skipCategoryUpdate = skipCategoryUpdate;
    }

    public String getMakeupId() {
        return concrete.getMakeupId();
    }

    public ThemeMakeupConcrete getConcrete() {
        return concrete;
    }

    @Override
    public String toString() {
        return "MakeupDownloadTask{" + "makeupId=" + concrete.getMakeupId() + ",name=" + concrete.getName() + "}";
    }

    /**
     * overallProgress always arrives as a whole number, either the int sum of shares or a ramp
     * step.
     */
    public interface MakeupDownloadListener {

        void onError(MakeupDownloadTask downloadTask);

        void onProgress(MakeupDownloadTask task, double overallProgress);

        void onFinish(MakeupDownloadTask task);
    }

}
