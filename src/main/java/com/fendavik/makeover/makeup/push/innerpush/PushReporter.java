package com.fendavik.makeover.makeup.push.innerpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.application.BaseApplication;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Locale;

/**
 * Shows in-app push dialogs and keeps what goes with them: the shown pushes, the request
 * parameters of the push and update requests, and the share data the server sends along.
 */
public class PushReporter {
    private static final String PREFS = "push";
    private static final String KEY_SHARE_DATA = "sharedata";
    private static final String KEY_LAST_SHOWN = "last_shown_id";

    private static SharedPreferences prefs(Context context) {
        Context c = context != null ? context.getApplicationContext() : BaseApplication.getApplication();
        return c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Builds the dialog for data and shows it; a push without buttons shows nothing.
     */
    public static void showPushDialog(Context context, PushData data, PushDialog.PushDialogListener listener) {
        PushDialog dialog = PushDialog.createDialog(context, data, listener);
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Records that the push was put on screen.
     */
    public static void onPushShown(Context context, PushData data) {
        if (data == null) {
            return;
        }
        prefs(context).edit().putInt(KEY_LAST_SHOWN, data.id).apply();
        HashMap<String, String> params = new HashMap<>(1);
        params.put("id", String.valueOf(data.id));
        AnalyticsAgent.logEvent("inpushshow", params);
    }

    /**
     * Parameters that describe this install to the push and update servers.
     */
    public static HashMap<String, String> getRequestParams() {
        Context context = BaseApplication.getApplication();
        HashMap<String, String> params = new HashMap<>();
        params.put("version", String.valueOf(PushConditions.getVersionCode(context)));
        params.put("os_type", "android");
        params.put("os_version", Build.VERSION.RELEASE);
        params.put("model", Build.MODEL);
        params.put("lang", Locale.getDefault().toString());
        return params;
    }

    /**
     * Keeps the share data of the last answer; null removes it.
     */
    public static void saveShareData(JSONObject shareData) {
        SharedPreferences.Editor editor = prefs(null).edit();
        if (shareData == null) {
            editor.remove(KEY_SHARE_DATA);
        } else {
            editor.putString(KEY_SHARE_DATA, shareData.toString());
        }
        editor.apply();
    }
}
