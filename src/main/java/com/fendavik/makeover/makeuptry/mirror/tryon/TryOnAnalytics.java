/*
 * Sends try-on analytics events through AnalyticsAgent. ProductClickCounter keeps per-category
 * click totals in static state and sends all nine category totals in one event. PhotoSaveLogger
 * and TryOnEventLogger build the same parameter map from a product, a color and an optional shape,
 * and differ only in the event name. The remaining methods log bare events with no parameters.
 * Shape ids -3 and -2, the ones ShapeFactory creates, are reported as thick-coat and thin-coat
 * labels rather than as numbers.
 */
package com.fendavik.makeover.makeuptry.mirror.tryon;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.fendavik.makeover.makeupcore.bean.Product;
import com.fendavik.makeover.makeupcore.bean.ProductColor;
import com.fendavik.makeover.makeupcore.bean.ProductShape;
import com.fendavik.makeover.makeupcore.util.ParseUtils;
import com.fendavik.makeover.makeupeditor.configuration.PartPosition;
import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.analytics.EventType;

import java.util.HashMap;

/*
 * 上传数据分析打点类
 * */

public class TryOnAnalytics {

    /**
     * Totals sit in a static field, so clicks build up across every caller and screen until reset
     * is called. reportClicks reads the totals but does not clear them.
     */
    public static class ProductClickCounter {
        /**
         * Maps a category id to its click total; a key that was never added reads as zero.
         */
        private static SparseIntArray clickCounts = new SparseIntArray();

        public static void reset() {
            clickCounts.clear();
        }

        /**
         * Adds one to the total for categoryId, starting from zero on its first click. Any id is
         * accepted, but reportClicks reads only the nine PartPosition values, so clicks on other
         * ids are counted and never sent.
         */
        public static void countClick(int categoryId) {
            int count = clickCounts.get(categoryId, 0);
            count++;
            clickCounts.put(categoryId, count);
        }

        /**
         * Sends one event with a key for each of the nine categories, using zero for a category
         * never clicked. Each total is turned into a decimal string. Example: after two lipstick
         * clicks and none elsewhere, the lipstick key carries "2" and the other eight carry "0".
         */
        public static void reportClicks() {
            HashMap<String, String> map = new HashMap<>(9);

            // Keys are Chinese category labels, in order: lipstick, blush, lashes, brow pencil,
            // eyeliner, contouring, foundation, colored lenses, eye shadow.
            map.put("口红", clickCounts.get(PartPosition.MOUTH.getValue(), 0)+"");
            map.put("腮红", clickCounts.get(PartPosition.BLUSHER.getValue(), 0)+"");
            map.put("睫毛", clickCounts.get(PartPosition.EYE_LASH.getValue(), 0)+"");
            map.put("眉笔", clickCounts.get(PartPosition.EYE_BROW.getValue(), 0)+"");
            map.put("眼线", clickCounts.get(PartPosition.EYE_LINER.getValue(), 0)+"");
            map.put("五官立体", clickCounts.get(PartPosition.BRONZERS.getValue(), 0)+"");
            map.put("粉底", clickCounts.get(PartPosition.FOUNDATION.getValue(), 0)+"");
            map.put("美瞳", clickCounts.get(PartPosition.EYE_PUPIL.getValue(), 0)+"");
            map.put("眼影", clickCounts.get(PartPosition.EYE_SHADOW.getValue(), 0)+"");

            AnalyticsAgent.logEvent("tryon_products_clicknum", EventType.ACTION, map);
        }
    }

    public static class PhotoSaveLogger {

