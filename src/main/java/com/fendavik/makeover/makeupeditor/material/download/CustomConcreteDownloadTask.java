/*
 * Downloads every unfinished material of a recent custom makeup concrete and folds the results
 * into one state and progress for the concrete. start marks the concrete DOWNLOADING at 0.
 * filterAndDownload then keeps the materials that are not FINISH and have a download URL. If none
 * remain, it plays a short progress ramp and finishes at once; otherwise startMaterialDownloads
 * launches one MaterialDownloadTask per material. The per-material callbacks share a progress map,
 * the finished counter and the error flag, and the callback that brings the counter to totalCount
 * settles the concrete, persists it through RecentMakeupQuery and notifies the listener.
 */
package com.fendavik.makeover.makeupeditor.material.download;

import android.text.TextUtils;

import com.fendavik.makeover.makeupcore.bean.RecentMakeupConcrete;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcreteConfig;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupMaterial;
import com.fendavik.makeover.makeupcore.bean.download.DownloadState;
import com.fendavik.makeover.makeupcore.bean.download.DownloadStateHelper;
import com.fendavik.makeover.makeupcore.download.core.DownloadListener;
import com.fendavik.makeover.makeupcore.download.core.DownloadTask;
import com.fendavik.makeover.makeupeditor.query.RecentMakeupQuery;
import com.renvozo.library.util.Debug.Debug;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 自定义妆容的下载任务
 */
public class CustomConcreteDownloadTask {

    private static final String TAG = "Debug_" + CustomConcreteDownloadTask.class.getSimpleName();

    private RecentMakeupConcrete concrete;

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


    public CustomConcreteDownloadTask(RecentMakeupConcrete concrete) {
        this.concrete = concrete;
    }

    /**
     * Called once per material outcome, with the counter value that outcome produced. Only the
     * call whose count equals totalCount settles the concrete: it goes back to INIT if any
     * material failed, otherwise to FINISH. The concrete is persisted in both cases before
     * notifyTaskEnd reports onError or onFinish. Every earlier call just posts an update event.
     */
    private void checkAllFinished(int finishCount) {
        if (finishCount == getTotalCount()) {
            if (hasError.get()) {
                Debug.b(TAG, "CustomConcreteDownloadTask concreteId=" + concrete.getConcreteId()
                        + ",name=" + concrete.getName() + " finish,has error");
                DownloadStateHelper.setState(concrete, DownloadState.INIT);
            } else {
                Debug.c(TAG, "CustomConcreteDownloadTask concreteId=" + concrete.getConcreteId()
                        + ",name=" + concrete.getName() + " finish");
                markFinished();
            }
            RecentMakeupQuery.updateRecent(concrete);
            notifyTaskEnd();
        } else {
            postUpdateEvent();
        }
    }


