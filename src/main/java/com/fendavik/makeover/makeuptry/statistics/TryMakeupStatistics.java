package com.fendavik.makeover.makeuptry.statistics;

import com.renvozo.library.analytics.AnalyticsAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics events of the try-makeup home page.
 */
public class TryMakeupStatistics {

    private TryMakeupStatistics() {
    }

    private static Map<String, String> params(String key, String value) {
        Map<String, String> params = new HashMap<>(2);
        params.put(key, value);
        return params;
    }

    public static class Banner {

        private Banner() {
        }

        public static void logShow(String bannerId) {
            AnalyticsAgent.logEvent("tryon_banner_show", params("banner_id", bannerId));
        }

        public static void logClick(String bannerId) {
            AnalyticsAgent.logEvent("tryon_banner_click", params("banner_id", bannerId));
        }
    }

    public static class Category {

        private Category() {
        }

        public static void logShow(String categoryId) {
            AnalyticsAgent.logEvent("tryon_category_show", params("category_id", categoryId));
        }
    }

    public static class TryOn {

        private TryOn() {
        }

        /**
         * A brand on the home page was tapped; source names the module.
         */
        public static void logBrandClick(String source) {
            AnalyticsAgent.logEvent("tryon_brand_click", params("source", source));
        }

        /**
         * A product was tapped.
         *
         * @param categoryId category of the list, null when not in a category
         * @param source     module the product was shown in
         * @param productId  the product
         */
        public static void logProductClick(String categoryId, String source, String productId) {
            Map<String, String> params = new HashMap<>(4);
            if (categoryId != null) {
                params.put("category_id", categoryId);
            }
            params.put("source", source);
            params.put("product_id", productId);
            AnalyticsAgent.logEvent("tryon_product_click", params);
        }
    }

    public static class ViewAll {

        private ViewAll() {
        }

        public static void logClick(String module) {
            AnalyticsAgent.logEvent("tryon_view_all_click", params("module", module));
        }
    }
}
