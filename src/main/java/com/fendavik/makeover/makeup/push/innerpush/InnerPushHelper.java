/*
 * Keeps in-app pushes in the "inner_push" preferences. requestPushes fetches the push JSON on a
 * worker thread, reusing the stored answer if it is under six hours old, stores it with the
 * request time, and posts the outcome to a callback on the main thread. Eligible pushes are
 * rebuilt from the stored JSON on every offer, skipping shown ids and pushes that fail the OS,
 * device or app-version checks. Each offer remembers the push it returned in lastOffered, and
 * markPushShown adds that push's id to the shown set, so the expected order is offer, display,
 * then markPushShown.
 */
package com.fendavik.makeover.makeup.push.innerpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fendavik.makeover.makeupcore.util.ThreadUtils;
import com.fendavik.makeover.makeupcore.env.ApiEnvironment;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * In-app pushes: requests them, keeps the answer and the shown ones, and hands out the next one
 * to show.
 */
public class InnerPushHelper {

    private static final String PREFS_NAME = "inner_push";
    private static final String KEY_LAST_REQUEST_TIME = "LAST_REQUEST_TIME";

    /**
     * Saves when pushes were last requested; 0 lets the next start request them again at once.
     */
    public static void setLastRequestTime(Context context, long time) {
        // Same file and key that requestPushes reads; apply saves in the background.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putLong(KEY_LAST_REQUEST_TIME, time)
                .apply();
    }

    private static final String TAG = "InnerPushHelper";
    private static final String KEY_PUSHES = "PUSHES";
    private static final String KEY_SHOWN_IDS = "SHOWN_IDS";
    /**
     * Pushes are asked for at most this often; in between the stored answer is used.
     */
    private static final long REQUEST_INTERVAL = 6 * 60 * 60 * 1000L;
    /**
     * Relative path; fetch turns it into a full URL through ApiEnvironment.toApiUrl.
     */
    private static final String PUSH_PATH = "push/inner_push.json";
    /**
     * Lets deliver, which runs on a worker thread, run the callback on the main thread.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * The push most recently handed out, which markPushShown marks.
     */
    private static PushData lastOffered;

    /**
     * Answers of requestPushes, delivered on the main thread.
     */
    public interface PushCallback {
        /**
         * deliver calls this first for any parsed answer, then onMessage when there is a message,
         * then exactly one of onPush or onNone.
         */
        void onJson(JSONObject result);

        void onConfirm(PushData data);

        void onDecline(PushData data);

        void onCancel();

        void onSingle();

        void onPush(PushData data);

        void onNone();

        void onMessage(String message);
    }

