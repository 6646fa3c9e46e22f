package com.fendavik.makeover.makeup.setting.feedback.helper;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.fendavik.makeover.makeup.api.FeedbackApi;
import com.fendavik.makeover.makeup.app.MakeupApplication;
import com.fendavik.makeover.makeup.push.outerpush.DeviceTokenReader;
import com.fendavik.makeover.makeupcore.bean.Chat;
import com.fendavik.makeover.makeupcore.bean.ChatFiled;
import com.fendavik.makeover.makeupcore.bean.ErrorBean;
import com.fendavik.makeover.makeupcore.bean.MakeupDatabase;
import com.fendavik.makeover.makeupcore.modular.bridge.UserCenterBridge;
import com.fendavik.makeover.makeupcore.net.APIException;
import com.fendavik.makeover.makeupcore.net.ApiCallback;
import com.renvozo.library.util.Debug.Debug;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Picture messages of the feedback chat. A picture is kept as a {@link ChatFiled} row (keyed by
 * the account uid with a valid session, else by the push device token) until the server has it;
 * the row's upload state is 1 while uploading and 2 once the upload failed. Every step posts the
 * chat on the EventBus: upload state 1 when the upload starts, 2 when it ended (chatFail tells
 * how).
 */
public class FeedbackStore {
    private static final String TAG = "FeedbackStore";
    /**
     * ChatFiled type of a feedback picture.
     */
    public static final int TYPE_PICTURE = 0;
    public static final int STATE_UPLOADING = 1;
    public static final int STATE_DONE = 2;

    /**
     * Paths being uploaded by this process.
     */
    private static final Set<String> uploading = new HashSet<String>();

    private FeedbackStore() {
    }

    /**
     * Marks the stored pictures that are left "uploading" from an earlier run (no upload of
     * this process is sending them) as failed, so they can be sent again.
     */
    public static void init() {
        try {
            boolean session = UserCenterBridge.accountIsSessionValid();
            List<ChatFiled> fields = MakeupDatabase.getChatFiledsByKeyAndType(currentKey(session), session, TYPE_PICTURE);
            if (fields == null) {
                return;
            }
            for (ChatFiled field : fields) {
                Integer state = field.getUploadState();
                if (state != null && state == STATE_UPLOADING && !isUploading(field.getImagePath())) {
                    field.setUploadState(STATE_DONE);
                    MakeupDatabase.replaceChatFiled(field);
                }
            }
        } catch (Exception e) {
            Debug.e(TAG, ">>>reset pending pictures error");
            Debug.c(e);
        }
    }

    /**
     * Uploads a picture as a chat message; chat is the message shown for it, whose content is
     * the local path (it keeps that path, so the chat list can match it; the server's id and
     * time are copied in once sent).
     */
    public static void uploadPicture(final String picturePath, String contact, final Chat chat, long productId) {
        final boolean session = UserCenterBridge.accountIsSessionValid();
        String key = currentKey(session);
        // Without a key (a guest with no push token) the picture cannot be listed again later,
        // so no row is kept for it.
        final ChatFiled field = TextUtils.isEmpty(key) ? null : new ChatFiled();
        if (field != null) {
            if (session) {
                field.setFirstKey(key);
            } else {
                field.setSecondKey(key);
            }
            field.setImagePath(picturePath);
            field.setType(TYPE_PICTURE);
            field.setUploadState(STATE_UPLOADING);
            try {
                MakeupDatabase.replaceChatFiled(field);
            } catch (Exception e) {
                Debug.e(TAG, ">>>save pending picture error");
                Debug.c(e);
            }
        }
        setUploading(picturePath, true);
        chat.setUploadState(STATE_UPLOADING);
        chat.setChatFail(false);
        EventBus.getDefault().post(chat);

        if (TextUtils.isEmpty(picturePath) || !new File(picturePath).isFile()) {
            onUploadFailed(picturePath, field, chat);
            return;
        }
        new FeedbackApi().uploadPicture(picturePath, contact, productId, new ApiCallback<Chat>() {
            @Override
            public void onSuccess(int code, @NonNull Chat result) {
                setUploading(picturePath, false);
                try {
                    MakeupDatabase.deleteChatFileds(picturePath);
                    if (session && result != null) {
                        MakeupDatabase.insertChat(result);
                    }
                } catch (Exception e) {
                    Debug.e(TAG, ">>>store sent picture error");
                    Debug.c(e);
                }
                if (result != null) {
                    if (result.getId() != null) {
                        chat.setId(result.getId());
                    }
                    chat.setTime(result.getTime());
                }
                chat.setChatFail(false);
                chat.setUploadState(STATE_DONE);
                EventBus.getDefault().post(chat);
            }

            @Override
            public void onError(ErrorBean errorBean) {
                Debug.e(TAG, ">>>upload picture api error");
                onUploadFailed(picturePath, field, chat);
            }

            @Override
            public void onException(APIException e) {
                Debug.e(TAG, ">>>upload picture failed: " + (e == null ? "" : e.getMessage()));
                onUploadFailed(picturePath, field, chat);
            }
        });
    }

    private static void onUploadFailed(String picturePath, ChatFiled field, Chat chat) {
        setUploading(picturePath, false);
        if (field != null) {
            field.setUploadState(STATE_DONE);
            try {
                MakeupDatabase.replaceChatFiled(field);
            } catch (Exception e) {
                Debug.e(TAG, ">>>mark pending picture failed error");
                Debug.c(e);
            }
        }
        chat.setChatFail(true);
        chat.setUploadState(STATE_DONE);
        EventBus.getDefault().post(chat);
    }

    /**
     * The key pending pictures are stored under: the account uid with a valid session, else
     * the push device token.
     */
    private static String currentKey(boolean session) {
        if (session) {
            return UserCenterBridge.getOldAccountUid();
        }
        return DeviceTokenReader.readDeviceToken(MakeupApplication.getInstance());
    }

    private static boolean isUploading(String path) {
        synchronized (uploading) {
            return path != null && uploading.contains(path);
        }
    }

    private static void setUploading(String path, boolean active) {
        if (path == null) {
            return;
        }
        synchronized (uploading) {
            if (active) {
                uploading.add(path);
            } else {
                uploading.remove(path);
            }
        }
    }
}
