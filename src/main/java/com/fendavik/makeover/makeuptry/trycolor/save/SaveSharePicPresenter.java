/*
 * Saves the edited photo, and a share image built from on-screen views, in a background task that
 * reports progress and the result to a SaveView. The task writes the photo to a temp file and
 * copies it into the save directory. It then captures the content view, stacks the footer capture
 * under it when one is available, and saves and copies that image too. The views are held by weak
 * references, so a content view that is gone before capture ends the task with a null result. The
 * view gets onSaveRequested first, and at the end onShareRequested followed by onSaveFinished with
 * the share temp path or null.
 */
package com.fendavik.makeover.makeuptry.trycolor.save;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.view.View;

import com.fendavik.makeover.makeupcore.storage.StoragePaths;
import com.fendavik.makeover.makeupcore.mvp.BasePresenter;
import com.fendavik.makeover.makeupcore.util.ActivityAsyncTask;
import com.fendavik.makeover.makeupcore.util.AppContextHolder;
import com.fendavik.makeover.makeupcore.util.MediaScanner;
import com.fendavik.makeover.makeupcore.util.ThreadUtils;
import com.fendavik.makeover.makeupcore.util.ViewSnapshotUtils;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class SaveSharePicPresenter extends BasePresenter<SaveContract.SaveView> {

    public SaveSharePicPresenter(SaveContract.SaveView saveView) {
        super(saveView);
    }

    /**
     * Starts the task on the ThreadUtils executor and returns at once. The results come back only
     * through the view's callbacks.
     */
    public void saveShareImages(Bitmap pic, View sharePicView, View footerView) {
        new SaveSharePicTask(getView(), pic, sharePicView, footerView).executeOnExecutor(ThreadUtils.getExecutor());
    }

    /**
     * Static, so it holds no implicit reference to the presenter. The String result is the saved
     * share temp path, or null.
     */
    private static class SaveSharePicTask extends ActivityAsyncTask<Void, String, SaveContract.SaveView> {

        /**
         * If contentRef has been cleared, the task ends with null. If footerRef has been cleared,
         * only the footer is dropped.
         */
        private WeakReference<View> contentRef;
        private WeakReference<View> footerRef;
        /**
         * Read only. The task never recycles this bitmap, unlike shareBitmap and footerBitmap.
         */
        private Bitmap picBitmap;

        /**
         * Set in doInBackground. After composeBitmap it points at the stacked result, not the raw
         * capture.
         */
        private Bitmap shareBitmap;
        private Bitmap footerBitmap;

        public SaveSharePicTask(SaveContract.SaveView t, Bitmap pic, View sharePicView, View footerView) {
            super(t);

            picBitmap = pic;
            contentRef = new WeakReference<>(sharePicView);
            footerRef = new WeakReference<>(footerView);
        }

        /**
         * Stacks the footer under the share bitmap. For example, a 1080x1500 share and a 200-high
         * footer give 1080x1700. Both sources go to BitmapHelper.recycle in finally, on success and failure
         * alike. Returns null if creation throws.
         */
        private Bitmap composeBitmap() {
            Bitmap result = null;

            try {
                result = Bitmap.createBitmap(shareBitmap.getWidth(), shareBitmap.getHeight() + footerBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(result);
                Paint paint = new Paint();

                paint.setAntiAlias(true);
                paint.setDither(true);

                canvas.drawBitmap(shareBitmap, 0, 0, paint);
                int offsetY = shareBitmap.getHeight();
                canvas.drawBitmap(footerBitmap, 0, offsetY, paint);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                com.renvozo.library.util.b.BitmapHelper.recycle(footerBitmap);
                com.renvozo.library.util.b.BitmapHelper.recycle(shareBitmap);
            }

            return result;
        }

        /**
         * Copies source to dst, then inserts dst into the media store and scans it. Only an
         * IOException is caught, and it gives false; other exceptions propagate out of
         * doInBackground.
         */
        private boolean copyAndNotify(String source, String dst) {
            boolean success;

            try {
                com.renvozo.library.util.d.FileHelper.copyFile(source, dst);
                MediaScanner.insertImage(dst, BaseApplication.getApplication());
                MediaScanner.scanFile(dst, BaseApplication.getApplication());
                success = true;
            } catch (IOException e) {
                e.printStackTrace();
                success = false;
            }

            return success;
        }

        @Override
        protected String doInBackground(Void... params) {
            // 清空临时目录
            com.renvozo.library.util.d.FileHelper.delete(new File(AppContextHolder.TEMP_DIR), false);

            // 保存原图
            if (com.renvozo.library.util.b.BitmapHelper.isAvailable(picBitmap)) {
                String originFilePath = AppContextHolder.getOriginTempPath();

                // Any old temp file is deleted first, so a failed save cannot leave the previous
                // run's image at this path.
                if (com.renvozo.library.util.d.FileHelper.exists(originFilePath)) {
                    com.renvozo.library.util.d.FileHelper.delete(originFilePath);
                }

                // A failure of this photo save or copy is only logged, and the share image is
                // still produced.
                if (com.renvozo.library.util.b.BitmapHelper.save(picBitmap, originFilePath, Bitmap.CompressFormat.JPEG)) {
                    String path = StoragePaths.getSaveDir();
                    com.renvozo.library.util.d.FileHelper.createDir(path);

                    boolean saveSuccess = copyAndNotify(originFilePath, path + AppContextHolder.getOriginFileName());
                    Debug.a("SaveSharePicTask", "origin success:" + saveSuccess);
                }

                // 保存分享图
                View shareView = contentRef.get();
                // Returns before the capture if the content view has been collected; the photo may
                // already be saved by then.
                if (shareView == null) {
                    return null;
                }

                shareBitmap = ViewSnapshotUtils.capture(shareView);
                if (!com.renvozo.library.util.b.BitmapHelper.isAvailable(shareBitmap)) {
                    return null;
                }

                View footerView = footerRef.get();
                if (footerView != null) {
                    footerBitmap = ViewSnapshotUtils.capture(footerView);
                }

                if (com.renvozo.library.util.b.BitmapHelper.isAvailable(footerBitmap)) {
                    // The composed bitmap replaces shareBitmap. The capture and the footer were
                    // already given to BitmapHelper.recycle in composeBitmap.
                    shareBitmap = composeBitmap();
                }

                // composeBitmap returns null on failure, so this check also ends the task when
                // stacking fails.
                if (!com.renvozo.library.util.b.BitmapHelper.isAvailable(shareBitmap)) {
                    return null;
                }

                // The share image is written to a temp path and then copied into the save
                // directory. The temp path is what the task returns, and the activity keeps it as
                // shareUrl.
                String filePath = AppContextHolder.getShareTempPath();
                if (com.renvozo.library.util.d.FileHelper.exists(filePath)) {
                    com.renvozo.library.util.d.FileHelper.delete(filePath);
                }

                boolean success = com.renvozo.library.util.b.BitmapHelper.save(shareBitmap, filePath, Bitmap.CompressFormat.JPEG);
                if (success) {
                    String path = StoragePaths.getSaveDir();
                    com.renvozo.library.util.d.FileHelper.createDir(path);

                    success = copyAndNotify(filePath, path + AppContextHolder.getShareFileName());
                }

                // shareBitmap goes to BitmapHelper.recycle whether or not saving succeeded.
                com.renvozo.library.util.b.BitmapHelper.recycle(shareBitmap);

                // Example: save and copy both succeed, giving the temp path. If the save succeeds
                // but the copy throws an IOException, the result is null even though the temp file
                // exists.
                return success ? filePath : null;
            }

            // Without a usable photo nothing is saved, and the view gets null.
            return null;
        }

        @Override
        protected void onPreExecute(SaveContract.SaveView saveView) {
            super.onPreExecute(saveView);

            // Runs before doInBackground, so the view's progress starts before any file work.
            saveView.onSaveRequested();
        }

        @Override
        protected void onPostExecute(@NonNull SaveContract.SaveView target, String result) {
            // Progress ends before the result is delivered, including when the result is null.
            target.onShareRequested();
            target.onSaveFinished(result);
        }
    }
}
