package com.fendavik.makeover.makeup.setting.feedback.helper;

import com.renvozo.library.analytics.AnalyticsAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics events of the feedback chat.
 */
public class FeedbackLogger {
    private static final String EVENT_SEND = "feedback_send";
    private static final String EVENT_OPEN = "feedback_open";

    private FeedbackLogger() {
    }

    /**
     * A text message was sent; from names the screen the chat was opened from.
     */
    public static void logSend(String from) {
        Map<String, String> params = new HashMap<String, String>(1);
        params.put("from", from == null ? "" : from);
        AnalyticsAgent.logEvent(EVENT_SEND, params);
    }

    /**
     * The chat was opened; from names the screen it was opened from.
     */
    public static void logOpen(String from) {
        Map<String, String> params = new HashMap<String, String>(1);
        params.put("from", from == null ? "" : from);
        AnalyticsAgent.logEvent(EVENT_OPEN, params);
    }
}