        /**
         * Returns without logging when product or color is null; shape may be null. The brand,
         * product and shade ids are added only when non-empty, so the map holds from zero to five
         * entries.
         */
        public static void logPhotoSave(@Nullable Product product, @Nullable ProductColor color, @Nullable ProductShape shape) {
            if (product == null || color == null) {
                return;
            }

            HashMap<String, String> map = new HashMap<>(5);

            if (!TextUtils.isEmpty(product.getBrand_id())) {
                map.put("品牌", product.getBrand_id());
            }
            if (!TextUtils.isEmpty(product.getProduct_id())) {
                map.put("产品", product.getProduct_id());
            }
            if (!TextUtils.isEmpty(color.getColor_id())) {
                map.put("色号", color.getColor_id());
            }
            // A category id that does not parse yields the fallback -1 given here; when no
            // PartPosition value equals the result, pp stays null.
            final int categoryInt = ParseUtils.parseInt(product.getCategory_id(), -1);

            final PartPosition pp;

            // Matches the parsed id against each of the nine PartPosition values in turn, and the
            // first equal value wins.
            if (categoryInt == PartPosition.FOUNDATION.getValue()) {
                pp = PartPosition.FOUNDATION;
            } else if (categoryInt == PartPosition.EYE_BROW.getValue()) {
                pp = PartPosition.EYE_BROW;
            } else if (categoryInt == PartPosition.MOUTH.getValue()) {
                pp = PartPosition.MOUTH;
            } else if (categoryInt == PartPosition.EYE_PUPIL.getValue()) {
                pp = PartPosition.EYE_PUPIL;
            } else if (categoryInt == PartPosition.EYE_SHADOW.getValue()) {
                pp = PartPosition.EYE_SHADOW;
            } else if (categoryInt == PartPosition.EYE_LASH.getValue()) {
                pp = PartPosition.EYE_LASH;
            } else if (categoryInt == PartPosition.EYE_LINER.getValue()) {
                pp = PartPosition.EYE_LINER;
            } else if (categoryInt == PartPosition.BRONZERS.getValue()) {
                pp = PartPosition.BRONZERS;
            } else if (categoryInt == PartPosition.BLUSHER.getValue()) {
                pp = PartPosition.BLUSHER;
            } else {
                pp = null;
            }

            final String categoryName;
            // Gives the matched position the same Chinese label that reportClicks uses. A null pp
            // gets no label, and then the category key is left out of the map.
            if (pp == PartPosition.FOUNDATION) {
                categoryName = "粉底";
            } else if (pp == PartPosition.EYE_LASH) {
                categoryName = "睫毛";
            } else if (pp == PartPosition.EYE_LINER) {
                categoryName = "眼线";
            } else if (pp == PartPosition.EYE_BROW) {
                categoryName = "眉笔";
            } else if (pp == PartPosition.BLUSHER) {
                categoryName = "腮红";
            } else if (pp == PartPosition.EYE_PUPIL) {
                categoryName = "美瞳";
            } else if (pp == PartPosition.EYE_SHADOW) {
                categoryName = "眼影";
            } else if (pp == PartPosition.BRONZERS) {
                categoryName = "五官立体";
            } else if (pp == PartPosition.MOUTH) {
                categoryName = "口红";
            } else {
                categoryName = null;
            }

            if (categoryName != null) {
                map.put("品类", categoryName);
            }

            // Style is sent for any shape except on foundation, contouring and eye shadow
            // products. A product whose category matched nothing still reports its shape, because
            // a null pp passes all three checks.
            if (shape != null && pp != PartPosition.FOUNDATION && pp != PartPosition.BRONZERS && pp != PartPosition.EYE_SHADOW) {
                final String shapeId;
                // Example: id -3 becomes the thick-coat label, -2 the thin-coat label, and a shape
                // with id 17 is sent as "17".
                if (-3L == shape.getId()) {
                    shapeId = "厚涂";
                } else if (-2L == shape.getId()) {
                    shapeId = "薄涂";
                } else {
                    shapeId = "" + shape.getId();
                }
                map.put("样式", shapeId);
            }

            AnalyticsAgent.logEvent("tryon_photosave", EventType.ACTION, map);
        }

    }

    /**
     * Holds the photo-taken and product-use events, which build their maps exactly as logPhotoSave
     * does, plus three events sent without parameters.
     */
    public static class TryOnEventLogger {

