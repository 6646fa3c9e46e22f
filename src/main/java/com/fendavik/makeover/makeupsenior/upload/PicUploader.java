/*
 * Saves the current preview picture and uploads it to the server in two flows: face pictures,
 * which carry face positions, and pictures without them. Each public entry point first checks two
 * upload settings, then runs a worker task that downscales the original bitmap, saves it as JPEG
 * and rewrites it through EncryptedFileWriter. On Wi-Fi the task requests an upload token, uploads
 * the file with that token and key, and deletes the local file once the upload succeeds. Off Wi-Fi
 * it stores the path and logs as an UploadPicBean in MakeupDatabase, up to three pending beans per
 * type. The face flow shares the static facePosition string and remembers the server key in
 * AppSettings.
 */
package com.fendavik.makeover.makeupsenior.upload;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.fendavik.makeover.makeupcore.bean.CommonBean;
import com.fendavik.makeover.makeupcore.bean.ErrorBean;
import com.fendavik.makeover.makeupcore.bean.MakeupDatabase;
import com.fendavik.makeover.makeupcore.bean.UploadPicBean;
import com.fendavik.makeover.makeupcore.bean.UploadTokenBean;
import com.fendavik.makeover.makeupcore.presenter.StartupPresenter;
import com.fendavik.makeover.makeupcore.modular.bridge.AppModuleBridge;
import com.fendavik.makeover.makeupcore.modular.bridge.UserCenterBridge;
import com.fendavik.makeover.makeupcore.modular.settings.AppSettings;
import com.fendavik.makeover.makeupcore.net.ApiCallback;
import com.fendavik.makeover.makeupcore.net.APIException;
import com.fendavik.makeover.makeupcore.util.AppConfig;
import com.fendavik.makeover.makeupcore.util.ThreadUtils;
import com.fendavik.makeover.makeupcore.util.AppContextHolder;
import com.fendavik.makeover.makeupsenior.R;
import com.fendavik.makeover.makeupsenior.helper.EncryptedFileWriter;
import com.fendavik.makeover.makeupsenior.helper.LogsBuilder;
import com.fendavik.makeover.makeupsenior.model.PreviewBitmapHolder;
import com.fendavik.makeover.makeupeditor.face.FaceDataManager;
import com.renvozo.core.util.CryptUtil;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;

/**
 * @Description: 负责不同场景的图片上传，以及降级情境下的图片保存
 */
public class PicUploader {
    private static final String TAG = "";

    private static int retryCount = 0;
    private static int uploadCount = 0;

    /**
     * Holds the last result of computeFacePosition, written from worker tasks and read just after
     * through getFacePosition; it is empty when no face was found.
     */
    private static String facePosition = "";

    /**
     * 模特图片上传
     *
     * @param localPath 图片路径
     * @param logs      用户行为日志
     */
    public static void uploadNoFacePic(final String localPath, String logs) {
        // Without a connection the call only logs and returns, so the caller gets no signal and
        // the file stays on disk.
        if (!com.renvozo.library.util.e.NetworkHelper.isConnected(BaseApplication.getApplication())) {
            logError(BaseApplication.getApplication().getResources()
                    .getString(R.string.error_network));
            return;
        }

        String deviceToken = AppModuleBridge.readDeviceToken(BaseApplication.getApplication());
        long accountUidLong = UserCenterBridge.getAccountUidLong();

        StartupPresenter noFacePresenter = new StartupPresenter();

        // The first request sends the behaviour logs and returns a token and key; the picture
        // itself goes up only in the nested second request.
        noFacePresenter.requestNoFaceUploadToken(
                accountUidLong,
                deviceToken,
                logs,
                new ApiCallback<UploadTokenBean>() {
                    @Override
                    public void onSuccess(int statusCode, @NonNull UploadTokenBean data) {
                        StartupPresenter presenter = new StartupPresenter();

                        // Only success is overridden on this inner call, so the local file is
                        // deleted only after a successful upload; a failed upload leaves it in
                        // place.
                        presenter.uploadPicture(data.getUpload_token(), data.getKey(),
                                localPath,
                                new ApiCallback<UploadTokenBean>() {
                                    @Override
                                    public void onSuccess(int statusCode, @NonNull UploadTokenBean data) {
                                        super.onSuccess(statusCode, data);
                                        com.renvozo.library.util.d.FileHelper.delete(localPath);
                                        Debug.e(TAG, ">>>>delete  imageUrl====" + localPath);
                                        Debug.e(TAG, ">>>>UploadPic noface success");
                                    }
                                });
                    }

                    @Override
                    public void onError(ErrorBean errorData) {
                        // Token errors and exceptions are only logged; nothing is retried here.
                        logError("getUploadNoFaceToken APIError = " + errorData.getError());
                        Debug.c(errorData.getError());
                    }

                    @Override
                    public void onException(APIException e) {
                        logError("getUploadNoFaceToken postException = " + e.getErrorType());
                        Debug.c(e.getResponse());
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        // Calls the base handler first, then logs the status code and text for
                        // this request.
                        super.onFailure(i, s);
                        Debug.e(TAG, ">>onResponse>>statusCode==" + i + "==text==" + s);
                    }
                });
    }


