/*
 * Downloads one material archive into a download folder and unpacks it into StoragePaths.BASE_DIR,
 * keeping the material's state, progress and EventBus events in step. startDownload registers the
 * task with MaterialDownloadManager and hands the URL and save path to FileDownloader. On cancel
 * or error it resets the material to INIT at 0, it mirrors progress as a whole percentage, and on
 * finish it either accepts a marked result or checks and unpacks the archive. Each callback
 * forwards to the optional caller listener, and every terminal outcome removes the task from the
 * manager.
 */
package com.fendavik.makeover.makeupeditor.material.download;

import com.fendavik.makeover.makeupcore.bean.ThemeMakeupMaterial;
import com.fendavik.makeover.makeupcore.bean.download.DownloadState;
import com.fendavik.makeover.makeupcore.bean.download.DownloadStateHelper;
import com.fendavik.makeover.makeupcore.download.core.DownloadListener;
import com.fendavik.makeover.makeupcore.download.core.FileDownloader;
import com.fendavik.makeover.makeupcore.download.core.DownloadTask;
import com.fendavik.makeover.makeupcore.storage.StoragePaths;
import com.fendavik.makeover.makeupcore.util.ZipUtils;
import com.fendavik.makeover.makeupeditor.query.ThemeMakeupMaterialQuery;
import com.renvozo.library.util.Debug.Debug;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 素材下载任务
 */
public class MaterialDownloadTask {

    private static final String TAG = "Debug_" + MaterialDownloadTask.class.getSimpleName();

    private ThemeMakeupMaterial material;

    public MaterialDownloadTask(ThemeMakeupMaterial material) {
        this.material = material;
    }

    /**
     * Archives are saved here, but they are unpacked into StoragePaths.BASE_DIR.
     */
    private static final String downloadDir = StoragePaths.BASE_DIR + "/materials/download/";

    private DownloadTask downloadTask;


    /**
     * Returns whether the folder exists after the call; startDownload ignores the result.
     */
    private boolean ensureDownloadDir() {
        File dir = new File(downloadDir);
        return dir.exists() || dir.mkdirs();
    }

