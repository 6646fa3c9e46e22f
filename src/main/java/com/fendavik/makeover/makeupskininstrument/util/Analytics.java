package com.fendavik.makeover.makeupskininstrument.util;

import com.renvozo.library.analytics.AnalyticsAgent;

/**
 * Events of the instrument manager screen.
 */
public final class Analytics {

    private Analytics() {
    }

    public static void trackStart() {
        AnalyticsAgent.logEvent("cfy_connet_page_enter");
    }

    public static void trackBuyClick() {
        AnalyticsAgent.logEvent("cfy_connet_page_buy");
    }

    public static void trackChangeClick() {
        AnalyticsAgent.logEvent("cfy_connet_page_change");
    }

    public static void trackQuestionClick() {
        AnalyticsAgent.logEvent("cfy_connet_page_question");
    }

    /**
     * The instrument reported in and the connected prompt is shown.
     */
    public static void trackPromptShown() {
        AnalyticsAgent.logEvent("cfy_connet_page_connected");
    }
}