        /**
         * Builds the same map that logPhotoSave builds for the same inputs and sends it under the
         * photo-taken event name. The category and shape rules are written out again in
         * logPhotoSave and logProductUse, so the three events stay comparable only while all three
         * copies agree.
         */
        public static void logPhotoTaken(@Nullable Product product, @Nullable ProductColor color, @Nullable ProductShape shape) {
            if (product == null || color == null) {
                return;
            }

            HashMap<String, String> map = new HashMap<>(5);

            if (!TextUtils.isEmpty(product.getBrand_id())) {
                map.put("品牌", product.getBrand_id());
            }
            if (!TextUtils.isEmpty(product.getProduct_id())) {
                map.put("产品", product.getProduct_id());
            }
            if (!TextUtils.isEmpty(color.getColor_id())) {
                map.put("色号", color.getColor_id());
            }

            final int categoryInt = ParseUtils.parseInt(product.getCategory_id(), -1);

            final PartPosition pp;

            if (categoryInt == PartPosition.FOUNDATION.getValue()) {
                pp = PartPosition.FOUNDATION;
            } else if (categoryInt == PartPosition.EYE_BROW.getValue()) {
                pp = PartPosition.EYE_BROW;
            } else if (categoryInt == PartPosition.MOUTH.getValue()) {
                pp = PartPosition.MOUTH;
            } else if (categoryInt == PartPosition.EYE_PUPIL.getValue()) {
                pp = PartPosition.EYE_PUPIL;
            } else if (categoryInt == PartPosition.EYE_SHADOW.getValue()) {
                pp = PartPosition.EYE_SHADOW;
            } else if (categoryInt == PartPosition.EYE_LASH.getValue()) {
                pp = PartPosition.EYE_LASH;
            } else if (categoryInt == PartPosition.EYE_LINER.getValue()) {
                pp = PartPosition.EYE_LINER;
            } else if (categoryInt == PartPosition.BRONZERS.getValue()) {
                pp = PartPosition.BRONZERS;
            } else if (categoryInt == PartPosition.BLUSHER.getValue()) {
                pp = PartPosition.BLUSHER;
            } else {
                pp = null;
            }

            final String categoryName;
            if (pp == PartPosition.FOUNDATION) {
                categoryName = "粉底";
            } else if (pp == PartPosition.EYE_LASH) {
                categoryName = "睫毛";
            } else if (pp == PartPosition.EYE_LINER) {
                categoryName = "眼线";
            } else if (pp == PartPosition.EYE_BROW) {
                categoryName = "眉笔";
            } else if (pp == PartPosition.BLUSHER) {
                categoryName = "腮红";
            } else if (pp == PartPosition.EYE_PUPIL) {
                categoryName = "美瞳";
            } else if (pp == PartPosition.EYE_SHADOW) {
                categoryName = "眼影";
            } else if (pp == PartPosition.BRONZERS) {
                categoryName = "五官立体";
            } else if (pp == PartPosition.MOUTH) {
                categoryName = "口红";
            } else {
                categoryName = null;
            }

            if (categoryName != null) {
                map.put("品类", categoryName);
            }

            // The same three categories are excluded from the style key here as in logPhotoSave.
            if (shape != null && pp != PartPosition.FOUNDATION && pp != PartPosition.BRONZERS && pp != PartPosition.EYE_SHADOW) {
                final String shapeId;
                if (-3L == shape.getId()) {
                    shapeId = "厚涂";
                } else if (-2L == shape.getId()) {
                    shapeId = "薄涂";
                } else {
                    shapeId = "" + shape.getId();
                }
                map.put("样式", shapeId);
            }

            AnalyticsAgent.logEvent("tryon_photoataken", EventType.ACTION, map);
        }

