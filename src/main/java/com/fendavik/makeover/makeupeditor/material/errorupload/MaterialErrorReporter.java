package com.fendavik.makeover.makeupeditor.material.errorupload;

import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.util.Debug.Debug;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects material errors and sends them with the analytics events. Errors wait in memory (at
 * most MAX_PENDING, the oldest dropped first) until uploadAll.
 */
public class MaterialErrorReporter {

    private static final String TAG = "Debug_MaterialErrorReporter";
    private static final String EVENT_ID = "material_error";
    private static final int MAX_PENDING = 100;

    private static final List<Map<String, String>> pending = new ArrayList<>();

    private MaterialErrorReporter() {
    }

    /**
     * Records one error. The text arguments may be empty.
     */
    public static void report(MaterialErrorType type, String materialId, String makeupId, String url, String message) {
        Map<String, String> record = new HashMap<>(8);
        record.put("type", type == null ? "" : type.name());
        record.put("material_id", materialId == null ? "" : materialId);
        record.put("makeup_id", makeupId == null ? "" : makeupId);
        record.put("url", url == null ? "" : url);
        record.put("message", message == null ? "" : message);
        record.put("time", String.valueOf(System.currentTimeMillis()));
        Debug.e(TAG, "report " + record);
        synchronized (pending) {
            if (pending.size() >= MAX_PENDING) {
                pending.remove(0);
            }
            pending.add(record);
        }
    }

    /**
     * Sends every pending error and records the upload time.
     */
    public static void uploadAll() {
        List<Map<String, String>> records;
        synchronized (pending) {
            records = new ArrayList<>(pending);
            pending.clear();
        }
        for (Map<String, String> record : records) {
            AnalyticsAgent.logEvent(EVENT_ID, record);
        }
        ErrorUploadState.setLastUploadTime(System.currentTimeMillis());
    }

    public static int getPendingCount() {
        synchronized (pending) {
            return pending.size();
        }
    }
}
