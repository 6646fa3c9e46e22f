/*
 * Saves the finished makeup image in the background and reports success to a SaveResultListener.
 * save starts a SaveMakeupTask on the shared executor. The task writes the result bitmap from
 * PreviewBitmapHolder, publishes a full and a small share path through ShareConstants, may record
 * a recent-makeup entry with a face-centred thumbnail, and hands the picture, and under further
 * conditions the original, to CloudPictureCollectionUtil. The thumbnail file is written later by
 * BitmapSaver through ThreadUtils. The boolean delivered in onPostExecute depends only on the main
 * image write.
 */
package com.fendavik.makeover.makeupsenior.saveshare;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.fendavik.makeover.makeupcore.bean.RecentMakeupConcrete;
import com.fendavik.makeover.makeupcore.modular.bridge.UserCenterBridge;
import com.fendavik.makeover.makeupcore.modular.settings.AppSettings;
import com.fendavik.makeover.makeupcore.modular.session.BeautyPhotoSession;
import com.fendavik.makeover.makeupcore.mvp.BasePresenter;
import com.fendavik.makeover.makeupcore.prefs.UserPreferences;
import com.fendavik.makeover.makeupcore.storage.StoragePaths;
import com.fendavik.makeover.makeupcore.util.ActivityAsyncTask;
import com.fendavik.makeover.makeupcore.util.AppContextHolder;
import com.fendavik.makeover.makeupcore.util.MediaScanner;
import com.fendavik.makeover.makeupcore.util.ThreadUtils;
import com.fendavik.makeover.makeupeditor.query.RecentMakeupQuery;
import com.fendavik.makeover.makeupeditor.face.FaceDataManager;
import com.fendavik.makeover.makeupeditor.material.thememakeup.manager.RecentMakeupQueue;
import com.fendavik.makeover.makeupeditor.util.CloudPictureCollectionUtil;
import com.fendavik.makeover.makeupsenior.model.MakeupDataManager;
import com.fendavik.makeover.makeupsenior.model.PreviewBitmapHolder;
import com.fendavik.makeover.makeupsenior.model.RecentMakeupBuilder;
import com.fendavik.makeover.makeupsenior.saveshare.recommend.ShareConstants;
import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.application.BaseApplication;

import java.io.File;
import java.io.IOException;

public class SaveSharePresenter extends BasePresenter<SaveShareCallbacks.SaveResultListener> {

    /**
     * The listener becomes the presenter's view, and save checks it through getView.
     */
    SaveSharePresenter(@NonNull SaveShareCallbacks.SaveResultListener listener) {
        super(listener);
    }

    /**
     * With saveImage false the task reports success without writing anything. When getView returns
     * null, no task starts and no result is delivered.
     */
    public void save(boolean saveImage) {
        if (getView() == null) {
            return;
        }
        new SaveMakeupTask(getView(), saveImage).executeOnExecutor(ThreadUtils.getExecutor());
    }

    /**
     * Writes the bitmap as a JPEG to path and then recycles it, so the bitmap belongs to this
     * runnable once it is passed in. A save exception is printed and swallowed; an unavailable
     * bitmap writes nothing and is not recycled.
     */
    private static class BitmapSaver implements Runnable {
        private String path;
        private Bitmap bitmap;

        private BitmapSaver(String path, Bitmap bitmap) {
            this.path = path;
            this.bitmap = bitmap;
        }

        @Override
        public void run() {
            if (com.renvozo.library.util.b.BitmapHelper.isAvailable(bitmap)) {
                try {
                    com.renvozo.library.util.b.BitmapHelper.save(bitmap, path, Bitmap.CompressFormat.JPEG);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                com.renvozo.library.util.b.BitmapHelper.recycle(bitmap);
            }
        }
    }

    private static class SaveMakeupTask extends ActivityAsyncTask<Void, Boolean, SaveShareCallbacks.SaveResultListener> {
        private boolean saveImage;

        private SaveMakeupTask(@NonNull SaveShareCallbacks.SaveResultListener listener, boolean saveImage) {
            super(listener);
            this.saveImage = saveImage;
        }

