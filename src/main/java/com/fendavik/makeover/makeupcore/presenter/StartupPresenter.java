package com.fendavik.makeover.makeupcore.presenter;

import com.fendavik.makeover.makeupcore.bean.CommonBean;
import com.fendavik.makeover.makeupcore.bean.UploadTokenBean;
import com.fendavik.makeover.makeupcore.net.ApiCallback;
import com.fendavik.makeover.makeupcore.net.BaseRequest;
import com.fendavik.makeover.makeupcore.net.CommonParams;
import com.fendavik.makeover.makeupcore.net.CommonParamsBuilder;
import com.fendavik.makeover.makeupcore.net.QueryParams;

import java.io.File;

/**
 * Requests of the picture upload of the user experience program: an upload token (for a picture
 * with or without a face), the upload itself and the face position data. Callers check that the
 * user joined the program before using it.
 */
public class StartupPresenter extends BaseRequest {

    private QueryParams userParams(long uid, String deviceToken) {
        QueryParams params = new QueryParams();
        new CommonParamsBuilder(params).addAppParams().addDeviceParams().addLocaleParams();
        params.put("uid", uid);
        params.put("device_token", deviceToken);
        return params;
    }

    /**
     * Token for uploading a picture in which no face was found; logs are the user's steps.
     */
    public void requestNoFaceUploadToken(long uid, String deviceToken, String logs, ApiCallback<UploadTokenBean> callback) {
        QueryParams form = userParams(uid, deviceToken);
        form.put("logs", logs);
        request(getUrlBuilder().append("upload/noface_token").toString(), CommonParams.getDefault(), null, form,
                "POST", callback);
    }

    /**
     * Token for uploading a picture with faces at the given points.
     */
    public void requestFaceUploadToken(long uid, String deviceToken, String points, ApiCallback<UploadTokenBean> callback) {
        QueryParams form = userParams(uid, deviceToken);
        form.put("points", points);
        request(getUrlBuilder().append("upload/face_token").toString(), CommonParams.getDefault(), null, form,
                "POST", callback);
    }

    /**
     * Uploads the picture file with a token from one of the token requests.
     */
    public void uploadPicture(String uploadToken, String key, String localPath, ApiCallback<UploadTokenBean> callback) {
        QueryParams fields = new QueryParams();
        fields.put("token", uploadToken);
        fields.put("key", key);
        upload(getUrlBuilder().append("upload/picture").toString(), fields, localPath == null ? null : new File(localPath),
                callback);
    }

    /**
     * Sends the face points and logs of an uploaded picture.
     */
    public void uploadPicInfo(long uid, String deviceToken, String uploadKey, String points, String logs,
                              ApiCallback<CommonBean> callback) {
        QueryParams form = userParams(uid, deviceToken);
        form.put("key", uploadKey);
        form.put("points", points);
        form.put("logs", logs);
        request(getUrlBuilder().append("upload/pic_info").toString(), CommonParams.getDefault(), null, form,
                "POST", callback);
    }
}
