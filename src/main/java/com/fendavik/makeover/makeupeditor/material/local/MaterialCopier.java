/*
 * Copies the makeup material zip from the app assets into the material directory, unzips it there,
 * and records progress as a saved copy state that LocalMaterialLoader reads. copyMaterials does
 * the work and, when asked, posts a MaterialCopyEvent with the outcome. copyMaterialsIfNeeded
 * first checks storage and the saved state, and copyMaterialsQuietly runs the copy without posting
 * an event. Both copy paths are synchronized on the class, so two copies never overlap.
 */
package com.fendavik.makeover.makeupeditor.material.local;

import android.os.Environment;

import com.fendavik.makeover.makeupcore.storage.StoragePaths;
import com.fendavik.makeover.makeupcore.util.ThreadUtils;
import com.fendavik.makeover.makeupeditor.material.errorupload.MaterialErrorReporter;
import com.fendavik.makeover.makeupeditor.material.errorupload.MaterialErrorType;
import com.fendavik.makeover.makeupcore.util.ZipUtils;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.optimus.log.Logger;
import com.renvozo.library.util.data.FileUtils;
import com.renvozo.library.util.data.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>
 * 素材复制：将assets中的素材包拷贝到SD卡并解压
 * 拷贝状态：0 未拷贝  1 拷贝中  2 拷贝成功
 */
public class MaterialCopier {

    private static final String TAG = "Material_Zip";

    /**
     * Read from the MakeUpMaterial preference store under COPY_KEY; the default is 0, not copied,
     * when nothing has been saved.
     */
    public static int getCopyState() {
        return PreferenceUtils.getInt("MakeUpMaterial", "COPY_KEY", 0);
    }

    public static void setCopyState(int state) {
        PreferenceUtils.putInt("MakeUpMaterial", "COPY_KEY", state);
    }

    /**
     * 复制素材，这个复制是耗时操作，请在线程调用
     *
     * @param dispatchEvent 是否发送复制结果事件
     */
    public static synchronized void copyMaterials(boolean dispatchEvent) {
        boolean result = true;
        final String dir = StoragePaths.MATERIAL_DIR;
        //asset中的zip文件名
        final String fileName = "MakeUpMaterial.zip";
        // The zip is written into the same directory it unpacks into, as MATERIAL_DIR +
        // "/MakeUpMaterial.zip", and the finally block deletes it whatever the outcome.
        String zipPath = dir + "/" + fileName;
        try {
            Logger.log(TAG, "unzip doCopyMaterials");
            // Set to 1 before any file work so LocalMaterialLoader treats the copy as running;
            // every later branch, including the catch, overwrites it with 2 or 0.
            setCopyState(1);
            // 将MakeUpMaterial.zip文件拷贝到SD卡
            if (!FileUtils.exists(dir)) {
                FileUtils.createDir(dir);
            }
            boolean copyResult = FileUtils.copyAsset(BaseApplication.getApplication(), fileName, zipPath);
            Logger.log(TAG, "copy from assets result:" + copyResult);
            if (copyResult) {
                boolean unzipResult = ZipUtils.unzip(zipPath, dir);
                Logger.log(TAG, "upZip result:" + unzipResult);
                if (unzipResult) {
                    setCopyState(2);
                } else {
                    setCopyState(0);
                    result = false;
                    // Only an unzip failure is sent to MaterialErrorReporter; a failed asset copy
                    // just resets the state.
                    MaterialErrorReporter.report(MaterialErrorType.ZIP_UNZIP_FAILED, "", "", "", "");
                }
            } else {
                result = false;
                setCopyState(0);
            }
            if (dispatchEvent) {
                MaterialCopyEvent event = new MaterialCopyEvent(result);
                EventBus.getDefault().post(event);
            }
        } catch (Exception e) {
            result = false;
            setCopyState(0);
            Logger.log(TAG, "unzip doCopyMaterials error:" + e.toString());
            if (dispatchEvent) {
                MaterialCopyEvent event = new MaterialCopyEvent(result);
                EventBus.getDefault().post(event);
            }
        } finally {
            FileUtils.delete(zipPath);
        }
    }

    /**
     * Calls checkAndCopy(false), which copies on the current thread; the nested synchronized
     * copyMaterials call reenters the same class lock instead of blocking.
     */
    public static synchronized void copyMaterialsIfNeeded() {
        checkAndCopy(false);
    }

    /**
     * 检查是否copy，没有则拷贝素材
     */
    private static void checkAndCopy(boolean inBackground) {
        // Without mounted external storage, a failure event is posted even though no copy started,
        // and the saved state is left as it was.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            MaterialCopyEvent event = new MaterialCopyEvent(false);
            EventBus.getDefault().post(event);
            return;
        }
        // Already copied and the directory still exists, so this returns without posting any
        // event.
        if (getCopyState() == 2 && FileUtils.exists(StoragePaths.MATERIAL_DIR)) {
            return;
        }
        if (inBackground) {
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    copyMaterials(true);
                }
            });
        } else {
            copyMaterials(true);
        }
    }


    public static void copyMaterialsQuietly() {
        copyMaterials(false);
    }
}
