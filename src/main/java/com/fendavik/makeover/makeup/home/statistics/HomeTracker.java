package com.fendavik.makeover.makeup.home.statistics;

import com.renvozo.library.analytics.AnalyticsAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics events of the home page.
 */
public class HomeTracker {

    private static final String EVENT_HOME_SHOWN = "homepage_show";
    private static final String EVENT_SELFIE_PULL = "homepage_pull_selfie";
    private static final String EVENT_ENTRY_CLICK = "homepage_entry_click";

    /**
     * The home page came to the front.
     */
    public static void trackHomeShown() {
        AnalyticsAgent.logEvent(EVENT_HOME_SHOWN);
    }

    /**
     * The selfie camera was opened by pulling the home page down.
     */
    public static void trackSelfieClick() {
        AnalyticsAgent.logEvent(EVENT_SELFIE_PULL);
    }

    /**
     * One of the home page entries (selfie, makeup, try-on, guide, setting) was tapped.
     */
    public static void trackEntryClick(String entry) {
        Map<String, String> params = new HashMap<>(1);
        params.put("entry", entry);
        AnalyticsAgent.logEvent(EVENT_ENTRY_CLICK, params);
    }
}
