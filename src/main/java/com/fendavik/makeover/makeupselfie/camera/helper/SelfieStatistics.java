package com.fendavik.makeover.makeupselfie.camera.helper;

import com.renvozo.library.analytics.AnalyticsAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics of the theme makeups on the selfie camera.
 */
public class SelfieStatistics {

    private static void log(String eventId, String... keyValues) {
        Map<String, String> params = new HashMap<>(keyValues.length / 2 + 1);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        AnalyticsAgent.logEvent(eventId, params);
    }

    /**
     * A theme makeup was applied.
     */
    public static class ThemeMakeupUse {
        /** A real-time makeup. */
        public static void onUse(String makeupId, boolean favorite, boolean recommended) {
            log("selfie_theme_use", "makeup", String.valueOf(makeupId), "favorite", String.valueOf(favorite),
                    "recommend", String.valueOf(recommended), "type", "real_time");
        }

        /** An AR makeup. */
        public static void onUse(String makeupId, boolean favorite) {
            log("selfie_theme_use", "makeup", String.valueOf(makeupId), "favorite", String.valueOf(favorite), "type", "ar");
        }
    }

    /**
     * The "no makeup" item was picked.
     */
    public static class NoneMakeup {
        public static void onSelect() {
            AnalyticsAgent.logEvent("selfie_theme_none");
        }
    }

    /**
     * The ad picture of a makeup was shown.
     */
    public static class AdShow {
        public static void onShow(String adPic, String makeupId, int adType) {
            log("selfie_theme_ad_show", "pic", String.valueOf(adPic), "makeup", String.valueOf(makeupId), "type", String.valueOf(adType));
        }
    }

    /**
     * The ad picture of a makeup was tapped.
     */
    public static class AdClick {
        public static void onClick(String adPic, String makeupId, int adType) {
            log("selfie_theme_ad_click", "pic", String.valueOf(adPic), "makeup", String.valueOf(makeupId), "type", String.valueOf(adType));
        }
    }
}
