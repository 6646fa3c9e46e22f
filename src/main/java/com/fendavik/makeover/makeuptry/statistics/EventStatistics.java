/*
 * Static helpers that each send one named event, with fixed parameter keys, to AnalyticsAgent.
 * Events are grouped in nested classes by screen or action. Every class except Shopping and
 * SavePage builds its parameter map with the shared params() helper. The constructors are private,
 * so only the static methods are used.
 */
package com.fendavik.makeover.makeuptry.statistics;

import com.renvozo.library.analytics.AnalyticsAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics events of the try-makeup screens.
 */
public class EventStatistics {

    private EventStatistics() {
    }

    public static class Shopping {

        private Shopping() {
        }

        /**
         * A product shown with a Taobao or Tmall link; mode names the list it was shown in.
         */
        public static void clickTaobaoOrTMall(String productId, String colorId, String mode) {
            // Built directly rather than through params(); a null id is stored as a null value.
            Map<String, String> params = new HashMap<>(4);
            params.put("product_id", productId);
            params.put("color_id", colorId);
            params.put("mode", mode);
            AnalyticsAgent.logEvent("try_shopping_taobao_tmall", params);
        }
    }

    /**
     * Reads its arguments as key, value pairs, and a trailing key with no value is dropped; e.g.
     * ("a", "1", "b") gives {a=1}.
     */
    private static Map<String, String> params(String... keyValues) {
        // The capacity is the argument count, twice the number of pairs, which is enough that the
        // map is not resized as the pairs go in.
        Map<String, String> params = new HashMap<>(keyValues.length);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return params;
    }

    /**
     * A product tapped in a list (home category, hot list, brand page).
     */
    public static class ProductClick {

        private ProductClick() {
        }

        public static void log(String categoryId, String source, String productId) {
            AnalyticsAgent.logEvent("try_product_click",
                    params("category_id", categoryId, "source", source, "product_id", productId));
        }
    }

    /**
     * "Try on" tapped on a product's detail page.
     */
    public static class TryOn {

        private TryOn() {
        }

        public static void log(String categoryId, String source, String productId) {
            AnalyticsAgent.logEvent("try_detail_try_on",
                    params("category_id", categoryId, "source", source, "product_id", productId));
        }
    }

    public static class SubjectClick {

        private SubjectClick() {
        }

        public static void log(String source, String subjectId) {
            AnalyticsAgent.logEvent("try_subject_click", params("source", source, "subject_id", subjectId));
        }
    }

    public static class Share {

        private Share() {
        }

        public static void logProductShare(String productId) {
            AnalyticsAgent.logEvent("try_product_share", params("product_id", productId));
        }

        public static void logSubjectShare(String subjectId) {
            AnalyticsAgent.logEvent("try_subject_share", params("subject_id", subjectId));
        }
    }

    public static class ProductDetail {

        private ProductDetail() {
        }

        public static void logShow(String categoryId, String productId) {
            AnalyticsAgent.logEvent("try_product_detail_show", params("category_id", categoryId, "product_id", productId));
        }
    }

    /**
     * A series (brand) chosen on the try-on camera.
     */
    public static class ClickLogger {

        private ClickLogger() {
        }

        public static void logEvent(String source, String seriesId) {
            AnalyticsAgent.logEvent("try_series_click", params("source", source, "series_id", seriesId));
        }
    }

    public static class SavePage {

        private SavePage() {
        }

        public static void logClose() {
            // An event with no parameters.
            AnalyticsAgent.logEvent("try_save_close");
        }
    }
}