    /**
     * 人脸图片上传
     *
     * @param points    人脸所在区域
     * @param imageUrl  图片路径
     * @param logs      用户行为日志
     */
    public static void uploadFacePic(final String points, final String imageUrl, final String logs) {
        // Same connectivity guard as the no-face flow: log and return without uploading.
        if (!com.renvozo.library.util.e.NetworkHelper.isConnected(BaseApplication.getApplication())) {
            logError(BaseApplication.getApplication().getResources().getString(R.string.error_network));
            return;
        }

        final long accountUidLong = UserCenterBridge.getAccountUidLong();
        final String deviceToken = AppModuleBridge.readDeviceToken(BaseApplication.getApplication());
        //已上传过图片时直接发送人脸位置
        if (!TextUtils.isEmpty(AppSettings.getUploadKey())) {
            Debug.e(TAG, ">>>pic has upload send point");
            uploadPicInfo(AppSettings.getUploadKey(), points, logs, accountUidLong, deviceToken);
            return;
        }
        //获取上传的凭证
        StartupPresenter facePresenter = new StartupPresenter();
        // The token request for face pictures sends the positions instead of the logs; the logs go
        // later with uploadPicInfo.
        facePresenter.requestFaceUploadToken(accountUidLong,
                deviceToken,
                points,
                new ApiCallback<UploadTokenBean>() {
                    @Override
                    public void onSuccess(int statusCode, @NonNull UploadTokenBean data) {
                        StartupPresenter presenter = new StartupPresenter();

                        presenter.uploadPicture(data.getUpload_token(), data.getKey(),
                                imageUrl,
                                new ApiCallback<UploadTokenBean>() {

                                    @Override
                                    public void onSuccess(int statusCode,
                                                  @NonNull UploadTokenBean data) {
                                        super.onSuccess(statusCode, data);
                                        // The key is stored before the info call, so every later
                                        // uploadFacePic takes the shortcut above even if the info
                                        // call fails.
                                        AppSettings.setUploadKey(data.getKey());
                                        uploadPicInfo(data.getKey(), points, logs, accountUidLong, deviceToken);
                                        com.renvozo.library.util.d.FileHelper.delete(imageUrl);
                                        Debug.e(TAG, ">>>>delete  imageUrl====" + imageUrl);
                                        Debug.e(TAG, ">>>>UploadPic face111 success");
                                    }
                                });
                    }

                    @Override
                    public void onError(ErrorBean errorData) {
                        logError("getUploadToken APIError = " + errorData.getError());
                        Debug.c(errorData.getError());
                    }

                    @Override
                    public void onException(APIException e) {
                        logError("getUploadToken postException = " + e.getErrorType());
                        Debug.c(e.getResponse());
                    }
                });
    }

