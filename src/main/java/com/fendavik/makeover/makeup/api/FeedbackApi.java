package com.fendavik.makeover.makeup.api;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.fendavik.makeover.makeup.app.MakeupApplication;
import com.fendavik.makeover.makeup.push.outerpush.DeviceTokenReader;
import com.fendavik.makeover.makeupcore.bean.Chat;
import com.fendavik.makeover.makeupcore.bean.ErrorBean;
import com.fendavik.makeover.makeupcore.env.ApiEnvironment;
import com.fendavik.makeover.makeupcore.modular.bridge.UserCenterBridge;
import com.fendavik.makeover.makeupcore.net.APIException;
import com.fendavik.makeover.makeupcore.net.ApiCallback;
import com.fendavik.makeover.makeupcore.net.BaseRequest;
import com.fendavik.makeover.makeupcore.net.CommonParams;
import com.fendavik.makeover.makeupcore.net.CommonParamsBuilder;
import com.fendavik.makeover.makeupcore.net.QueryParams;

import java.io.File;
import java.util.ArrayList;

/**
 * The feedback chat on the app's API: the chat list, text messages and pictures. Every request
 * carries the app, device and locale parameters, the account (uid, access_token) when signed in
 * and the push device token, by which the server tells guests apart. The replies are chats
 * (id, content, time "yyyy-MM-dd HH:mm:ss", role 0 user / 1 service, hasimg); they are tagged
 * with the account uid as their group, which keys the local chat history, and a picture given
 * as a path on the API server gets the API address in front.
 */
public class FeedbackApi extends BaseRequest {
    private static final String PATH_CHATS = "feedback/chats.json";
    private static final String PATH_SEND = "feedback/send.json";
    private static final String PATH_UPLOAD = "feedback/upload_picture.json";
    private static final int PAGE_SIZE = 20;

    /**
     * Reads a page of chats. chatId -1 asks for the newest ones, otherwise the chats older than
     * that id are returned.
     */
    public void getChats(float chatId, ApiCallback<Chat> callback) {
        QueryParams queryParams = createParams();
        queryParams.put("chat_id", formatId(chatId));
        queryParams.put("count", PAGE_SIZE);
        request(getUrlBuilder().append(PATH_CHATS).toString(), CommonParams.getDefault(), queryParams, null, "GET",
                new GroupCallback(callback));
    }

    /**
     * Sends a text message; the reply is the stored chat.
     */
    public void sendFeedback(FeedbackRequest feedbackRequest, ApiCallback<Chat> callback) {
        QueryParams form = createParams();
        feedbackRequest.fill(form);
        request(getUrlBuilder().append(PATH_SEND).toString(), CommonParams.getDefault(), null, form, "POST",
                new GroupCallback(callback));
    }

    /**
     * Uploads a picture as a message; the reply is the stored chat with the picture's address
     * as its content.
     */
    public void uploadPicture(String picturePath, String contact, long productId, ApiCallback<Chat> callback) {
        QueryParams fields = createParams();
        if (!TextUtils.isEmpty(contact)) {
            fields.put("contact", contact);
        }
        if (productId > 0) {
            fields.put("type", FeedbackRequest.TYPE_PRODUCT_REPORT);
            fields.put("product_id", productId);
        } else {
            fields.put("type", FeedbackRequest.TYPE_DEFAULT);
        }
        upload(getUrlBuilder().append(PATH_UPLOAD).toString(), fields, new File(picturePath),
                new GroupCallback(callback));
    }

    private static QueryParams createParams() {
        QueryParams params = new QueryParams();
        new CommonParamsBuilder(params).addAppParams().addDeviceParams().addLocaleParams().addUserParams();
        String deviceToken = DeviceTokenReader.readDeviceToken(MakeupApplication.getInstance());
        if (!TextUtils.isEmpty(deviceToken)) {
            params.put("device_token", deviceToken);
        }
        return params;
    }

    /**
     * Whole ids are sent without a fraction ("12", "-1").
     */
    private static String formatId(float id) {
        if (id == (long) id) {
            return String.valueOf((long) id);
        }
        return String.valueOf(id);
    }

    /**
     * Tags the replied chats with the account group and hands everything on to the caller's
     * callback.
     */
    private static class GroupCallback extends ApiCallback<Chat> {
        private final ApiCallback<Chat> target;
        private final String group;

        GroupCallback(ApiCallback<Chat> target) {
            this.target = target;
            this.group = UserCenterBridge.getOldAccountUid();
        }

        private void tag(Chat chat) {
            if (chat == null) {
                return;
            }
            chat.setGroup(group);
            // A picture given as a path on the API server is made a full address on it.
            String content = chat.getContent();
            if (chat.getHasimg() != null && chat.getHasimg() == 1 && !TextUtils.isEmpty(content)
                    && !content.contains("://") && !content.startsWith("/")) {
                String url = ApiEnvironment.toApiUrl(content);
                if (url != null) {
                    chat.setContent(url);
                }
            }
        }

        @Override
        public void onBackgroundSuccess(int statusCode, @NonNull Chat data) {
            tag(data);
            if (target != null) {
                target.onBackgroundSuccess(statusCode, data);
            }
        }

        @Override
        public void onErrorInBackground(ErrorBean error) {
            if (target != null) {
                target.onErrorInBackground(error);
            }
        }

        @Override
        public void onExceptionInBackground(APIException e) {
            if (target != null) {
                target.onExceptionInBackground(e);
            }
        }

        @Override
        public void onSuccess(int statusCode, @NonNull Chat data) {
            tag(data);
            if (target != null) {
                target.onSuccess(statusCode, data);
            }
        }

        @Override
        public void onSuccess(int statusCode, @NonNull ArrayList<Chat> list) {
            if (list != null) {
                for (Chat chat : list) {
                    tag(chat);
                }
            }
            if (target != null) {
                target.onSuccess(statusCode, list);
            }
        }

        @Override
        public void onError(ErrorBean error) {
            if (target != null) {
                target.onError(error);
            }
        }

        @Override
        public void onException(APIException e) {
            if (target != null) {
                target.onException(e);
            }
        }

        @Override
        public void onFailure(int statusCode, String response) {
            if (target != null) {
                target.onFailure(statusCode, response);
            }
        }

        @Override
        public void onFailure(int statusCode, String errorType, String message) {
            if (target != null) {
                target.onFailure(statusCode, errorType, message);
            }
        }

        @Override
        public void onComplete() {
            if (target != null) {
                target.onComplete();
            }
        }
    }
}
