/*
 * Copies a finished face photo, the original preview bitmap and the hair mask into the send
 * directory under one unique name. On Wi-Fi it then hands the files straight to LabUploader;
 * otherwise it stores them as one upload record in the database. All work after the checks runs on
 * a background thread through ThreadUtils.
 */
package com.fendavik.makeover.makeupsenior.upload;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.fendavik.makeover.makeupcore.bean.MakeupDatabase;
import com.fendavik.makeover.makeupcore.bean.UploadPicBean;
import com.fendavik.makeover.makeupcore.modular.settings.AppSettings;
import com.fendavik.makeover.makeupcore.util.AppConfig;
import com.fendavik.makeover.makeupcore.util.AppContextHolder;
import com.fendavik.makeover.makeupcore.util.ThreadUtils;
import com.fendavik.makeover.makeupsenior.model.PreviewBitmapHolder;
import com.fendavik.makeover.makeupsenior.util.MakeupPaths;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.bitmap.AssetImageLoader;
import com.renvozo.library.util.data.FileUtils;

/**
 * Sends a face photo made from a material to the lab, together with the original photo and the
 * hair mask, when the user agreed to uploads. On Wi-Fi it goes at once; otherwise it is queued as a
 * lab record (state 2) for the next upload run.
 */
public class PhotoUploader {

    public static void upload(final String photoPath) {
        // Both the upload setting and the user plan agreement must be on; otherwise nothing is
        // written or sent.
        if (!AppSettings.isUploadAllowed() || !AppSettings.isUserPlanAgreed()) {
            return;
        }
        if (TextUtils.isEmpty(photoPath) || !FileUtils.exists(photoPath)) {
            return;
        }
        // The original bitmap is read on the calling thread before the background task runs, so
        // the task uses the bitmap held at the moment of the call.
        final Bitmap original = PreviewBitmapHolder.getInstance().getOriginal();
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // One unique name ties the files together. With a name such as n1 they become
                // n1_photo.jpg, n1_result.jpg and, off Wi-Fi, n1_mask.png.
                String name = AppContextHolder.getUniqueName();
                String originalPath = AppConfig.SEND_DIR + "/" + name + "_photo.jpg";
                // If the original cannot be saved, the whole upload is dropped and no record is
                // made.
                if (!AssetImageLoader.saveToFile(original, originalPath, Bitmap.CompressFormat.JPEG)) {
                    return;
                }
                String resultPath = AppConfig.SEND_DIR + "/" + name + "_result.jpg";
                try {
                    // The result is copied, not referenced, so the upload does not depend on the
                    // source photo staying in place. A failed copy stops the upload.
                    java.nio.file.Files.copy(new java.io.File(photoPath).toPath(), new java.io.File(resultPath).toPath(),
                            java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                } catch (java.io.IOException e) {
                    e.printStackTrace();
                    return;
                }
                String maskPath = MakeupPaths.BASE_PATH + MakeupPaths.getCachePath() + "hair_mask.png";
                if (com.renvozo.library.util.e.NetworkHelper.isWifi(BaseApplication.getApplication())) {
                    // On Wi-Fi the mask is sent straight from its cache path.
                    LabUploader.commitToLab(originalPath, maskPath, resultPath);
                } else {
                    // Off Wi-Fi the mask is copied out of the editor's cache directory. If the
                    // copy fails, the record keeps the cache path.
                    String queuedMaskPath = AppConfig.SEND_DIR + "/" + name + "_mask.png";
                    try {
                        java.nio.file.Files.copy(new java.io.File(maskPath).toPath(), new java.io.File(queuedMaskPath).toPath(),
                                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                        maskPath = queuedMaskPath;
                    } catch (java.io.IOException e) {
                        e.printStackTrace();
                    }
                    UploadPicBean bean = new UploadPicBean();
                    // The three paths are stored comma-separated in photo, mask, result order,
                    // with type 2 and state 2.
                    bean.setPicPath(originalPath + "," + maskPath + "," + resultPath);
                    bean.setType(2);
                    bean.setState(2);
                    MakeupDatabase.insertUploadPicBean(bean);
                }
            }
        });
    }
}
