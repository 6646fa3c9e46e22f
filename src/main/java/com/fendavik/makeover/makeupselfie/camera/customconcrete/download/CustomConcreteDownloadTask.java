/*
 * Downloads every material of one custom makeup concrete that has not finished yet, and reports
 * the concrete's overall state and progress. start() marks the concrete DOWNLOADING at progress 0.
 * filterIncompleteMaterials then either plays a simulated progress run, when nothing is missing,
 * or launches one MaterialDownloadTask per missing material. Each material's progress is folded
 * into the concrete's progress in onProgress, and each finish, cancel or error bumps a shared
 * atomic counter. When the counter reaches materialCount, onMaterialDone sets the final state,
 * saves the concrete through CustomMakeupRepository and calls notifyResult. Changes are broadcast
 * as ConcreteEvent on the default EventBus, and the optional listener receives the same progress
 * plus success or failure.
 */
package com.fendavik.makeover.makeupselfie.camera.customconcrete.download;

import com.fendavik.makeover.makeupcore.bean.CustomMakeupConcrete;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcreteConfig;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupMaterial;
import com.fendavik.makeover.makeupcore.bean.download.DownloadState;
import com.fendavik.makeover.makeupcore.bean.download.DownloadStateHelper;
import com.fendavik.makeover.makeupcore.download.core.DownloadTask;
import com.fendavik.makeover.makeupeditor.material.download.MaterialDownloadTask;
import com.fendavik.makeover.makeupselfie.makeupdata.CustomMakeupRepository;
import com.renvozo.library.util.Debug.Debug;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 物料下载任务
 */

public class CustomConcreteDownloadTask {
    private static final String TAG = "Debug_" + CustomConcreteDownloadTask.class.getSimpleName();

    private CustomMakeupConcrete concrete;
    /**
     * Optional; every call on it is null-checked, so the task runs the same without one.
     */
    private DownloadListener listener;

    /**
     * Set in downloadMaterials before any material download is started; each ended download is
     * compared against it.
     */
    private int materialCount;
    /**
     * Counts material downloads that ended in any way. incrementAndGet gives each end a distinct
     * number, so only one callback sees the value equal to materialCount.
     */
    private AtomicInteger finishedCount = new AtomicInteger(0);
    /**
     * Set by any cancel or error and never cleared; it decides between INIT and FINISH, and
     * between onFailed and onSuccess.
     */
    private AtomicBoolean hasError = new AtomicBoolean(false);

    public CustomConcreteDownloadTask(CustomMakeupConcrete concrete) {
        this.concrete = concrete;
    }

    // Called each time one material download ends; position is the number of ended downloads.
    private void onMaterialDone(int position) {
        // Only the last end enters this branch. For example, with 3 materials the calls receive 1,
        // 2 and 3, and only 3 finalizes the concrete.
        if (position == getMaterialCount()) {
            if (hasError.get()) {
                Debug.b(TAG, "CustomConcreteDownloadTask concreteId=" + concrete.getConcreteId() + ",name=" + concrete.getName() + " finish,has error");
                // On any error the concrete state returns to INIT instead of FINISH.
                DownloadStateHelper.setState(concrete, DownloadState.INIT);
            } else {
                Debug.c(TAG, "CustomConcreteDownloadTask concreteId=" + concrete.getConcreteId() + ",name=" + concrete.getName() + " finish");
                markFinished();
            }
            // Persisted in both outcomes before the event and listener hear the result.
            CustomMakeupRepository.update2(concrete);

            notifyResult();
        } else {
            // Intermediate ends only re-broadcast the current state; the progress number itself is
            // updated in onProgress.
            postProgressEvent();
        }
    }

    /**
     * Starts all downloads in one pass, and results come back only through the anonymous listener.
     * progressMap keeps the latest progress per task key, so repeated reports from one task
     * replace the earlier value instead of adding to it.
     */
    private void downloadMaterials(ArrayList<ThemeMakeupMaterial> materialDownloadList) {
        materialCount = materialDownloadList.size();
        final ConcurrentHashMap<String, Double> progressMap = new ConcurrentHashMap<>(materialCount);
        for (ThemeMakeupMaterial material : materialDownloadList) {
            MaterialDownloadTask task = new MaterialDownloadTask(material);
            task.startDownload(new com.fendavik.makeover.makeupcore.download.core.DownloadListener() {
                @Override
                public void onFinish(DownloadTask task) {
                    final int finishedCount = CustomConcreteDownloadTask.this.finishedCount.incrementAndGet();
                    onMaterialDone(finishedCount);
                }

                @Override
                public void onProgress(DownloadTask task, double progress) {
                    // Locked on the outer task so concurrent reports don't interleave the map
                    // update, the sum, and the compare-and-set of the concrete's progress.
                    synchronized (CustomConcreteDownloadTask.this) {
                        progressMap.put(task.getKey(), progress);
                        // Sums progress divided by materialCount over the tasks that have
                        // reported, cutting to int after each term. For example, two materials at
                        // 50 and 30 give 25, then 25 + 15 = 40. Tasks that haven't reported yet
                        // add nothing.
                        int totalProgress = 0;
                        for (Enumeration<String> keys = progressMap.keys(); keys.hasMoreElements(); ) {
                            String key = keys.nextElement();
                            double value = progressMap.get(key);
                            double each = totalProgress + value / getMaterialCount();
                            totalProgress = (int) each;
                        }

                        // Only a change in the whole-number total produces an event and a listener
                        // call.
                        if (totalProgress != DownloadStateHelper.getProgress(concrete)) {
                            DownloadStateHelper.setProgress(concrete, totalProgress);
                            postProgressEvent();
                            if (listener != null) {
                                listener.onProgress(CustomConcreteDownloadTask.this, totalProgress);
                            }
                        }
                    }
                }

                @Override
                public void onCancel(DownloadTask task) {
                    // A cancel counts as a failed end: it sets hasError and advances the same
                    // counter.
                    onException(task);
                }

                @Override
                public void onException(DownloadTask task) {
                    // Set before counting, so that if this is the last end, onMaterialDone already
                    // sees the error.
                    hasError.set(true);
                    final int finishedCount = CustomConcreteDownloadTask.this.finishedCount.incrementAndGet();
                    onMaterialDone(finishedCount);
                }
            });
        }
    }

