package com.fendavik.makeover.makeupeditor.material.download;

import com.fendavik.makeover.makeupcore.bean.ThemeMakeupCategory;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;
import com.fendavik.makeover.makeupcore.bean.download.DownloadState;
import com.fendavik.makeover.makeupcore.bean.download.DownloadStateHelper;
import com.fendavik.makeover.makeupcore.util.VersionUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Downloads every makeup of a category that is not downloaded yet. The category filter set when
 * start() runs is told about each makeup that finishes; changing the filter afterwards does not
 * affect downloads already started.
 */
public class ThemeMakeupDownloader {

    public interface CategoryFilter {
        void onConcreteDownloaded(ThemeMakeupConcrete concrete);
    }

    private final ThemeMakeupCategory category;
    private CategoryFilter categoryFilter;

    public ThemeMakeupDownloader(ThemeMakeupCategory category) {
        this.category = category;
    }

    public void setCategoryFilter(CategoryFilter categoryFilter) {
        this.categoryFilter = categoryFilter;
    }

    /**
     * Starts one download per makeup in INIT state whose version range this app supports. The
     * category is marked DOWNLOADING when at least one starts.
     */
    public void start() {
        if (category == null) {
            return;
        }
        List<ThemeMakeupConcrete> concretes = category.getConcreteList();
        if (concretes == null || concretes.isEmpty()) {
            return;
        }
        final CategoryFilter filter = categoryFilter;
        boolean started = false;
        for (ThemeMakeupConcrete concrete : concretes) {
            if (DownloadStateHelper.getState(concrete) != DownloadState.INIT
                    || !VersionUtils.isVersionSupported(concrete.getMaxVersion(), concrete.getMinVersion())) {
                continue;
            }
            MakeupDownloadTask task = new MakeupDownloadTask(concrete, true);
            task.setListener(new MakeupDownloadTask.MakeupDownloadListener() {
                @Override
                public void onError(MakeupDownloadTask downloadTask) {
                }

                @Override
                public void onProgress(MakeupDownloadTask downloadTask, double overallProgress) {
                    updateCategoryProgress();
                }

                @Override
                public void onFinish(MakeupDownloadTask downloadTask) {
                    if (filter != null) {
                        filter.onConcreteDownloaded(downloadTask.getConcrete());
                    }
                }
            });
            task.start();
            started = true;
        }
        if (started) {
            category.setDownloadState(DownloadState.DOWNLOADING);
        }
    }

    /**
     * The category's progress is the mean progress of its makeups (finished ones count 100);
     * screens showing the category are told through CategoryDownloadUpdateEvent.
     */
    private void updateCategoryProgress() {
        List<ThemeMakeupConcrete> concretes = category.getConcreteList();
        if (concretes == null || concretes.isEmpty() || category.getDownloadState() != DownloadState.DOWNLOADING) {
            return;
        }
        int total = 0;
        for (ThemeMakeupConcrete concrete : concretes) {
            total += DownloadStateHelper.getState(concrete) == DownloadState.FINISH
                    ? 100 : DownloadStateHelper.getProgress(concrete);
        }
        int progress = total / concretes.size();
        if (progress != category.getProgress()) {
            category.setProgress(progress);
            EventBus.getDefault().post(new CategoryDownloadUpdateEvent(category));
        }
    }
}