    private static SharedPreferences prefs() {
        // Same preferences file as the methods that take a Context, so all of them share one
        // store.
        return BaseApplication.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * First stored push that suits this device and was not shown yet, or null.
     */
    public static PushData getPrimaryPush() {
        return offer(0);
    }

    /**
     * Second such push, or null.
     */
    public static PushData getSecondaryPush() {
        return offer(1);
    }

    /**
     * Synchronized on the class together with markPushShown, so lastOffered is not replaced while
     * it is being marked. For example, with three eligible pushes index 1 returns the second.
     */
    private static synchronized PushData offer(int index) {
        List<PushData> pushes = eligiblePushes(prefs().getString(KEY_PUSHES, null));
        // Returns null without clearing lastOffered, so a push offered earlier can still be
        // marked.
        if (pushes.size() <= index) {
            return null;
        }
        lastOffered = pushes.get(index);
        return lastOffered;
    }

    /**
     * Marks the push handed out last as shown, so it is not offered again.
     */
    public static synchronized void markPushShown(Context context) {
        if (lastOffered == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The set from getStringSet is copied before adding, because Android does not allow
        // changing the returned instance.
        Set<String> shown = new HashSet<>(sp.getStringSet(KEY_SHOWN_IDS, new HashSet<String>()));
        // Ids are stored as text, so id 42 becomes "42", the same form eligiblePushes checks
        // against.
        shown.add(String.valueOf(lastOffered.id));
        sp.edit().putStringSet(KEY_SHOWN_IDS, shown).apply();
        // Cleared so a repeated call marks nothing.
        lastOffered = null;
    }

    /**
     * Asks the server for the in-app pushes (or reuses the stored answer when it is recent),
     * stores them and reports the first one that suits this device through onPush, or onNone.
     * A failed request ends in onCancel.
     */
    public static void requestPushes(final PushCallback callback) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                SharedPreferences sp = prefs();
                long now = System.currentTimeMillis();
                String json = sp.getString(KEY_PUSHES, null);
                // Fetches when nothing is stored or the last request is older than six hours: a
                // request seven hours ago gives 7 h > 6 h, so it fetches. A saved time of 0 always
                // forces a fetch.
                if (json == null || now - sp.getLong(KEY_LAST_REQUEST_TIME, 0L) > REQUEST_INTERVAL) {
                    String fetched = fetch();
                    // A failed fetch keeps the old answer, possibly null, and leaves the time
                    // unchanged, so the next call tries again.
                    if (fetched != null) {
                        json = fetched;
                        sp.edit().putString(KEY_PUSHES, fetched).putLong(KEY_LAST_REQUEST_TIME, now).apply();
                    }
                }
                deliver(json, callback);
            }
        });
    }

    private static void deliver(final String json, final PushCallback callback) {
        final JSONObject result = parse(json);
        // Offering here also sets lastOffered, so a markPushShown after onPush marks exactly the
        // delivered push.
        final PushData push = result != null ? offer(0) : null;
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // Parsing and the offer have already run even when there is no callback.
                if (callback == null) {
                    return;
                }
                // Covers both a missing answer and an unparsable one.
                if (result == null) {
                    callback.onCancel();
                    return;
                }
                callback.onJson(result);
                // optString gives "" when "message" is absent, so onMessage is skipped.
                String message = result.optString("message");
                if (!TextUtils.isEmpty(message)) {
                    callback.onMessage(message);
                }
                if (push != null) {
                    callback.onPush(push);
                } else {
                    callback.onNone();
                }
            }
        });
    }

    private static String fetch() {
        // No API URL means no request and no answer.
        String url = ApiEnvironment.toApiUrl(PUSH_PATH);
        if (url == null) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> entry : PushReporter.getRequestParams().entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            connection = (HttpURLConnection) new URL(builder.build().toString()).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Any non-2xx status fails, for example 304 / 100 = 3.
            if (connection.getResponseCode() / 100 != 2) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                // The bytes are decoded only after the whole body is read, so a multi-byte
                // character split across two buffer reads stays intact.
                return out.toString("UTF-8");
            }
        } catch (Exception e) {
            Debug.b(TAG, "push request failed: " + e.getMessage());
            return null;
        } finally {
            // Runs on every path, including the early return for a bad status.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static JSONObject parse(String json) {
        // A null or empty string gives null, which the callers treat as no answer.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            Debug.b(TAG, "bad push answer: " + e.getMessage());
            return null;
        }
    }

    /**
     * The pushes of the answer ("data" array) that match this OS version, device model and app
     * version, without those already shown.
     */
    private static List<PushData> eligiblePushes(String json) {
        List<PushData> pushes = new ArrayList<>();
        JSONObject result = parse(json);
        // A missing or non-array "data" gives an empty list.
        JSONArray array = result != null ? result.optJSONArray("data") : null;
        if (array == null) {
            return pushes;
        }
        Context context = BaseApplication.getApplication();
        Set<String> shown = prefs().getStringSet(KEY_SHOWN_IDS, new HashSet<String>());
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            PushData data = new PushData();
            // optInt gives 0 for a missing id, so such pushes share the shown id "0".
            data.id = item.optInt("id");
            data.openType = item.optInt("opentype");
            data.title = item.optString("title");
            data.subtitle = item.optString("subtitle");
            data.content = item.optString("content");
            data.url = item.optString("url");
            data.btnTextList = PushConditions.parseStringList(item.optJSONArray("btntext"));
            data.version = item.optString("version");
            data.verType = item.optInt("vertype");
            data.deviceType = item.optInt("devicetype");
            data.deviceList = PushConditions.parseStringList(item.optJSONArray("device"));
            data.osType = item.optInt("ostype");
            data.osVersion = item.optString("osversion");
            // Checked after the fields are read; a shown push is skipped before the condition
            // checks.
            if (shown.contains(String.valueOf(data.id))) {
                continue;
            }
            // All three checks must pass, and they run in this order, stopping at the first
            // failure.
            if (PushConditions.checkOsVersion(data.osType, data.osVersion)
                    && PushConditions.checkDeviceModel(data.deviceType, data.deviceList)
                    && PushConditions.checkAppVersion(context, data.verType, data.version)) {
                pushes.add(data);
            }
        }
        return pushes;
    }
}