    /**
     * 带人脸位置的图片上传
     */
    public static void uploadFacePicIfAllowed(final boolean isTemporaryAuthorized) {
        // Both the client permission and the user's plan agreement must be set; otherwise nothing
        // is saved or queued.
        if (!AppSettings.isUploadAllowed()) {
            Debug.a(TAG, "");
            return;
        }
        if (!AppSettings.isUserPlanAgreed()) {
            Debug.a(TAG, "");
            return;
        }
        // Face pictures go to the cache directory under a unique name, unlike no-face pictures,
        // which use the send directory.
        final String filePath = AppConfig.CACHE_DIR + "/" + AppContextHolder.getUniqueName();
        Runnable saveRunnable;
        // The network type is checked once on the calling thread, so it decides between uploading
        // now and queuing before the worker task runs.
        if (com.renvozo.library.util.e.NetworkHelper.isWifi(BaseApplication.getApplication())) {
            saveRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        // The short-circuit skips saving when a key is already stored, because
                        // uploadFacePic then sends only positions; with no key a failed save stops
                        // the task.
                        if (TextUtils.isEmpty(AppSettings.getUploadKey()) && !saveBitmapToFile(filePath)) {
                            Debug.e(TAG, "saveUploadPic failed:" + filePath);
                            return;
                        }
                        // Positions are recomputed on each call, so they describe the faces
                        // present when this task runs.
                        computeFacePosition();
                        // With no face the position string is empty and nothing is sent.
                        if (!TextUtils.isEmpty(getFacePosition())) {
                            Debug.e(TAG, ">>>facePosition = " + getFacePosition());
                            String logs = LogsBuilder.buildLogs(isTemporaryAuthorized);
                            PicUploader.uploadFacePic(getFacePosition(), filePath, logs);
                        }
                    } catch (Exception e) {
                        Debug.c(e);
                    }
                }
            };
        } else {
            //非 Wi-Fi 下积压的图片已达上限时，不再增加到积压队列
            if (MakeupDatabase.countUploadPicBeans(1) >= 3) {
                return;
            }

            saveRunnable = new Runnable() {
                @Override
                public void run() {
                    // Off Wi-Fi the picture is always saved, whether or not an upload key is
                    // stored.
                    if (!saveBitmapToFile(filePath)) {
                        Debug.e(TAG, "saveUploadPic failed:" + filePath);
                        return;
                    }

                    computeFacePosition();

                    // State 0 and type 1 mark a pending face picture; points may be empty when no
                    // face was found.
                    UploadPicBean picBean = new UploadPicBean();
                    picBean.setLogs(LogsBuilder.buildLogs(isTemporaryAuthorized));
                    picBean.setPicPath(filePath);
                    picBean.setPoints(getFacePosition());
                    picBean.setType(1);
                    picBean.setState(0);

                    MakeupDatabase.insertUploadPicBean(picBean);
                    Debug.c(TAG, "" + picBean.toString());
                }
            };
        }
        // Saving and encoding run on the ThreadUtils executor, keeping bitmap work off the calling
        // thread.
        ThreadUtils.execute(saveRunnable);
    }

    /**
     * @return 图片是否压缩并加密成功
     */
    public static boolean saveBitmapToFile(String filePath) {
        // The file is created before the bitmap is checked, so it exists even when saving fails
        // and false is returned.
        com.renvozo.library.util.d.FileHelper.createFile(filePath);
        Bitmap bitmap = PreviewBitmapHolder.getInstance().getOriginal();
        boolean success = false;
        if (com.renvozo.library.util.b.BitmapHelper.isAvailable(bitmap)) {
            // The longest side is capped at 960 px: a 1920x1080 bitmap gives 960/1920 = 0.5 and is
            // saved at 960x540, while 800x600 gives 1.2 and is saved unscaled.
            float scale = 960f / Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (scale < 1f) {
                Bitmap resizeBitmap = com.renvozo.library.util.b.BitmapHelper.scale(bitmap, scale, false);
                success = com.renvozo.library.util.b.BitmapHelper.save(resizeBitmap, filePath, Bitmap.CompressFormat.JPEG);
                // Only the scaled copy is recycled; the original belongs to PreviewBitmapHolder
                // and is left untouched.
                com.renvozo.library.util.b.BitmapHelper.recycle(resizeBitmap);
            } else {
                success = com.renvozo.library.util.b.BitmapHelper.save(bitmap, filePath, Bitmap.CompressFormat.JPEG);
            }
        }
        if (success) {
            // The JPEG is read back through CryptUtil.deCryptFile2Bytes and rewritten by
            // EncryptedFileWriter at the same path; a failed write makes the whole save report
            // false.
            if (!EncryptedFileWriter.write(filePath, CryptUtil.deCryptFile2Bytes(filePath, false))) {
                success = false;
            }
        }
        return success;
    }

    /**
     * The positions of the faces found, as "[[l,t,r,b],[l,t,r,b]]"; empty without a face.
     */
    private static void computeFacePosition() {
        // Resetting first keeps positions from an earlier picture out of this result.
        facePosition = "";
        // For two faces with positions a and b, the loop builds "[a]", then "[a],", then
        // "[a],[b]"; the wrap below turns that into "[[a],[b]]".
        for (int i = 0; i < FaceDataManager.getInstance().getFaceCount(); i++) {
            if (i > 0) {
                facePosition = getFacePosition() + ",";
            }
            facePosition = getFacePosition() + "[" + FaceDataManager.getInstance().getPosition(i) + "]";
        }
        // With no faces the string stays empty rather than becoming "[]", which callers test with
        // TextUtils.isEmpty.
        if (!TextUtils.isEmpty(getFacePosition())) {
            facePosition = "[" + getFacePosition() + "]";
        }
    }

    /**
     * Package-private accessor returning the last computed value without recomputing.
     */
    static String getFacePosition() {
        return facePosition;
    }

    /**
     * Posts the stored or new upload key together with the face positions and logs; no picture
     * data is sent in this call.
     */
    private static void uploadPicInfo(String uploadKey, String pointsPosition,
                                      String logs, long uid, String deviceToken) {
        StartupPresenter presenter = new StartupPresenter();
        presenter.uploadPicInfo(uid, deviceToken,
                uploadKey,
                pointsPosition,
                logs,
                new ApiCallback<CommonBean>() {
                    @Override
                    public void onSuccess(int statusCode,
                                  @NonNull CommonBean data) {
                        // The point data in the reply is only logged and not stored.
                        String pointData = data.getPointdata();

                        Debug.e(TAG, ">>>>UploadPic success pointData = " + pointData);
                    }

                    @Override
                    public void onError(ErrorBean errorData) {
                        logError("uploadPic postAPIError = " + errorData.getError());
                    }

                    @Override
                    public void onException(APIException e) {
                        logError("uploadPic postException =" + e.getErrorType());
                    }
                });
    }


    /**
     * 模特图片上传
     */
    public static void uploadNoFacePicIfAllowed(final boolean isTemporaryAuthorized) {
        // The path is built before the permission checks and is unused when either check fails.
        final String filePath = AppConfig.SEND_DIR + "/" + AppContextHolder.getUniqueName();
        if (!AppSettings.isUploadAllowed()) {
            Debug.a(TAG, "==客户端不同意上传");
            return;
        }
        if (!AppSettings.isUserPlanAgreed()) {
            Debug.a(TAG, "==用户体验上传开关已关闭");
            return;
        }
        Runnable saveRunnable;
        // The network type is read now, not when the task runs; on Wi-Fi the picture is saved and
        // uploaded at once.
        if (com.renvozo.library.util.e.NetworkHelper.isWifi(BaseApplication.getApplication())) {
            saveRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        // A failed save stops the task, so no token is requested for a missing or
                        // unencrypted file.
                        if (!saveBitmapToFile(filePath)) {
                            Debug.e(TAG, "saveUploadPic failed:" + filePath);
                            return;
                        }
                        Debug.a(TAG, "==同意上传===uploadNoFacePath:" + filePath);
                        String uploadNoFaceLogs = LogsBuilder.buildLogs(isTemporaryAuthorized);
                        uploadNoFacePic(filePath, uploadNoFaceLogs);
                    } catch (Exception e) {
                        Debug.c(e);
                    }
                }
            };
        } else {
            //非 Wi-Fi 下积压的图片已达上限时，不再增加到积压队列
            if (MakeupDatabase.countUploadPicBeans(0) >= 3) {
                Debug.c(TAG, "sendPicData() called with: DBHelper.getAllUnUploadPicDataCount() = [" + MakeupDatabase.countUploadPicBeans(0) + "]");
                return;
            }

            saveRunnable = new Runnable() {
                @Override
                public void run() {
                    if (!saveBitmapToFile(filePath)) {
                        Debug.e(TAG, "saveUploadPic failed:" + filePath);
                        return;
                    }

                    // No points are set for this type, and state 0 marks the bean as not yet
                    // uploaded.
                    UploadPicBean picBean = new UploadPicBean();
                    picBean.setLogs(LogsBuilder.buildLogs(isTemporaryAuthorized));
                    picBean.setPicPath(filePath);
                    picBean.setState(0);
                    picBean.setType(0);

                    MakeupDatabase.insertUploadPicBean(picBean);
                    Debug.c(TAG, "=feiwifi=uploadNoFacePath==" + picBean.toString());
                }
            };
        }
        ThreadUtils.execute(saveRunnable);
    }

    /**
     * Gives every upload error the same log prefix.
     */
    private static void logError(String msg) {
        Debug.e(TAG, ">>>uploadPic error = " + msg);
    }
}