    /**
     * Queues the material of every config whose state isn't FINISH. With nothing queued, no
     * download runs and the concrete is finished locally.
     */
    private void filterIncompleteMaterials(final List<ThemeMakeupConcreteConfig> concreteConfigs) {
        Debug.a(TAG, "filterIncompleteMaterials,concreteConfigs = " + concreteConfigs.size());
        ArrayList<ThemeMakeupMaterial> materialDownloadList = new ArrayList<>();
        for (int i = 0; i < concreteConfigs.size(); i++) {
            ThemeMakeupConcreteConfig concreteConfig = concreteConfigs.get(i);
            ThemeMakeupMaterial material = concreteConfig.getThemeMakeupMaterial();
            DownloadState downloadState = DownloadStateHelper.getState(material);
            if (downloadState != DownloadState.FINISH) {
                materialDownloadList.add(material);

                Debug.a(TAG, "materialDownloadList add item,id=" + material.getMaterialId() + ",downUrl=" + material.getDownUrl());
            }
        }

        if (materialDownloadList.isEmpty()) {
            Debug.a(TAG, "materialDownloadList isEmpty,mark finish,makeupItem Id = " + concrete.getConcreteId() + ",name=" + concrete.getName());
            // Plays a progress ramp on the calling thread: 0, 3, …, 99 is 34 steps of 36 ms each,
            // about 1.2 s of blocking. The value 100 is set after the loop because the loop never
            // reaches it.
            for (int progress = 0; progress <= 100; progress += 3) {
                DownloadStateHelper.setProgress(concrete, progress);
                postProgressEvent();
                if (listener != null) {
                    listener.onProgress(this, progress);
                }

                try {
                    Thread.sleep(36);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            DownloadStateHelper.setProgress(concrete, 100);
            markFinished();
            CustomMakeupRepository.update2(concrete);

            // hasError is still false on this path, so notifyResult reports success.
            notifyResult();
        } else {
            Debug.a(TAG, "start to download materialList size = " + materialDownloadList.size());
            downloadMaterials(materialDownloadList);
        }
    }

    /**
     * return the number of materials being downloaded for this concrete.
     */
    private int getMaterialCount() {
        return materialCount;
    }

    private void postProgressEvent() {
        EventBus.getDefault().post(new ConcreteEvent(concrete));
    }

    private void markFinished() {
        DownloadStateHelper.setState(concrete, DownloadState.FINISH);
    }

    /**
     * Posts the final event first, then chooses onFailed or onSuccess from hasError.
     */
    private void notifyResult() {
        postProgressEvent();
        if (hasError.get()) {
            if (listener != null) {
                listener.onFailed(this);
            }
        } else {
            if (listener != null) {
                listener.onSuccess(this);
            }
        }
    }

    /**
     * A null concrete is logged and ignored, with no event or listener call. Otherwise the
     * DOWNLOADING state and zero progress are published before any material is examined, so
     * subscribers see the start even when the task finishes at once.
     */
    public void start() {
        if (null == concrete) {
            Debug.c(TAG, "CustomConcreteDownloadTask start()... mConcrete is null");
            return;
        }
        Debug.c(TAG, "CustomConcreteDownloadTask start()... concreteId=" + concrete.getConcreteId() + ",name=" + concrete.getName());
        DownloadStateHelper.setState(concrete, DownloadState.DOWNLOADING);
        DownloadStateHelper.setProgress(concrete, 0);
        postProgressEvent();

        List<ThemeMakeupConcreteConfig> concreteConfigs = concrete.getConfigList();
        filterIncompleteMaterials(concreteConfigs);
    }


    @Override
    public String toString() {
        return "CustomConcreteDownloadTask{" +
                "concreteId=" + concrete.getConcreteId() + ",name=" + concrete.getName() +
                '}';
    }

    /**
     * Progress values are the concrete's whole-number total. For each start(), exactly one of
     * onSuccess or onFailed follows once all materials have ended.
     */
    public interface DownloadListener {
        void onProgress(CustomConcreteDownloadTask task, double progress);

        void onSuccess(CustomConcreteDownloadTask task);

        void onFailed(CustomConcreteDownloadTask task);
    }
}
