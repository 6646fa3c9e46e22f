/*
 * Builds string maps and sends them as analytics events for the AI makeup assistant: analysis
 * start, success and failure, entry points, product exposure and clicks, and the face and skin
 * analysis results read from the AnalysisRepository singleton. Product exposure is deduplicated
 * through two static maps keyed by product uuid. logSkuShow skips products already in the
 * committed map and records each product it logs as pending. commitPendingProducts turns the
 * pending set into the committed set, and clearPendingProducts empties both. The maps keep their
 * state until one of those two methods runs.
 */
package com.fendavik.makeover.makeupassistant.analysis;

import com.fendavik.makeover.makeupassistant.bean.AnalysisMaterialProduct;
import com.fendavik.makeover.makeupassistant.bean.AnalysisNativeResult;
import com.fendavik.makeover.makeupassistant.bean.NumberCountBean;
import com.fendavik.makeover.makeupassistant.bean.PandaEyeBean;
import com.fendavik.makeover.makeupassistant.bean.result.FacialReportBean;
import com.fendavik.makeover.makeupassistant.bean.result.SkinReportBean;
import com.fendavik.makeover.makeupassistant.bean.result.makeup.SkinPartResult;
import com.fendavik.makeover.makeupassistant.bean.wrinkle.ServerWrikleBean;
import com.fendavik.makeover.makeupassistant.data.AnalysisRepository;
import com.fendavik.makeover.makeupcore.util.ListUtils;
import com.fendavik.makeover.makeupcore.util.ParseUtils;
import com.fendavik.makeover.makeupeditor.configuration.PartPosition;
import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.util.Debug.Debug;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssistantStatistics {

    // 已上报过曝光的商品，不再重复上报
    private static HashMap<String, AnalysisMaterialProduct> committedProducts = new HashMap<>(8);
    /**
     * Products logged by logSkuShow since the last commit or clear; they only start suppressing
     * repeat exposure events once commitPendingProducts copies them into committedProducts.
     */
    private static HashMap<String, AnalysisMaterialProduct> pendingProducts = new HashMap<>(8);

    /**
     * AI分析开始
     */
    public static void logAiStart() {
        AnalyticsAgent.logEvent("ai_start");
    }

    /**
     * SKU曝光
     */
    public static void logSkuShow(AnalysisMaterialProduct product) {
        // Only the committed map is consulted, so a product shown again before
        // commitPendingProducts runs is logged again.
        if (product != null && !committedProducts.containsKey(product.getPro_uuid())) {
            Map<String, String> map = new HashMap<>(1);
            // The category id string is parsed to an int and mapped to a face part. The event
            // carries a single entry whose key is the category label and whose value is the
            // product id, e.g. a MOUTH category gives {口红: product id}.
            PartPosition position = PartPosition.get(ParseUtils.parseInt(product.getCategory_id()));
            if (position == PartPosition.MOUTH)
                map.put("口红", product.getProduct_id());
            else if (position == PartPosition.EYE_BROW) {
                map.put("眉毛", product.getProduct_id());
            } else if (position == PartPosition.BLUSHER) {
                map.put("腮红", product.getProduct_id());
            } else if (position == PartPosition.EYE_SHADOW) {
                map.put("眼影", product.getProduct_id());
            }
            // Products in any other category send no event and are not added to the pending map.
            if (map.isEmpty()) return;
            AnalyticsAgent.logEvent("ai_skushow", map);
            pendingProducts.put(product.getPro_uuid(), product);
        }
    }

    /**
     * AI美妆管家入口
     */
    public static void logMzgjEntry(String entry, int index) {
        Map<String, String> map = new HashMap<>(2);
        map.put("入口", entry);
        // A negative index is treated as absent, and the position key is left out of the event.
        if (index >= 0) {
            map.put("协议位置", String.valueOf(index));
        }
        AnalyticsAgent.logEvent("ai_mzgj", map);
    }

    /**
     * 人脸分析结果展示
     */
    public static void logFaceResult(boolean isTab) {
        HashMap<String, String> map = new HashMap<>(1);
        // The entry value tells opening from the dialog tab apart from opening inside the dialog.
        map.put("入口", isTab ? "对话框tab" : "对话框内");
        AnalyticsAgent.logEvent("ai_faceresult", map);
    }

    /**
     * AI分析失败：系统原因
     */
    public static void logFairFailedBySystem() {
        // Writes a debug line, then sends the same failure event that logFairFailedByUser sends;
        // the two differ only in the reason value.
        Debug.debug("AssistantHomeStatisticsUtils", "ai_fair");
        HashMap<String, String> map = new HashMap<>(1);
        map.put("失败原因", "系统原因");
        AnalyticsAgent.logEvent("ai_fair", map);
    }

    /**
     * SKU点击
     */
    public static void logSkuClick(AnalysisMaterialProduct product) {
        if (product == null) return;
        // Uses the same category-to-key mapping as logSkuShow, but clicks are never deduplicated
        // and do not touch the pending or committed maps.
        Map<String, String> map = new HashMap<>(1);
        PartPosition position = PartPosition.get(ParseUtils.parseInt(product.getCategory_id()));
        if (position == PartPosition.MOUTH)
            map.put("口红", product.getProduct_id());
        else if (position == PartPosition.EYE_BROW) {
            map.put("眉毛", product.getProduct_id());
        } else if (position == PartPosition.BLUSHER) {
            map.put("腮红", product.getProduct_id());
        } else if (position == PartPosition.EYE_SHADOW) {
            map.put("眼影", product.getProduct_id());
        }
        if (map.isEmpty()) return;
        AnalyticsAgent.logEvent("ai_skuclick", map);
    }

    /**
     * AI分析失败：用户主动退出
     */
    public static void logFairFailedByUser() {
        Debug.debug("AssistantHomeStatisticsUtils", "ai_fair");
        HashMap<String, String> map = new HashMap<>(1);
        map.put("失败原因", "用户主动退出");
        AnalyticsAgent.logEvent("ai_fair", map);
    }

    /**
     * 马上试用SKU点击
     */
    public static void logTryonClick(AnalysisMaterialProduct product) {
        if (product == null) return;
        Map<String, String> map = new HashMap<>(3);
        // Unlike the exposure and click events, this event is sent even when the category matches
        // none of the four parts. In that case the category key is simply missing, while the
        // source and product id are still included. The eyebrow label here differs from the one
        // used in the other events.
        PartPosition position = PartPosition.get(ParseUtils.parseInt(product.getCategory_id()));
        if (position == PartPosition.MOUTH)
            map.put("品类", "口红");
        else if (position == PartPosition.EYE_BROW) {
            map.put("品类", "眉笔");
        } else if (position == PartPosition.BLUSHER) {
            map.put("品类", "腮红");
        } else if (position == PartPosition.EYE_SHADOW) {
            map.put("品类", "眼影");
        }
        map.put("点击来源", "AI美妆管家");
        map.put("产品ID", product.getProduct_id());
        AnalyticsAgent.logEvent("tryon_tryonnow_click", map);
    }

    /**
     * AI分析成功
     */
    public static void logAiSucceed() {
        AnalyticsAgent.logEvent("ai_succeed");
    }

    /**
     * 上报五官分析结果
     */
    public static void logMakeupResult() {
        // Each facial feature is read from the repository's native result for a fixed key. A
        // feature contributes only when its result is a non-empty List, and any key still missing
        // afterwards is filled with 无, so the event has a stable set of fields.
        final FacialReportBean resultBean = AnalysisRepository.getInstance().getFacialReport();
        final HashMap<String, String> map = new HashMap<>(12);
        // Without a facial report none of the native results are read, and the event carries only
        // the chin key, set to 无.
        if (resultBean != null) {
            AnalysisNativeResult eye = AnalysisRepository.getInstance().getNativeResult("eye");
            if (eye != null) {
                final Object eyeResult = eye.getResult();
                // Only the first element is reported for single-value features such as this one;
                // further elements are ignored.
                if (eyeResult instanceof List) {
                    final List<String> result = (List<String>) eyeResult;
                    if (!ListUtils.isEmpty(result)) {
                        map.put("眼型", result.get(0));
                    }
                }
            }
            if (!map.containsKey("眼型")) {
                map.put("眼型", "无");
            }

            AnalysisNativeResult eyelids = AnalysisRepository.getInstance().getNativeResult("eyelids");
            if (eyelids != null) {
                final Object eyelidsResult = eyelids.getResult();
                if (eyelidsResult instanceof List) {
                    final List<String> result = (List<String>) eyelidsResult;
                    if (!ListUtils.isEmpty(result)) {
                        map.put("单双眼皮", result.get(0));
                    }
                }
            }
            if (!map.containsKey("单双眼皮")) {
                map.put("单双眼皮", "无");
            }

            AnalysisNativeResult eye_distance = AnalysisRepository.getInstance().getNativeResult("eye_distance");
            if (eye_distance != null) {
                final Object eye_distanceResult = eye_distance.getResult();
                if (eye_distanceResult instanceof List) {
                    final List<String> result = (List<String>) eye_distanceResult;
                    if (!ListUtils.isEmpty(result)) {
                        map.put("眼距", result.get(0));
                    }
                }
            }
            if (!map.containsKey("眼距")) {
                map.put("眼距", "无");
            }

            AnalysisNativeResult eyebrow = AnalysisRepository.getInstance().getNativeResult("eyebrow");
            if (eyebrow != null) {
                final Object eyebrowResult = eyebrow.getResult();
                if (eyebrowResult instanceof List) {
                    final List<String> result = (List<String>) eyebrowResult;
                    if (!ListUtils.isEmpty(result)) {
                        // Eyebrow results hold several values told apart by prefix: aa, ab and ac
                        // go to three different keys, and anything else is skipped. When two
                        // values share a prefix the later one wins, e.g. [aa01, ab02, aa03] gives
                        // 眉型=aa03 and 眉毛颜色=ab02.
                        for (String value : result) {
                            String key = null;
                            if (value.startsWith("aa")) {
                                key = "眉型";
                            } else if (value.startsWith("ab")) {
                                key = "眉毛颜色";
                            } else if (value.startsWith("ac")) {
                                key = "眉毛浓密分布";
                            } else {
                                continue;
                            }
                            map.put(key, value);
                        }
                    }
                }
            }
            // Each of the three eyebrow keys is defaulted on its own, so a partial list still
            // yields all three fields.
            if (!map.containsKey("眉型")) {
                map.put("眉型", "无");
            }

            if (!map.containsKey("眉毛颜色")) {
                map.put("眉毛颜色", "无");
            }

            if (!map.containsKey("眉毛浓密分布")) {
                map.put("眉毛浓密分布", "无");
            }

            AnalysisNativeResult lip_type = AnalysisRepository.getInstance().getNativeResult("lip_type");
            if (lip_type != null) {
                final Object lip_typeResult = lip_type.getResult();
                if (lip_typeResult instanceof List) {
                    final List<String> result = (List<String>) lip_typeResult;
                    if (!ListUtils.isEmpty(result)) {
                        // Lip results are split the same way: da goes to 唇型 and db to 唇峰, and
                        // other prefixes are dropped.
                        for (String value : result) {
                            String key = null;
                            if (value.startsWith("da")) {
                                key = "唇型";
                            } else if (value.startsWith("db")) {
                                key = "唇峰";
                            } else {
                                continue;
                            }
                            map.put(key, value);
                        }
                    }
                }
            }
            if (!map.containsKey("唇型")) {
                map.put("唇型", "无");
            }

            if (!map.containsKey("唇峰")) {
                map.put("唇峰", "无");
            }

            AnalysisNativeResult nose_type = AnalysisRepository.getInstance().getNativeResult("nose_type");
            if (nose_type != null) {
                final Object nose_typeResult = nose_type.getResult();
                if (nose_typeResult instanceof List) {
                    final List<String> result = (List<String>) nose_typeResult;
                    if (!ListUtils.isEmpty(result)) {
                        map.put("鼻型", result.get(0));
                    }
                }
            }
            if (!map.containsKey("鼻型")) {
                map.put("鼻型", "无");
            }

            AnalysisNativeResult face = AnalysisRepository.getInstance().getNativeResult("face");
            if (face != null) {
                final Object faceResult = face.getResult();
                if (faceResult instanceof List) {
                    final List<String> result = (List<String>) faceResult;
                    if (!ListUtils.isEmpty(result)) {
                        map.put("脸型", result.get(0));
                    }
                }
            }
            if (!map.containsKey("脸型")) {
                map.put("脸型", "无");
            }

            AnalysisNativeResult cheek_bones = AnalysisRepository.getInstance().getNativeResult("cheek_bones");
            if (cheek_bones != null) {
                final Object cheek_bonesResult = cheek_bones.getResult();
                if (cheek_bonesResult instanceof List) {
                    final List<String> result = (List<String>) cheek_bonesResult;
                    if (!ListUtils.isEmpty(result)) {
                        map.put("颧骨", result.get(0));
                    }
                }
            }
            if (!map.containsKey("颧骨")) {
                map.put("颧骨", "无");
            }

            AnalysisNativeResult chin = AnalysisRepository.getInstance().getNativeResult("chin");
            if (chin != null) {
                final Object chinResult = chin.getResult();
                if (chinResult instanceof List) {
                    final List<String> result = (List<String>) chinResult;
                    if (!ListUtils.isEmpty(result)) {
                        map.put("下巴", result.get(0));
                    }
                }
            }
        }
        // This default sits outside the report check, which is why the chin key is present even
        // when the facial report is null.
        if (!map.containsKey("下巴")) {
            map.put("下巴", "无");
        }

        AnalyticsAgent.logEvent("ai_makeup_result", map);
    }

    /**
     * 上报肌肤分析结果
     */
    public static void logSkinResult() {
        // Builds the skin event from the skin report and from native results for blackhead, acne,
        // spot, dark_circles, pore, wrinkle and skin_tone. Counts default to 0, and the multi-part
        // fields default to strings of zeros when their result is absent.
        final SkinReportBean skinReport = AnalysisRepository.getInstance().getSkinReport();
        final HashMap<String, String> map = new HashMap<>(11);
        // If the skin report is null, the event is still sent with an empty map.
        if (skinReport != null) {
            SkinPartResult skinPartResult = skinReport.getSkinPartResult();
            // These three fields are added only when the report has a part result; otherwise the
            // keys are absent rather than defaulted.
            if (skinPartResult != null) {
                map.put("肤色", skinPartResult.getSkin_color());
                map.put("肤龄", skinPartResult.getSkin_age());
                map.put("肤质", skinPartResult.getSkin_quality());
            }

            // Counts are reported as decimal strings and stay 0 unless the native result holds a
            // NumberCountBean.
            int blackheads = 0;
            AnalysisNativeResult analysisNativeResult = AnalysisRepository.getInstance().getNativeResult("blackhead");
            if (analysisNativeResult != null) {
                Object result = analysisNativeResult.getResult();
                if (result instanceof NumberCountBean) {
                    blackheads = ((NumberCountBean) result).getNumber();
                }
            }
            map.put("黑头", "" + blackheads);

            int acnes = 0;
            analysisNativeResult = AnalysisRepository.getInstance().getNativeResult("acne");
            if (analysisNativeResult != null) {
                Object result = analysisNativeResult.getResult();
                if (result instanceof NumberCountBean) {
                    acnes = ((NumberCountBean) result).getNumber();
                }
            }
            map.put("痘+痘印", "" + acnes);

            int spots = 0;
            analysisNativeResult = AnalysisRepository.getInstance().getNativeResult("spot");
            if (analysisNativeResult != null) {
                Object result = analysisNativeResult.getResult();
                if (result instanceof NumberCountBean) {
                    spots = ((NumberCountBean) result).getNumber();
                }
            }
            map.put("色斑", "" + spots);

            analysisNativeResult = AnalysisRepository.getInstance().getNativeResult("dark_circles");
            // Three flags, one per type code ja01, ja02 and ja03. A bean counts only when the
            // first element of its position array is 1, and other type codes are ignored.
            int[] pandaeyes = new int[3];
            if (analysisNativeResult != null) {
                Object result = analysisNativeResult.getResult();
                if (result instanceof List) {
                    List<PandaEyeBean> beans = (List<PandaEyeBean>) result;
                    for (PandaEyeBean bean : beans) {
                        if (bean.getPosition()[0] == 1) {
                            if ("ja01".equals(bean.getType())) {
                                pandaeyes[0] = 1;
                            } else if ("ja02".equals(bean.getType())) {
                                pandaeyes[1] = 1;
                            } else if ("ja03".equals(bean.getType())) {
                                pandaeyes[2] = 1;
                            }
                        }
                    }
                }
            }
            // The leading empty string makes this string concatenation rather than addition, e.g.
            // flags {1,0,1} give "101", not 2.
            map.put("黑眼圈", "" + pandaeyes[0] + pandaeyes[1] + pandaeyes[2]);

            analysisNativeResult = AnalysisRepository.getInstance().getNativeResult("pore");
            // Starts as four zeros, but a List result replaces it entirely with the concatenated
            // values, e.g. [0,2,1,0] gives "0210". An empty list gives an empty string, and a list
            // of another length gives that many digits.
            StringBuilder pores = new StringBuilder("0000");
            if (analysisNativeResult != null) {
                Object result = analysisNativeResult.getResult();
                if (result instanceof List) {
                    List<Integer> array = (List<Integer>) result;
                    pores = new StringBuilder();
                    for (Integer num : array) {
                        pores.append(num);
                    }
                }
            }
            map.put("毛孔粗大", pores.toString());

            StringBuilder wrinkles = new StringBuilder("00000");
            analysisNativeResult = AnalysisRepository.getInstance().getNativeResult("wrinkle");
            if (analysisNativeResult != null) {
                // Once a wrinkle result exists, the five-zero default is discarded, so a result
                // that is not a ServerWrikleBean is reported as an empty string.
                wrinkles = new StringBuilder();
                Object result = analysisNativeResult.getResult();
                if (result instanceof ServerWrikleBean) {
                    ServerWrikleBean wrinkle = (ServerWrikleBean) result;
                    // Five slots are filled in fixed getter order, each with the first element of
                    // its array or 0 when the array is null. For example, if only the first getter
                    // returns [2] and the third returns [1], the field is "20100".
                    if (wrinkle.getTaitouwen() != null) {
                        wrinkles.append(wrinkle.getTaitouwen()[0]);
                    } else {
                        wrinkles.append("0");
                    }
                    if (wrinkle.getYuweiwen() != null) {
                        wrinkles.append(wrinkle.getYuweiwen()[0]);
                    } else {
                        wrinkles.append("0");
                    }
                    if (wrinkle.getFalingwen() != null) {
                        wrinkles.append(wrinkle.getFalingwen()[0]);
                    } else {
                        wrinkles.append("0");
                    }
                    if (wrinkle.getZhouwen() != null) {
                        wrinkles.append(wrinkle.getZhouwen()[0]);
                    } else {
                        wrinkles.append("0");
                    }
                    if (wrinkle.getXiwen() != null) {
                        wrinkles.append(wrinkle.getXiwen()[0]);
                    } else {
                        wrinkles.append("0");
                    }
                }
            }
            map.put("皱纹", wrinkles.toString());

            // Only an Integer result is used; anything else leaves the tone at 0.
            int skinTone = 0;
            analysisNativeResult = AnalysisRepository.getInstance().getNativeResult("skin_tone");
            if (analysisNativeResult != null) {
                Object result = analysisNativeResult.getResult();
                if (result instanceof Integer) {
                    skinTone = (int) result;
                }
            }
            map.put("肤调", "" + skinTone);
        }
        AnalyticsAgent.logEvent("ai_skin_result", map);
    }

    /**
     * Replaces the committed set with what was logged since the last commit. Earlier committed
     * products are dropped, so they can be logged for exposure again.
     */
    public static void commitPendingProducts() {
        committedProducts.clear();
        committedProducts.putAll(pendingProducts);
        pendingProducts.clear();
    }

    /**
     * Empties both maps, so every product is logged again on its next exposure.
     */
    public static void clearPendingProducts() {
        committedProducts.clear();
        pendingProducts.clear();
    }

    public static void logLoginShow() {
        // Logs the login prompt with the assistant fixed as its entrance.
        final HashMap<String, String> map = new HashMap<>(1);
        map.put("login_entrance", "AI美妆管家");
        AnalyticsAgent.logEvent("login_show", map);
    }
}