    /**
     * totalCount is set before the first download is started, because every callback divides by it
     * and checkAllFinished compares against it.
     */
    private void startMaterialDownloads(ArrayList<ThemeMakeupMaterial> materialList) {
        this.totalCount = materialList.size();
        // Holds the latest percentage per DownloadTask key, so a repeated report for one material
        // replaces its value rather than adding to it.
        final ConcurrentHashMap<String, Double> progressMap = new ConcurrentHashMap<>(totalCount);
        for (ThemeMakeupMaterial material : materialList) {
            MaterialDownloadTask materialDownloadTask = new MaterialDownloadTask(material);
            materialDownloadTask.startDownload(new DownloadListener() {

                @Override
                public void onCancel(DownloadTask task) {
                    // A cancelled material counts as a failed one: it sets the error flag and
                    // advances the finished counter.
                    onException(task);
                }

                @Override
                public void onProgress(DownloadTask task, double progress) {
                    // Locks on the outer task so that summing the map and the compare-then-set of
                    // the concrete's progress run one callback at a time.
                    synchronized (CustomConcreteDownloadTask.this) {
                        progressMap.put(task.getKey(), progress);
                        int totalProgress = 0;
                        Enumeration<String> keys = progressMap.keys();
                        while (keys.hasMoreElements()) {
                            String key = keys.nextElement();
                            double value = progressMap.get(key);
                            // Each material contributes its percentage divided by the material
                            // count, and += on an int narrows after every addition, so fractions
                            // drop at each step. With three materials each at 50, each share is
                            // 16.67 and the sum goes 16, 32, 48 rather than 50.
                            totalProgress += value / getTotalCount();
                        }
                        // Only a change in the whole percentage updates the concrete and reaches
                        // observers and the listener; repeated equal values send nothing.
                        if (totalProgress != DownloadStateHelper.getProgress(concrete)) {
                            DownloadStateHelper.setProgress(concrete, totalProgress);
                            postUpdateEvent();
                            if (listener != null) {
                                listener.onProgress(CustomConcreteDownloadTask.this, totalProgress);
                            }
                        }
                    }
                }

                @Override
                public void onException(DownloadTask task) {
                    // The flag is set before the counter is incremented, so that if this is the
                    // last outcome, checkAllFinished already sees the error.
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
            // Materials already FINISH are skipped, and so are ones without a download URL, so
            // neither kind counts toward totalCount or holds up completion.
            if (DownloadStateHelper.getState(material) != DownloadState.FINISH) {
                if (TextUtils.isEmpty(material.getDownUrl())) {
                    continue;
                }
                materialDownloadList.add(material);
                Debug.a(TAG, "materialDownloadList add item,id=" + material.getMaterialId() + ",downUrl=" + material.getDownUrl());
            }
        }
        // When nothing needs downloading, the concrete still shows a ramp: j takes the values 0,
        // 3, ..., 99, which is 34 updates 36 ms apart, about 1.2 s of sleeping on the calling
        // thread, before progress is forced to 100.
        if (materialDownloadList.isEmpty()) {
            Debug.a(TAG, "materialDownloadList isEmpty,mark finish,makeupItem Id = " + concrete.getConcreteId() + ",name=" + concrete.getName());
            for (int j = 0; j <= 100; j += 3) {
                DownloadStateHelper.setProgress(concrete, j);
                postUpdateEvent();
                if (listener != null) {
                    listener.onProgress(CustomConcreteDownloadTask.this, j);
                }
                try {
                    Thread.sleep(36);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            DownloadStateHelper.setProgress(concrete, 100);
            // hasError is still false on this path, so notifyTaskEnd reports onFinish.
            markFinished();
            RecentMakeupQuery.updateRecent(concrete);
            notifyTaskEnd();
        } else {
            Debug.a(TAG, "start to download materialList size = " + materialDownloadList.size());
            startMaterialDownloads(materialDownloadList);
        }
    }


    private int getTotalCount() {
        return totalCount;
    }


    private void postUpdateEvent() {
        CustomConcreteDownloadEvent holder = new CustomConcreteDownloadEvent(concrete);
        EventBus.getDefault().post(holder);
    }

    /**
     * 标记下载完成
     */
    private void markFinished() {
        DownloadStateHelper.setState(concrete, DownloadState.FINISH);
    }


    /**
     * Posts the final state before calling the listener, choosing onError or onFinish by hasError;
     * with no listener only the event goes out.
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
    }


    /**
     * A null concrete only logs and returns, with no event or listener call. Otherwise state and
     * progress are reset and posted before filtering, so observers see DOWNLOADING even when the
     * concrete then finishes immediately.
     */
    public void start() {
        if (concrete == null) {
            Debug.c(TAG, "CustomConcreteDownloadTask start()... mConcrete is null");
            return;
        }
        Debug.c(TAG, "CustomConcreteDownloadTask start()... concreteId=" + concrete.getConcreteId() + ",name=" + concrete.getName());
        DownloadStateHelper.setState(concrete, DownloadState.DOWNLOADING);
        DownloadStateHelper.setProgress(concrete, 0);
        postUpdateEvent();
        filterAndDownload(concrete.getConfigList());
    }


    @Override
    public String toString() {
        return "CustomConcreteDownloadTask{" + "concreteId=" + concrete.getConcreteId() + ",name=" + concrete.getName() + "}";
    }

    /**
     * Optional; every call site checks for null. Set it before start, since the empty-list ramp
     * reports progress and finishes inside start itself.
     */
    private CustomConcreteDownloadListener listener;

    public void setListener(CustomConcreteDownloadListener listener) {
        this.listener = listener;
    }


    /**
     * overallProgress always arrives as a whole number, either the int sum of shares or a ramp
     * step.
     */
    public interface CustomConcreteDownloadListener {

        void onProgress(CustomConcreteDownloadTask task, double overallProgress);

        void onError(CustomConcreteDownloadTask task);

        void onFinish(CustomConcreteDownloadTask task);
    }

}
