/*
 * Downloads one try-color material's zip archive, unpacks it into the try-color folder and saves
 * the material to the database once it is unpacked. Progress and state are stored on the material
 * through DownloadStateHelper, and most state changes are followed by a MaterialEvent on the
 * default EventBus. Call start first; cancel acts only once start has begun a download, and each
 * terminal callback removes the downloader from DownloadManager.
 */
package com.fendavik.makeover.makeuptry.trycolor.download;

import android.text.TextUtils;

import com.fendavik.makeover.makeupcore.bean.TryColorMaterial;
import com.fendavik.makeover.makeupcore.bean.download.DownloadState;
import com.fendavik.makeover.makeupcore.bean.download.DownloadStateHelper;
import com.fendavik.makeover.makeupcore.download.core.DownloadListener;
import com.fendavik.makeover.makeupcore.download.core.DownloadTask;
import com.fendavik.makeover.makeupcore.download.core.FileDownloader;
import com.fendavik.makeover.makeupcore.util.ZipUtils;
import com.fendavik.makeover.makeuptry.trycolor.bean.db.TryColorMaterialQuery;
import com.renvozo.library.util.Debug.Debug;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;

public class MaterialDownloader {

    private static final String TAG = "Debug_TryColor_" + MaterialDownloader.class.getSimpleName();

    /**
     * Archives are saved here under the material id before they are unpacked.
     */
    private static final String downloadDir = TryColorConfig.trycolorDir + "/materials/download/";

    private TryColorMaterial material;

    /**
     * Stays null until start begins a download, so a cancel before that does nothing.
     */
    private DownloadTask downloadTask;

    public MaterialDownloader(TryColorMaterial m) {
        material = m;
    }

    private boolean ensureDownloadDir() {
        File dirFile = new File(downloadDir);
        return dirFile.exists() || dirFile.mkdirs();
    }

    private static boolean isInDownloadDir(File file) {
        try {
            // Canonical paths resolve ".." and links, and the added separator stops a sibling
            // folder such as "downloadX" from matching the prefix.
            String base = new File(downloadDir).getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            // If either path cannot be resolved, the file counts as outside.
            return false;
        }
    }

    public void cancel() {
        if (downloadTask != null) {
            downloadTask.cancel();
        }
    }

    public void start(final DownloadListener listener) {
        ensureDownloadDir();
        DownloadManager.getInstance().addTask(this);
        String url = material.getDown_url();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // For example, material id 123 is saved to downloadDir + "123"; an id such as "../x"
        // resolves outside the folder, and no download starts.
        String savePath = downloadDir + material.getMaterial_id();
        if (!isInDownloadDir(new File(savePath))) {
            return;
        }
        // Only a material in INIT is reset to 0% and marked DOWNLOADING here; a material in any
        // other state keeps its values until the first callback.
        if (DownloadStateHelper.getState(material) == DownloadState.INIT) {
            DownloadStateHelper.setProgress(material, 0);
            DownloadStateHelper.setState(material, DownloadState.DOWNLOADING);
            EventBus.getDefault().post(new MaterialEvent(material));
        }
        // FileDownloader returns the task handle that cancel uses and reports through this
        // listener, which in turn calls the caller's listener.
        downloadTask = FileDownloader.getInstance().download(url, savePath, new DownloadListener() {

            @Override
            public void onCancel(DownloadTask task) {
                Debug.e(TAG, "onCancel()... materialId=" + material.getMaterial_id() + ",title=" + material.getTitle() + ",task = [" + task + "]");
                // A cancel resets progress and state to INIT, the state that start checks before
                // it reports a new download.
                DownloadStateHelper.setProgress(material, 0);
                DownloadStateHelper.setState(material, DownloadState.INIT);
                EventBus.getDefault().post(new MaterialEvent(material));
                if (listener != null) {
                    listener.onCancel(task);
                }
                DownloadManager.getInstance().removeTask(MaterialDownloader.this);
            }

            @Override
            public void onProgress(DownloadTask task, double costPercent) {
                // The fractional percent is truncated, so 42.9 is stored as 42.
                DownloadStateHelper.setProgress(material, (int) costPercent);
                // Setting DOWNLOADING on every tick also covers materials that were not in INIT
                // when start ran.
                DownloadStateHelper.setState(material, DownloadState.DOWNLOADING);
                EventBus.getDefault().post(new MaterialEvent(material));
                if (listener != null) {
                    listener.onProgress(task, costPercent);
                }
            }

            @Override
            public void onException(DownloadTask task) {
                Debug.b(TAG, "onException()... materialId=" + material.getMaterial_id() + ",title=" + material.getTitle() + ",task = [" + task + "]");
                // A failure resets the material just as a cancel does, then reports onException to
                // the caller.
                DownloadStateHelper.setProgress(material, 0);
                DownloadStateHelper.setState(material, DownloadState.INIT);
                EventBus.getDefault().post(new MaterialEvent(material));
                if (listener != null) {
                    listener.onException(task);
                }
                DownloadManager.getInstance().removeTask(MaterialDownloader.this);
            }

            @Override
            public void onFinish(DownloadTask task) {
                boolean isOk = true;
                String msg = "onFinish()... materialId=" + material.getMaterial_id() + ",title=" + material.getTitle() + ",task = [" + task + "]. ";
                // A non-null mark means the download was already handled, so unzipping is skipped
                // and only the state is set to FINISH.
                Object o = task.getMark();
                if (o != null) {
                    Debug.e(TAG, msg + "material already mark finished.");
                    DownloadStateHelper.setState(material, DownloadState.FINISH);
                } else {
                    // Extracts into the try-color root rather than the download folder, and the
                    // archive is deleted afterwards whether unzipping worked or not.
                    isOk = ZipUtils.unzip(task.getSavePath(), TryColorConfig.trycolorDir);
                    if (isOk) {
                        Debug.c(TAG, msg + "unZip success!");
                        com.renvozo.library.util.d.FileHelper.delete(task.getSavePath());
                        task.setResult(true);
                        DownloadStateHelper.setState(material, DownloadState.FINISH);
                        // Only this branch writes the material to the database.
                        TryColorMaterialQuery.save(material);
                        EventBus.getDefault().post(new MaterialEvent(material));
                    } else {
                        Debug.e(TAG, msg + "unZip failed!");
                        com.renvozo.library.util.d.FileHelper.delete(task.getSavePath());
                        DownloadStateHelper.setProgress(material, 0);
                        DownloadStateHelper.setState(material, DownloadState.INIT);
                        EventBus.getDefault().post(new MaterialEvent(material));
                    }
                }
                if (listener != null) {
                    // An unzip failure reaches the caller as onException, not onFinish.
                    if (isOk) {
                        listener.onFinish(task);
                    } else {
                        listener.onException(task);
                    }
                }
                // Every outcome of onFinish removes the downloader, as cancel and error do.
                DownloadManager.getInstance().removeTask(MaterialDownloader.this);
            }
        });
    }

    public String getDownUrl() {
        return material.getDown_url();
    }
}