        // draws a 180x180 thumbnail around the first face and writes it asynchronously
        private String writeThumbnail(Bitmap bitmap) {
            if (!com.renvozo.library.util.b.BitmapHelper.isAvailable(bitmap)) {
                return null;
            }

            // The face rect is in fractions of the image size, since it is multiplied by the pixel
            // width and height below. With no first face, a zero face width or a zero height, no
            // thumbnail is made and null is returned.
            RectF faceRect = FaceDataManager.getInstance().getFaceRect(0);
            if (faceRect == null) {
                return null;
            }

            int beginWidth = bitmap.getWidth();
            int beginHeight = bitmap.getHeight();
            float faceWidth = beginWidth * faceRect.width();
            if (faceWidth <= 0 || beginHeight <= 0) {
                return null;
            }

            float faceX = beginWidth * faceRect.centerX();
            float faceY = beginHeight * faceRect.centerY();
            int thumbTotalSide = 180;
            int faceSide = 80;
            int thumbCenterX = thumbTotalSide / 2;
            int thumbCenterY = thumbTotalSide / 2;
            Bitmap thumb = Bitmap.createBitmap(thumbTotalSide, thumbTotalSide, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(thumb);
            Matrix matrix = new Matrix();
            // Moves the face centre onto the thumbnail centre (90,90). Example: a 1000x1500 bitmap
            // with face width 0.2 and centre (0.5,0.4) gives faceWidth 200, a face centre at
            // (500,600) and a translation of (-410,-510).
            matrix.postTranslate(thumbCenterX - faceX, thumbCenterY - faceY);
            // Scales around the thumbnail centre so the face becomes 80 px wide; in the example
            // this is 80/200 = 0.4.
            float scale = faceSide / faceWidth;

            // If the scaled image would be narrower or shorter than 180 px, the smallest scale
            // that covers both sides is used instead. For example, a 300x400 bitmap with a face
            // 240 px wide gives 0.33, only 100 px wide, so the scale becomes max(180/300, 180/400)
            // = 0.6. After this step the scaled image is at least 180 px each way.
            if (scale * beginWidth < thumbTotalSide || scale * beginHeight < thumbTotalSide) {
                scale = Math.max(1.0f * thumbTotalSide / beginWidth, 1.0f * thumbTotalSide / beginHeight);
            }
            matrix.postScale(scale, scale, thumbCenterX, thumbCenterY);

            // Maps the whole bitmap through the matrix to see whether an edge lies inside the
            // thumbnail. In the 1000x1500 example the mapped rect is (-110,-150,290,450), which
            // covers 0..180, so no shift follows. Because the image is at least 180 px in each
            // direction, left > 0 and right < 180 cannot both hold, and the same goes for top and
            // bottom.
            RectF newRect = new RectF(0, 0, beginWidth, beginHeight);
            matrix.mapRect(newRect);
            // Each branch pulls the offending edge back to the thumbnail border so that no empty
            // band shows. For example, a face centre at x = 50 with scale 0.4 maps the left edge
            // to 70, and a shift of -70 puts it at 0.
            if (newRect.left > 0) {
                if (newRect.top > 0) {
                    //超左边和上边, 左移上移
                    matrix.postTranslate(-newRect.left, -newRect.top);
                } else if (newRect.bottom < thumbTotalSide) {
                    //超左边和下边, 左移下移
                    matrix.postTranslate(-newRect.left, thumbTotalSide - newRect.bottom);
                } else {
                    //超左边, 左移
                    matrix.postTranslate(-newRect.left, 0);
                }
            } else if (newRect.right < thumbTotalSide) {
                if (newRect.top > 0) {
                    //超右边和上边, 右移上移
                    matrix.postTranslate(thumbTotalSide - newRect.right, -newRect.top);
                } else if (newRect.bottom < thumbTotalSide) {
                    //超右边和下边, 右移下移
                    matrix.postTranslate(thumbTotalSide - newRect.right, thumbTotalSide - newRect.bottom);
                } else {
                    //超右边, 右移
                    matrix.postTranslate(thumbTotalSide - newRect.right, 0);
                }
            } else {
                if (newRect.top > 0) {
                    //超上边, 上移
                    matrix.postTranslate(0, -newRect.top);
                } else if (newRect.bottom < thumbTotalSide) {
                    //超下边, 下移
                    matrix.postTranslate(0, thumbTotalSide - newRect.bottom);
                }
            }

            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
            paint.setAntiAlias(true);
            canvas.drawBitmap(bitmap, matrix, paint);
            // The path is returned right after the file is created; the JPEG is written later by
            // BitmapSaver through ThreadUtils.execute, which also recycles the thumbnail.
            String path = StoragePaths.thumbDir
                    + "/Recent_thumb_"
                    + System.currentTimeMillis()
                    + ".jpg";
            com.renvozo.library.util.d.FileHelper.createFile(path);
            ThreadUtils.execute(new BitmapSaver(path, thumb));
            return path;
        }

        /**
         * With no current recent entry, a new one is built from a thumbnail of the mask bitmap and
         * set as current, without being queued or saved here. An entry already in the queue is
         * removed and re-stamped with the current time before it is offered again. Otherwise the
         * entry polled from the queue gives its name to this one and is deleted from storage. If
         * polling yields nothing, the method returns without saving.
         */
        private void saveRecentMakeup() {
            RecentMakeupConcrete concrete = MakeupDataManager.getInstance().getCurrentRecent();
            if (concrete == null) {
                String thumbPath = writeThumbnail(PreviewBitmapHolder.getInstance().getMask());
                if (!TextUtils.isEmpty(thumbPath)) {
                    RecentMakeupBuilder builder = new RecentMakeupBuilder();
                    concrete = builder.buildRecentMakeup(thumbPath);
                    MakeupDataManager.getInstance().setCurrentRecent(concrete);
                }
            } else {
                if (RecentMakeupQueue.getInstance().containsConcrete(concrete)) {
                    RecentMakeupQueue.getInstance().removeConcrete(concrete);
                    concrete.setInsertOrder(System.currentTimeMillis());
                } else {
                    RecentMakeupConcrete old = RecentMakeupQueue.getInstance().pollConcrete();
                    if (old != null) {
                        concrete.setName(old.getName());
                        concrete.setInsertOrder(System.currentTimeMillis());
                        try {
                            // A failed delete is only printed; the new entry is still queued and
                            // saved.
                            RecentMakeupQuery.deleteRecent(old);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        return;
                    }
                }
                RecentMakeupQueue.getInstance().offerConcrete(concrete);
                RecentMakeupQuery.saveRecent(concrete);
            }
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Only the full-size save decides the returned value; when it succeeds, every later
            // step and early return still yields true.
            if (saveImage) {
                Bitmap bitmap = PreviewBitmapHolder.getInstance().getResult();
                if (!com.renvozo.library.util.b.BitmapHelper.isAvailable(bitmap)) {
                    return false;
                }
                String cameraDir = StoragePaths.getSaveDir();
                com.renvozo.library.util.d.FileHelper.createDir(cameraDir);
                // The name from createImageName is appended directly to the save directory string.
                String path = cameraDir + AppContextHolder.createImageName();
                boolean result;
                try {
                    result = com.renvozo.library.util.b.BitmapHelper.save(bitmap, path, Bitmap.CompressFormat.JPEG);
                } catch (Exception e) {
                    e.printStackTrace();
                    result = false;
                }
                if (result) {
                    // Share paths are set only after a successful write, so a failed save leaves
                    // ShareConstants as any earlier run left it.
                    ShareConstants.shareSecondary = path;
                    //scan media to inform gallery
                    MediaScanner.insertImage(path, BaseApplication.getApplication());
                    MediaScanner.scanFile(path, BaseApplication.getApplication());
                    //clear cache
                    com.renvozo.library.util.d.FileHelper.delete(new File(AppContextHolder.cacheDir), false);

                    // sharePrimary gets this smaller copy and shareSecondary the full image. If
                    // the copy fails, sharePrimary falls back to the full image. If the scaled
                    // write fails, sharePrimary still names a path that may not exist.
                    String smallPath = AppContextHolder.createSmallImageName();
                    ShareConstants.sharePrimary = smallPath;
                    int w = bitmap.getWidth();
                    int h = bitmap.getHeight();
                    // Images up to 1280 px on both sides are copied byte for byte; larger ones are
                    // rescaled by the factor getFitScale returns for a 1280x1280 bound and encoded
                    // again.
                    if (w <= 1280 && h <= 1280) {
                        try {
                            com.renvozo.library.util.d.FileHelper.copyFile(path, smallPath);
                        } catch (IOException e) {
                            e.printStackTrace();
                            ShareConstants.sharePrimary = path;
                        }
                    } else {
                        //scale bitmap
                        float scale = 1280;
                        Bitmap smallBitmap = com.renvozo.library.util.b.BitmapHelper.scale(bitmap,
                                com.renvozo.library.util.b.BitmapHelper.getFitScale(scale, scale, w, h, false), false);
                        if (com.renvozo.library.util.b.BitmapHelper.isAvailable(smallBitmap)) {
                            //save
                            com.renvozo.library.util.b.BitmapHelper.save(smallBitmap, smallPath, Bitmap.CompressFormat.JPEG);
                        }
                    }
                    // The recent-makeup entry is recorded only when FaceDataManager's mode is 1,
                    // and only after the image has been saved.
                    if (FaceDataManager.getInstance().getMode() == 1) {
                        //保存最近使用的
                        saveRecentMakeup();
                    }
                    boolean beautyEnabled = BeautyPhotoSession.getInstance().isBeautyEnabled();
                    // With a beauty session, eventType is 2 and processedType is 1 if beauty is
                    // enabled, otherwise 2; without a session, eventType is 1 and processedType is
                    // 3. The original picture is later collected with eventType 3 or 1 on the same
                    // condition.
                    int beautyEdited = BeautyPhotoSession.getInstance().getBeautySession() != null ? 1 : 0;

                    int eventType = 1;
                    int processedType;
                    if (beautyEdited != 0) {
                        processedType = beautyEnabled ? 1 : 2;
                        eventType = 2;
                    } else {
                        processedType = 3;
                    }
                    CloudPictureCollectionUtil.collect(CloudPictureCollectionUtil.Scene.Senior,
                            path,
                            processedType,
                            FaceDataManager.getInstance().getFaceData(),
                            eventType,
                            false);
                    //collect the original picture to cloud server
                    Bitmap orginalBitmap = PreviewBitmapHolder.getInstance().getOriginal();
                    // The original is uploaded only if it is available, cloud collection is
                    // enabled, the user is not a no-ads user, an account uid or analytics gid
                    // exists, and at least one face was found; each failed check returns the
                    // already successful result.
                    if (com.renvozo.library.util.b.BitmapHelper.isAvailable(orginalBitmap)) {
                        if (!AppSettings.isCloudEnabled()) {
                            return result;
                        }

                        if (UserPreferences.isNoAdsUser()) {
                            return result;
                        }
                        if (TextUtils.isEmpty(UserCenterBridge.getAccountUid())
                                && TextUtils.isEmpty(AnalyticsAgent.getGid())) {
                            return result;
                        }
                        if (FaceDataManager.getInstance().getFaceData() == null
                                || FaceDataManager.getInstance().getFaceData().getFaceCounts() == 0) {
                            return result;
                        }

                        String fastPath = AppContextHolder.createCloudImageName();
                        // The original is saved to its own cloud image file and collected only if
                        // that save succeeds; a failure here does not change the result.
                        if (com.renvozo.library.util.b.BitmapHelper.save(orginalBitmap, fastPath, Bitmap.CompressFormat.JPEG)) {
                            int originalEventType = beautyEdited != 0 ? 3 : 1;
                            CloudPictureCollectionUtil.collect(CloudPictureCollectionUtil.Scene.Senior,
                                    fastPath,
                                    processedType,
                                    FaceDataManager.getInstance().getFaceData(),
                                    originalEventType,
                                    true);
                        }
                    }
                }
                return result;
            }
            return true;
        }

        @Override
        protected void onPostExecute(@NonNull SaveShareCallbacks.SaveResultListener callbacks, Boolean s) {
            callbacks.onResult(s);
        }
    }
}