    /**
     * Canonicalises the base folder and every entry path resolved against it, returning false as
     * soon as one entry lands outside the base, and also on any IOException such as an unreadable
     * archive. With base /d/mat the prefix is /d/mat/, so /d/materials/x is refused, and an entry
     * ../x resolving to /d/x is refused too.
     */
    private static boolean entriesStayInside(String zipPath, String baseDir) {
        ZipFile zipFile = null;
        try {
            File base = new File(baseDir).getCanonicalFile();
            String basePath = base.getPath();
            String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            zipFile = new ZipFile(zipPath);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String path = new File(base, entry.getName()).getCanonicalPath();
                // An entry that resolves to the base folder itself is accepted.
                if (!path.equals(basePath) && !path.startsWith(basePrefix)) {
                    return false;
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            // The archive is closed on every path, and a failure while closing is ignored.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Starts without a caller listener, so only state changes and EventBus events report the
     * outcome.
     */
    public void start() {
        startDownload(null);
    }

    public void startDownload(final DownloadListener listener) {
        ensureDownloadDir();
        // Registered before the download begins so cancelAll can reach it; every terminal callback
        // removes it again.
        MaterialDownloadManager.getInstance().addTask(MaterialDownloadTask.this);
        String downUrl = material.getDownUrl();
        // The archive file inside downloadDir is named by the material id.
        String savePath = downloadDir + material.getMaterialId();

        // Only a material in INIT is switched to DOWNLOADING at 0 with an event; in any other
        // state it is left as is, but the download still starts.
        if (DownloadStateHelper.getState(material) == DownloadState.INIT) {
            DownloadStateHelper.setState(material, DownloadState.DOWNLOADING);
            DownloadStateHelper.setProgress(material, 0);
            EventBus.getDefault().post(new MaterialDownloadEvent(material));
        }


        downloadTask = FileDownloader.getInstance().download(downUrl, savePath, new DownloadListener() {

            @Override
            public void onCancel(DownloadTask task) {
                Debug.e(TAG, "onCancel()... materialId=" + material.getMaterialId() + ",title=" + material.getTitle() + ",task = [" + task + "]");
                DownloadStateHelper.setState(material, DownloadState.INIT);
                DownloadStateHelper.setProgress(material, 0);
                EventBus.getDefault().post(new MaterialDownloadEvent(material));
                if (listener != null) {
                    listener.onCancel(task);
                }
                MaterialDownloadManager.getInstance().removeTask(MaterialDownloadTask.this);
            }

            @Override
            public void onProgress(DownloadTask task, double progress) {
                // The material keeps a truncated whole percentage (57.9 becomes 57), while the
                // listener gets the raw double.
                DownloadStateHelper.setProgress(material, (int) progress);
                EventBus.getDefault().post(new MaterialDownloadEvent(material));
                if (listener != null) {
                    listener.onProgress(task, progress);
                }
            }

            @Override
            public void onException(DownloadTask task) {
                Debug.b(TAG, "onException()... materialId=" + material.getMaterialId() + ",title=" + material.getTitle() + ",task = [" + task + "]");
                DownloadStateHelper.setState(material, DownloadState.INIT);
                DownloadStateHelper.setProgress(material, 0);
                EventBus.getDefault().post(new MaterialDownloadEvent(material));
                if (listener != null) {
                    listener.onException(task);
                }
                MaterialDownloadManager.getInstance().removeTask(MaterialDownloadTask.this);
            }

            @Override
            public void onFinish(DownloadTask task) {
                boolean success = true;
                String msg = "onFinish()... materialId=" + material.getMaterialId() + ",title=" + material.getTitle() + ",task = [" + task + "]. ";
                // A non-null mark skips unpacking entirely. The material is set FINISH, but unlike
                // the unpack path it is not persisted and no event is posted.
                if (task.getMark() != null) {
                    Debug.e(TAG, msg + "material already mark finished.");
                    DownloadStateHelper.setState(material, DownloadState.FINISH);
                    //如果不是本地素材，则设置更新时间
                    if (!material.getIsLocal()) {
                        material.setIsNew(true);
                        material.setInsertOrder(System.currentTimeMillis());
                    }
                } else {
                    // The containment check runs first, and because of && the unzip only runs if
                    // it passes; both work against BASE_DIR, not downloadDir.
                    boolean unZipSuccess = entriesStayInside(task.getSavePath(), StoragePaths.BASE_DIR)
                            && ZipUtils.unzip(task.getSavePath(), StoragePaths.BASE_DIR);
                    if (unZipSuccess) {
                        Debug.c(TAG, msg + "unZip success!");
                        // The archive is deleted only after a successful unpack; after a failed
                        // one the file stays at its save path.
                        com.renvozo.library.util.d.FileHelper.delete(task.getSavePath());
                        task.setResult(true);
                        DownloadStateHelper.setState(material, DownloadState.FINISH);
                        if (!material.getIsLocal()) {
                            material.setIsNew(true);
                            // Local materials keep their isNew flag and insert order; other
                            // materials get the current time as their insert order.
                            material.setInsertOrder(System.currentTimeMillis());
                        }
                        ThemeMakeupMaterialQuery.updateMaterial(material);
                        EventBus.getDefault().post(new MaterialDownloadEvent(material));
                    } else {
                        // A rejected or failed unpack reaches the listener as onException, and
                        // the material goes back to INIT as after a failed download.
                        success = false;
                        Debug.e(TAG, msg + "unZip failed!");
                        DownloadStateHelper.setState(material, DownloadState.INIT);
                        DownloadStateHelper.setProgress(material, 0);
                        EventBus.getDefault().post(new MaterialDownloadEvent(material));
                    }
                }
                // success is false only after a rejected or failed unpack; the mark path counts as
                // success.
                if (listener != null) {
                    if (success) {
                        listener.onFinish(task);
                    } else {
                        listener.onException(task);
                    }
                }
                // Removal happens after the listener runs, so the task is still registered during
                // that callback.
                MaterialDownloadManager.getInstance().removeTask(MaterialDownloadTask.this);
            }

        });


    }


    /**
     * Does nothing before startDownload has assigned downloadTask.
     */
    public void cancel() {
        if (downloadTask != null) {
            downloadTask.cancel();
        }
    }

}
