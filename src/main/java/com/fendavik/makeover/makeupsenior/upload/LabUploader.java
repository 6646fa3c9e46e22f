/*
 * Uploads each given file that exists. For each one it asks for an upload token of type "lab",
 * sends the file with that token and key, and deletes the file only after the upload succeeds. The
 * paths are handled independently, started in the order photo, mask, result, each with its own
 * pair of requests.
 */
package com.fendavik.makeover.makeupsenior.upload;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.fendavik.makeover.makeupcore.bean.UploadTokenBean;
import com.fendavik.makeover.makeupcore.modular.bridge.AppModuleBridge;
import com.fendavik.makeover.makeupcore.modular.bridge.UserCenterBridge;
import com.fendavik.makeover.makeupcore.net.ApiCallback;
import com.fendavik.makeover.makeupcore.presenter.StartupPresenter;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.data.FileUtils;

/**
 * Sends a lab record (the photo, its mask and the result) to the API, one picture after the
 * other; each file is deleted once it is sent.
 */
public class LabUploader {
    private static final String TAG = "LabUploader";

    public static void commitToLab(String photoPath, String maskPath, String resultPath) {
        for (String path : new String[]{photoPath, maskPath, resultPath}) {
            // Empty or missing paths are skipped, so a record lacking one file still sends the
            // others.
            if (!TextUtils.isEmpty(path) && FileUtils.exists(path)) {
                upload(path);
            }
        }
    }

    private static void upload(final String path) {
        // The device token and account uid are passed along with the token request.
        String deviceToken = AppModuleBridge.readDeviceToken(BaseApplication.getApplication());
        long uid = UserCenterBridge.getAccountUidLong();
        new StartupPresenter().requestNoFaceUploadToken(uid, deviceToken, "lab",
                new ApiCallback<UploadTokenBean>() {
                    @Override
                    public void onSuccess(int statusCode, @NonNull UploadTokenBean data) {
                        // The token and key from the first response are what the upload uses. The
                        // path is captured from the enclosing call.
                        new StartupPresenter().uploadPicture(data.getUpload_token(), data.getKey(), path,
                                new ApiCallback<UploadTokenBean>() {
                                    @Override
                                    public void onSuccess(int statusCode, @NonNull UploadTokenBean data) {
                                        // The file is deleted only in this success callback, so a
                                        // file whose token request or upload does not succeed
                                        // stays on disk.
                                        FileUtils.deleteFile(path);
                                        Debug.e(TAG, "lab picture sent: " + path);
                                    }
                                });
                    }
                });
    }
}
