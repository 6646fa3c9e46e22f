package com.fendavik.makeover.makeupcore.statistics.analytics;

import android.text.TextUtils;

import com.renvozo.library.analytics.AnalyticsAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics events of the makeup material flows (material center, manager, favourites,
 * downloads, camera failures), sent through the analytics agent.
 */
public class AnalyticsLogger {
    private static final String EVENT_MATERIAL_CENTER = "material_center_enter";
    private static final String EVENT_MATERIAL_MANAGE = "material_manage_enter";
    private static final String EVENT_FAVORITE = "makeup_favorite";
    private static final String EVENT_FAILURE = "camera_failure";

    private AnalyticsLogger() {
    }

    /**
     * An event with no parameters (an empty name is ignored).
     */
    public static void logEvent(String eventName) {
        if (!TextUtils.isEmpty(eventName)) {
            AnalyticsAgent.logEvent(eventName);
        }
    }

    /**
     * An event about one makeup.
     */
    public static void logEvent(String eventName, String makeupId) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>(1);
        params.put("makeup_id", makeupId == null ? "" : makeupId);
        AnalyticsAgent.logEvent(eventName, params);
    }

    /**
     * The material center was opened; from names the screen it was opened from.
     */
    public static void logCenterEntry(String from) {
        logFrom(EVENT_MATERIAL_CENTER, from);
    }

    /**
     * The material manager was opened; from names the screen it was opened from.
     */
    public static void logManageEntry(String from) {
        logFrom(EVENT_MATERIAL_MANAGE, from);
    }

    public static void logFavorite(String makeupId, boolean favorite) {
        Map<String, String> params = new HashMap<String, String>(2);
        params.put("makeup_id", makeupId == null ? "" : makeupId);
        params.put("favorite", favorite ? "1" : "0");
        AnalyticsAgent.logEvent(EVENT_FAVORITE, params);
    }

    /**
     * A step of the camera failed; where names the step.
     */
    public static void logFailure(String where) {
        logFrom(EVENT_FAILURE, where);
    }

    private static void logFrom(String event, String from) {
        Map<String, String> params = new HashMap<String, String>(1);
        params.put("from", from == null ? "" : from);
        AnalyticsAgent.logEvent(event, params);
    }
}
