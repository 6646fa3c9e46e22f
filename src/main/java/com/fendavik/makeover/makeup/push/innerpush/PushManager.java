package com.fendavik.makeover.makeup.push.innerpush;

import android.content.Context;

import com.renvozo.library.util.Debug.Debug;

import org.json.JSONObject;

/**
 * Registers the app with the push service at startup. This build has no push service, so a
 * request goes through init and start and ends with no push; callers that wait for onPushStart
 * (the startup banner load) still run.
 */
public class PushManager {

    private static final String TAG = "PushManager";

    /**
     * Steps and messages of one push registration.
     */
    public interface PushCallback {
        void onPushInit();

        void onPushStart();

        void onPushReceived(PushData pushData);

        void onPushJson(JSONObject jsonObject);

        void onPushText(String text);

        void onPushClick(PushData pushData);

        void onPushEnd();

        void onPushDismiss(PushData pushData);
    }

    public static void requestPush(Context context, PushCallback callback, int environment) {
        Debug.c(TAG, "requestPush env=" + environment + ": no push service in this build");
        if (callback == null) {
            return;
        }
        callback.onPushInit();
        callback.onPushStart();
        callback.onPushEnd();
    }

    /**
     * Called instead of requestPush when push registration is skipped for this start.
     */
    public static void skipPush(int environment) {
        Debug.c(TAG, "skipPush env=" + environment);
    }

    /**
     * Called when the user taps a push notification.
     */
    public static void onPushClicked(Context context) {
        Debug.c(TAG, "onPushClicked");
    }
}
