/*
 * Static helpers that each send one named event through AnalyticsAgent. The editor and compare
 * events are marked EventType.ACTION, and the two ad events pass the given ad type as their single
 * parameter.
 */
package com.fendavik.makeover.makeupsenior.saveshare.statistics;

import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.analytics.EventType;

import java.util.HashMap;
import java.util.Map;

public class ShareEventLogger {
    public static void logEditorShareNext() {
        AnalyticsAgent.logEvent("editor_share_next", EventType.ACTION);
    }

    public static void logAdShareShow(String ad_type) {
        // The map is sized for its single entry.
        Map<String, String> adShareShowMap = new HashMap<>(1);
        adShareShowMap.put("", ad_type);
        AnalyticsAgent.logEvent("ad_share_bottom_show", adShareShowMap);
    }

    public static void logEditorShareHome() {
        AnalyticsAgent.logEvent("editor_share_home", EventType.ACTION);
    }

    public static void logAdShareClick(String adType) {
        Map<String, String> adShareClickMap = new HashMap<>(1);
        adShareClickMap.put("", adType);
        AnalyticsAgent.logEvent("ad_share_bottom_click", adShareClickMap);
    }

    public static void logUniversalPictureCompare() {
        Map<String, String> universalPictureCompareMap = new HashMap<>(1);
        universalPictureCompareMap.put("", "");
        // This event passes both the ACTION type and a one-entry map.
        AnalyticsAgent.logEvent("universal_picture_compare", EventType.ACTION, universalPictureCompareMap);
    }

    public static void logEditorShareXiuxiu() {
        AnalyticsAgent.logEvent("editor_share_xiuxiu", EventType.ACTION);
    }
}