        /**
         * Same null checks, category mapping and shape rules as logPhotoTaken; only the event name
         * differs.
         */
        public static void logProductUse(@Nullable Product product, @Nullable ProductColor color, @Nullable ProductShape shape) {
            if (product == null || color == null) {
                return;
            }

            HashMap<String, String> map = new HashMap<>(5);

            if (!TextUtils.isEmpty(product.getBrand_id())) {
                map.put("品牌", product.getBrand_id());
            }
            if (!TextUtils.isEmpty(product.getProduct_id())) {
                map.put("产品", product.getProduct_id());
            }
            if (!TextUtils.isEmpty(color.getColor_id())) {
                map.put("色号", color.getColor_id());
            }

            final int categoryInt = ParseUtils.parseInt(product.getCategory_id(), -1);

            final PartPosition pp;

            if (categoryInt == PartPosition.FOUNDATION.getValue()) {
                pp = PartPosition.FOUNDATION;
            } else if (categoryInt == PartPosition.EYE_BROW.getValue()) {
                pp = PartPosition.EYE_BROW;
            } else if (categoryInt == PartPosition.MOUTH.getValue()) {
                pp = PartPosition.MOUTH;
            } else if (categoryInt == PartPosition.EYE_PUPIL.getValue()) {
                pp = PartPosition.EYE_PUPIL;
            } else if (categoryInt == PartPosition.EYE_SHADOW.getValue()) {
                pp = PartPosition.EYE_SHADOW;
            } else if (categoryInt == PartPosition.EYE_LASH.getValue()) {
                pp = PartPosition.EYE_LASH;
            } else if (categoryInt == PartPosition.EYE_LINER.getValue()) {
                pp = PartPosition.EYE_LINER;
            } else if (categoryInt == PartPosition.BRONZERS.getValue()) {
                pp = PartPosition.BRONZERS;
            } else if (categoryInt == PartPosition.BLUSHER.getValue()) {
                pp = PartPosition.BLUSHER;
            } else {
                pp = null;
            }

            final String categoryName;
            if (pp == PartPosition.FOUNDATION) {
                categoryName = "粉底";
            } else if (pp == PartPosition.EYE_LASH) {
                categoryName = "睫毛";
            } else if (pp == PartPosition.EYE_LINER) {
                categoryName = "眼线";
            } else if (pp == PartPosition.EYE_BROW) {
                categoryName = "眉笔";
            } else if (pp == PartPosition.BLUSHER) {
                categoryName = "腮红";
            } else if (pp == PartPosition.EYE_PUPIL) {
                categoryName = "美瞳";
            } else if (pp == PartPosition.EYE_SHADOW) {
                categoryName = "眼影";
            } else if (pp == PartPosition.BRONZERS) {
                categoryName = "五官立体";
            } else if (pp == PartPosition.MOUTH) {
                categoryName = "口红";
            } else {
                categoryName = null;
            }

            if (categoryName != null) {
                map.put("品类", categoryName);
            }

            // Foundation, contouring and eye shadow again drop the style key, while an unmatched
            // category keeps it.
            if (shape != null && pp != PartPosition.FOUNDATION && pp != PartPosition.BRONZERS && pp != PartPosition.EYE_SHADOW) {
                final String shapeId;
                if (-3L == shape.getId()) {
                    shapeId = "厚涂";
                } else if (-2L == shape.getId()) {
                    shapeId = "薄涂";
                } else {
                    shapeId = "" + shape.getId();
                }
                map.put("样式", shapeId);
            }

            AnalyticsAgent.logEvent("tryon_products_use", EventType.ACTION, map);
        }

        /**
         * Sends its event with no parameter map, unlike the product events above; the same holds
         * for the two methods below.
         */
        public static void logFlipEvent() {
            AnalyticsAgent.logEvent("tryon_sxtfanzhuan");
        }

        public static void logStyleClick() {
            AnalyticsAgent.logEvent("tryon_yangshi_clk");
        }

        public static void logBrandImpression() {
            AnalyticsAgent.logEvent("tryon_pinpaitryon_imp");
        }
    }

}
