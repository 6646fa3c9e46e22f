/* Stand-in for the vendor analytics agent: events go to Teemo's in-memory record and the log; no network. */
package com.renvozo.library.analytics;

import android.util.Log;

import java.util.Map;

public class AnalyticsAgent {

    private AnalyticsAgent() {
    }

    public static void logEvent(String eventId) {
        Teemo.record(eventId, null, null);
    }

    public static void logEvent(String eventId, Map<String, String> params) {
        Teemo.record(eventId, null, params);
    }

    public static void logEvent(String eventId, EventType type) {
        Teemo.record(eventId, type, null);
    }

    public static void logEvent(String eventId, EventType type, Map<String, String> params) {
        Teemo.record(eventId, type, params);
    }

    public static String getGid() {
        return Teemo.getGid();
    }

    /** Called before the app kills its process; events are only in memory, so there is nothing to flush. */
    public static void onKillProcess() {
        Log.d("AnalyticsAgent", "onKillProcess, " + Teemo.getRecordedEvents().size() + " events recorded");
    }
}
