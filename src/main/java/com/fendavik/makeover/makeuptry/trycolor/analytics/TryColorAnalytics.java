/*
 * Sends the try-color screen's usage events through AnalyticsAgent.logEvent, grouped into static
 * nested classes for controls, colors, photos and the SKU panel. Each method either logs a bare
 * event id or builds a String-to-String parameter map for each event it sends, and no state is
 * kept between calls. Product lists are logged as one event per product. The product's texture is
 * mapped through MouthType.getByServiceName and getStaticsName, so it carries the same kind of
 * value that logCustomTypeChoose sends.
 */
package com.fendavik.makeover.makeuptry.trycolor.analytics;

import com.fendavik.makeover.makeupcore.bean.TryColorMaterialProduct;
import com.fendavik.makeover.makeupeditor.configuration.MouthType;
import com.renvozo.library.analytics.AnalyticsAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TryColorAnalytics {

    public static class ControlAnalytics {
        public static void logTypeButtonClick() {
            AnalyticsAgent.logEvent("trycolor_typebuttonclk");
        }

        /**
         * AdditionalMouthView calls this when the user picks a mouth type; the parameter is the
         * type's statics name, not its native type number.
         */
        public static void logCustomTypeChoose(MouthType type) {
            Map<String, String> eventParam = new HashMap<>(1);
            eventParam.put("质地", type.getStaticsName());
            AnalyticsAgent.logEvent("trycolor_zdyschoose", eventParam);
        }

        public static void logTakePhoto() {
            AnalyticsAgent.logEvent("trycolor_takephoto");
        }

        /**
         * agreeType is recorded only when entrance equals the literal checked below, so for every
         * other entrance its value is never read.
         */
        public static void logTryImmediateClick(String entrance, String agreeType) {
            Map<String, String> eventParam = new HashMap<>(2);
            eventParam.put("入口", entrance);
            if ("协议跳转".equals(entrance)) {
                eventParam.put("协议位置", agreeType);
            }
            AnalyticsAgent.logEvent("trycolor_tryimdclk", eventParam);
        }
    }

    public static class ColorAnalytics {
        public static void logAllColorTry(String id) {
            Map<String, String> eventParam = new HashMap<>(1);
            eventParam.put("色号", id);
            AnalyticsAgent.logEvent("trycolor_allcolortry", eventParam);
        }

        public static void logLost(String id) {
            Map<String, String> eventParam = new HashMap<>(1);
            eventParam.put("色号", id);
            AnalyticsAgent.logEvent("trycolor_lost", eventParam);
        }
    }

    public static class PhotoAnalytics {
        /**
         * A null or empty list sends nothing; otherwise each product gets its own event, so three
         * products produce three events, each carrying brand, product, color and texture values.
         */
        public static void logTakePhotoInfo(List<TryColorMaterialProduct> list) {
            if (list == null || list.size() == 0) {
                return;
            }

            for (TryColorMaterialProduct product : list) {
                Map<String, String> eventParam = new HashMap<>(4);
                eventParam.put("品牌", product.getBrand_id());
                eventParam.put("产品", product.getProduct_id());
                eventParam.put("色号", product.getColor_id());
                eventParam.put("质地", MouthType.getByServiceName(product.getTexture()).getStaticsName());
                AnalyticsAgent.logEvent("trycolor_takephotoinf", eventParam);
            }
        }

        public static void logPhotoCheck() {
            AnalyticsAgent.logEvent("trycolor_photocheck");
        }

        public static void logPhotoShare() {
            AnalyticsAgent.logEvent("trycolor_photoshare");
        }

        public static void logContinueTry() {
            AnalyticsAgent.logEvent("trycolor_continuetry");
        }

        public static void logGoBackHome() {
            AnalyticsAgent.logEvent("trycolor_gobackhome");
        }
    }

    public static class SkuAnalytics {
        public static void logSkuOpen() {
            AnalyticsAgent.logEvent("trycolor_skuopen");
        }

        /**
         * Uses the same per-product shape as logTakePhotoInfo, but under the SKU-show event id; a
         * null or empty list again logs nothing.
         */
        public static void logSkuShow(List<TryColorMaterialProduct> list) {
            if (list == null || list.size() == 0) {
                return;
            }

            for (TryColorMaterialProduct product : list) {
                Map<String, String> eventParam = new HashMap<>(4);
                eventParam.put("品牌", product.getBrand_id());
                eventParam.put("产品", product.getProduct_id());
                eventParam.put("色号", product.getColor_id());
                eventParam.put("质地", MouthType.getByServiceName(product.getTexture()).getStaticsName());
                AnalyticsAgent.logEvent("trycolor_skushow", eventParam);
            }
        }
    }
}
