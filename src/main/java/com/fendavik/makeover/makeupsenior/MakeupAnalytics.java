/*
 * Builds and sends the makeup editor's analytics events through AnalyticsAgent.logEvent, one event
 * per call except during photo saving. Each public method reads its arguments or the current
 * editing state held by the MakeupDataManager singleton. It turns numeric part ids such as 1, 2,
 * 601 or 12 into fixed Chinese parameter keys, and that id-to-key mapping is repeated in several
 * switches and id lists, so a new part needs an edit in each of them. Saving a photo goes through
 * reportPhotoSave, which walks the per-face snapshots and calls the private save, use and
 * theme-makeup reporters once per face. A default summary string, built lazily and kept in a
 * static field, stands in for faces without a snapshot when several faces are compared.
 */
package com.fendavik.makeover.makeupsenior;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.fendavik.makeover.makeupcore.bean.RecentMakeupConcrete;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcreteConfig;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupMaterial;
import com.fendavik.makeover.makeupcore.modular.extra.BeautyMakeupExtra;
import com.fendavik.makeover.makeupcore.util.ListUtils;
import com.fendavik.makeover.makeupeditor.material.thememakeup.manager.ThemeMakeupCategoryManager;
import com.fendavik.makeover.makeupsenior.bean.MakeupSnapshot;
import com.fendavik.makeover.makeupsenior.model.BeautyFaceLiftManager;
import com.fendavik.makeover.makeupsenior.model.MakeupDataManager;
import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.analytics.EventType;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Has no instance state; apart from the cached summary string, every value it reports comes from
 * method arguments or from MakeupDataManager at the moment of the call.
 */
public class MakeupAnalytics {
    // 默认妆容摘要缓存
    private static String cachedSummary;

    public static void reportMakeupValue(int nativePartId) {
        // Part 3 is redirected to the material stored under 601, the slot that the comment in
        // reportAdjustNum describes as holding the blusher's color material; every other part id
        // is looked up exactly as passed.
        long life = 0;
        if (nativePartId == 3) {
            life = MakeupDataManager.getInstance().getMaterialId(601);
        } else {
            life = MakeupDataManager.getInstance().getMaterialId(nativePartId);
        }
        // A non-positive id means no material is applied to that part, so nothing is sent; for
        // example a manager result of -1 returns here before any map is built.
        if (life <= 0)
            return;
        String mLife = "" + life;
        Map<String, String> map = new HashMap<>(1);
        // Both 3 and 601 land on the same blusher-color key, so callers passing either id produce
        // identical events. An id with no case leaves the map empty, and the check below then
        // drops the event instead of sending it without parameters.
        switch (nativePartId) {
            case 1:
                map.put("粉底", mLife);
                break;
            case 2:
                map.put("唇彩", mLife);
                break;
            case 3:
                map.put("腮红颜色", mLife);
                break;
            case 4:
                map.put("眉毛", mLife);
                break;
            case 5:
                map.put("眼影", mLife);
                break;
            case 6:
                map.put("五官立体", mLife);
                break;
            case 7:
                map.put("美瞳", mLife);
                break;
            case 8:
                map.put("装扮", mLife);
                break;
            case 9:
                map.put("双眼皮", mLife);
                break;
            case 10:
                map.put("眼线", mLife);
                break;
            case 11:
                map.put("睫毛", mLife);
                break;
            case 12:
                map.put("染发", mLife);
                break;
            case 601:
                map.put("腮红颜色", mLife);
                break;
        }
        if (!map.isEmpty()) {
            AnalyticsAgent.logEvent("editor_adjust_button", EventType.ACTION, map);
        }
    }

    /**
     * 上报使用整妆的素材个数
     */
    public static void reportMaterialUseNum() {
        HashMap<String, String> params = new HashMap<>(2);
        int useNum = 0;
        // With no theme makeup active (a null concrete or the category manager's none-concrete),
        // the event counts how many of twelve individual part slots hold a positive material id;
        // with a theme active it sends only the manager's count of parts adjusted inside that
        // theme.
        ThemeMakeupConcrete concrete = MakeupDataManager.getInstance().getCurrentConcrete();
        if (concrete == null || ThemeMakeupCategoryManager.isNoneConcrete(concrete)) {
            // 无整妆
            if (MakeupDataManager.getInstance().getMaterialId(1) > 0) {
                useNum += 1;
            }
            if (MakeupDataManager.getInstance().getMaterialId(2) > 0) {
                useNum += 1;
            }
            if (MakeupDataManager.getInstance().getMaterialId(601) > 0) {
                useNum += 1;
            }
            if (MakeupDataManager.getInstance().getMaterialId(4) > 0) {
                useNum += 1;
            }
            if (MakeupDataManager.getInstance().getMaterialId(12) > 0) {
                useNum += 1;
            }
            if (MakeupDataManager.getInstance().getMaterialId(5) > 0) {
                useNum += 1;
            }
            if (MakeupDataManager.getInstance().getMaterialId(11) > 0) {
                useNum += 1;
            }
            if (MakeupDataManager.getInstance().getMaterialId(10) > 0) {
                useNum += 1;
            }
            if (MakeupDataManager.getInstance().getMaterialId(7) > 0) {
                useNum += 1;
            }
            if (MakeupDataManager.getInstance().getMaterialId(9) > 0) {
                useNum += 1;
            }
            if (MakeupDataManager.getInstance().getMaterialId(6) > 0) {
                useNum += 1;
            }
            if (MakeupDataManager.getInstance().getMaterialId(8) > 0) {
                useNum += 1;
            }
            // The count is sent as a decimal string between 0 and 12; for example, only foundation
            // and lipstick set gives "2". Part 3 is not checked, so blusher is counted once,
            // through 601.
            params.put("素材个数", "" + useNum);
        } else {
            // The two branches use different keys, so each event carries exactly one of the two
            // parameters, never both.
            params.put("整妆调整子项个数", "" + MakeupDataManager.getInstance().getThemeAdjustedPartCount());
        }
        AnalyticsAgent.logEvent("editor_materal_usenum", EventType.ACTION, params);

    }

    /**
     * 上报各类素材的点击次数
     */
    public static void reportMaterialClickCount(SparseIntArray materialClickArr) {
        // A null array sends nothing, while an empty array still sends the event with every count
        // at 0.
        if (materialClickArr == null) {
            return;
        }

        HashMap<String, String> params = new HashMap<>(14);
        // Keys 0 and -8 are read alongside the part ids for the theme-makeup and custom-makeup
        // counts. Each get falls back to 0 for a missing key, so all fourteen parameters are
        // always present in the event.
        params.put("主题妆容", "" + materialClickArr.get(0, 0));
        params.put("自定义妆容", "" + materialClickArr.get(-8, 0));
        params.put("唇彩", "" + materialClickArr.get(2, 0));
        // Blusher clicks are read from 601, not from 3, matching the blusher handling in
        // reportMaterialUseNum.
        params.put("腮红", "" + materialClickArr.get(601, 0));
        params.put("睫毛", "" + materialClickArr.get(11, 0));
        params.put("眉毛", "" + materialClickArr.get(4, 0));
        params.put("眼线", "" + materialClickArr.get(10, 0));
        params.put("五官立体", "" + materialClickArr.get(6, 0));
        params.put("粉底", "" + materialClickArr.get(1, 0));
        params.put("美瞳", "" + materialClickArr.get(7, 0));
        params.put("眼影", "" + materialClickArr.get(5, 0));
        params.put("双眼皮", "" + materialClickArr.get(9, 0));
        params.put("染发", "" + materialClickArr.get(12, 0));
        params.put("装扮", "" + materialClickArr.get(8, 0));

        AnalyticsAgent.logEvent("editor_materal_clicknum", EventType.ACTION, params);
    }

    /**
     * Writes the baseline id set: each main part gets noMakeupId, while the style and color slots
     * 201, 3, 401, 1001 and 1101 get fixed literals. Callers in this class pass -1 and a fresh
     * array, which reportMakeupSave then renders as "无" for each main part. Part 12 is not
     * written; reportMakeupSave and reportMakeupUse read hair dye from the manager instead.
     */
    private static void fillDefaultMakeupIds(long noMakeupId, SparseArray<Long> makeupIds) {
        if (makeupIds == null) {
            makeupIds = new SparseArray<>();
        }
        makeupIds.append(1, noMakeupId);// 粉底
        makeupIds.append(2, noMakeupId);// 唇彩
        makeupIds.append(201, 0L);// 唇彩样式
        makeupIds.append(3, 3000003L);// 腮红样式
        makeupIds.append(6, noMakeupId);// 五官立体
        makeupIds.append(4, noMakeupId);// 眉毛
        makeupIds.append(401, 40001L);// 眉毛颜色
        makeupIds.append(5, noMakeupId);// 眼影
        makeupIds.append(7, noMakeupId);// 美瞳
        makeupIds.append(601, noMakeupId);// 腮红颜色
        makeupIds.append(8, noMakeupId);// 装扮
        makeupIds.append(9, noMakeupId);// 双眼皮
        makeupIds.append(10, noMakeupId);// 眼线
        makeupIds.append(1001, 20000L);// 眼线颜色
        makeupIds.append(11, noMakeupId);// 睫毛
        makeupIds.append(1101, 30000L);// 睫毛颜色
    }

    /**
     * 素材调整次数上报
     */
    public static void reportAdjustNum() {
        HashMap<String, String> map = new HashMap<>(13);

        // Each block below follows one pattern: fetch the applied material for a part, skip the
        // part when the id is not positive, then ask the manager how often that material was
        // adjusted and keep the count only when it is zero or more. A part with no material or a
        // negative count is simply absent from the event.
        long powder = MakeupDataManager.getInstance().getMaterialId(1);
        if (powder > 0) {
            int r = MakeupDataManager.getInstance().getAdjustCount(powder);
            if (r >= 0) {
                map.put("粉底", String.valueOf(r));
            }
        }

        long lipstick = MakeupDataManager.getInstance().getMaterialId(2);
        if (lipstick > 0) {
            int r = MakeupDataManager.getInstance().getAdjustCount(lipstick);
            if (r >= 0) {
                map.put("唇彩", String.valueOf(r));
            }
        }

        long mBlusher = MakeupDataManager.getInstance().getMaterialId(601);// 腮红取颜色的素材
        if (mBlusher > 0) {
            int r = MakeupDataManager.getInstance().getAdjustCount(mBlusher);
            if (r >= 0) {
                map.put("腮红颜色", String.valueOf(r));
            }
        }

        long mBrow = MakeupDataManager.getInstance().getMaterialId(4);
        if (mBrow > 0) {
            int r = MakeupDataManager.getInstance().getAdjustCount(mBrow);
            if (r >= 0) {
                map.put("眉毛", String.valueOf(r));
            }
        }

        long mHairDye = MakeupDataManager.getInstance().getMaterialId(12);
        if (mHairDye > 0) {
            int r = MakeupDataManager.getInstance().getAdjustCount(mHairDye);// 特殊处理
            if (r >= 0) {
                map.put("染发", String.valueOf(r));
            }
        }

        long mEyeshadow = MakeupDataManager.getInstance().getMaterialId(5);
        if (mEyeshadow > 0) {
            int r = MakeupDataManager.getInstance().getAdjustCount(mEyeshadow);
            if (r >= 0) {
                map.put("眼影", String.valueOf(r));
            }
        }

        long mEyelash = MakeupDataManager.getInstance().getMaterialId(11);
        if (mEyelash > 0) {
            int r = MakeupDataManager.getInstance().getAdjustCount(mEyelash);
            if (r >= 0) {
                map.put("睫毛", String.valueOf(r));
            }
        }

        long mEyebrow = MakeupDataManager.getInstance().getMaterialId(10);
        if (mEyebrow > 0) {
            int r = MakeupDataManager.getInstance().getAdjustCount(mEyebrow);
            if (r >= 0) {
                map.put("眼线", String.valueOf(r));
            }
        }

        long mEyelashCurler = MakeupDataManager.getInstance().getMaterialId(7);
        if (mEyelashCurler > 0) {
            int r = MakeupDataManager.getInstance().getAdjustCount(mEyelashCurler);
            if (r >= 0) {
                map.put("美瞳", String.valueOf(r));
            }
        }

        long mEyeLidId = MakeupDataManager.getInstance().getMaterialId(9);
        if (mEyeLidId > 0) {
            int r = MakeupDataManager.getInstance().getAdjustCount(mEyeLidId);
            if (r >= 0) {
                map.put("双眼皮", String.valueOf(r));
            }
        }

        long mFaceLiftId = MakeupDataManager.getInstance().getMaterialId(6);
        if (mFaceLiftId > 0) {
            int r = MakeupDataManager.getInstance().getAdjustCount(mFaceLiftId);
            if (r >= 0) {
                map.put("五官立体", String.valueOf(r));
            }
        }

        long mDecorateId = MakeupDataManager.getInstance().getMaterialId(8);
        if (mDecorateId > 0) {
            int r = MakeupDataManager.getInstance().getAdjustCount(mDecorateId);
            if (r >= 0) {
                map.put("装扮", String.valueOf(r));
            }
        }

        // The theme makeup's adjust count is looked up by its string makeup id rather than by a
        // numeric material id, and it is skipped when that id is null or empty.
        ThemeMakeupConcrete concrete = MakeupDataManager.getInstance().getCurrentConcrete();
        if (concrete != null && !TextUtils.isEmpty(concrete.getMakeupId())) {
            int r = MakeupDataManager.getInstance().getThemeMakeupAdjustCount(concrete.getMakeupId());
            if (r >= 0) {
                map.put("主题妆容", "" + r);
            }
        }

        // The event goes out only if at least one part or the theme contributed a count; with
        // nothing applied, nothing is logged.
        if (!map.isEmpty()) {
            AnalyticsAgent.logEvent("editor_adjust_num", EventType.ACTION, map);
        }
    }

    /**
     * 最近使用美妆的点击
     */
    public static void reportRecentMakeupClick(RecentMakeupConcrete clickResult) {
        // Reports all materials of a recently used makeup in a single event, one key per part, and
        // marks it with 是 under the source flag; reportMaterialClick and reportLipstickStyle send
        // the same event name with 否.
        if (clickResult == null) {
            return;
        }
        final List<ThemeMakeupConcreteConfig> list = clickResult.getConfigList();
        if (ListUtils.isEmpty(list))
            return;
        HashMap<String, String> map = new HashMap<>(8);
        for (ThemeMakeupConcreteConfig concreteConfig : list) {
            ThemeMakeupMaterial material = concreteConfig.getThemeMakeupMaterial();
            // The native position picks the key. Positions not listed hit the default branch,
            // whose continue applies to the for loop, so that material is skipped while the loop
            // moves on to the next config.
            int partId = material.getNativePosition();
            String makeupName = "";
            String makeupId = "" + material.getMaterialId();
            if (TextUtils.isEmpty(makeupId)) {
                continue;
            }
            switch (partId) {
                case 1:
                    makeupName = "粉底";
                    break;
                case 2:
                    makeupName = "唇彩色号";
                    break;
                case 601:
                    makeupName = "腮红颜色";
                    break;
                case 3:
                    makeupName = "腮红样式";
                    break;
                case 401:
                    makeupName = "眉毛颜色";
                    break;
                case 4:
                    makeupName = "眉毛";
                    break;
                case 5:
                    makeupName = "眼影";
                    break;
                case 7:
                    makeupName = "美瞳";
                    break;
                case 1101:
                    makeupName = "睫毛颜色";
                    break;
                case 11:
                    makeupName = "睫毛";
                    break;
                case 1001:
                    makeupName = "眼线颜色";
                    break;
                case 10:
                    makeupName = "眼线";
                    break;
                case 9:
                    makeupName = "双眼皮";
                    break;
                case 6:
                    makeupName = "五官立体";
                    break;
                case 8:
                    makeupName = "装扮";
                    break;
                case 12:
                    makeupName = "染发";
                    break;
                default:
                    continue;
            }
            // Two materials with the same position write the same key, so the later one in the
            // list overwrites the earlier one.
            map.put(makeupName, makeupId);
        }
        // The source flag is added only after at least one part matched, so a list made only of
        // unlisted positions sends nothing.
        if(!map.isEmpty()) {
            map.put("是否来自我的妆容", "是");
            AnalyticsAgent.logEvent("editor_editormakeup_material_click", EventType.ACTION, map);
        }
    }

    /**
     * 主题妆容点击调整
     */
    public static void reportThemeMakeupAdjust() {
        // Logs the current theme makeup id under the same event name reportMakeupValue uses for
        // single parts. A missing concrete or an empty id sends nothing.
        ThemeMakeupConcrete concrete = MakeupDataManager.getInstance().getCurrentConcrete();
        if (concrete == null) {
            return;
        }
        String makeupId = concrete.getMakeupId();
        if (TextUtils.isEmpty(makeupId)) {
            return;
        }
        Map<String, String> map = new HashMap<>(1);
        map.put("主题妆容", makeupId);
        AnalyticsAgent.logEvent("editor_adjust_button", EventType.ACTION, map);
    }

    public static void reportImportEntrance(int fromWhere) {
        HashMap<String, String> params = new HashMap<>(1);
        // 0 maps to the selfie label and 2 to the face-analysis label; every other value,
        // including negatives, reports the advanced-makeup label.
        String value = fromWhere == 0 ? "美妆自拍"
                : (fromWhere == 2 ? "五官分析" : "高级美妆");
        params.put("位置", value);
        AnalyticsAgent.logEvent("editor_import_entrance", EventType.ACTION, params);
    }

    public static void reportBeautyAdjustClick(String type) {
        // An empty or null type sends nothing; any other string is sent unchanged under the key
        // 美型.
        if (TextUtils.isEmpty(type)) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>(1);
        params.put("美型", type);
        AnalyticsAgent.logEvent("editor_beauty_adjust_click", EventType.ACTION, params);
    }

    public static void reportAdClick(String adTitle, String makeupId, int adType) {
        Map<String, String> params = new HashMap<String, String>(2);
        // All three values go into the map as given, with the ad type turned into its decimal
        // string; null title or id values are stored as null.
        params.put("广告id", adTitle);
        params.put("妆容id", makeupId);
        params.put("广告类型", String.valueOf(adType));
        AnalyticsAgent.logEvent("ad_editorcorner_clk", EventType.ACTION, params);
    }

    public static void reportAdImpression(String adTitle, String makeupId, int adType) {
        // Same three keys as reportAdClick, sent under the impression event name instead of the
        // click name.
        Map<String, String> params = new HashMap<String, String>(2);
        params.put("广告id", adTitle);
        params.put("妆容id", makeupId);
        params.put("广告类型", String.valueOf(adType));
        AnalyticsAgent.logEvent("ad_editorcorner_imp", EventType.ACTION, params);
    }

    public static void reportMaterialClick(String makeupId, int partId) {
        Map<String, String> map = new HashMap<>(2);
        String category = "";
        // Each listed part sends its id, or 无 when the id is null or empty, under its own key; the
        // keys match those in reportRecentMakeupClick. A partId with no case, such as 201 or 401,
        // leaves the map empty, and no event is sent.
        switch (partId) {
            case 1:
                category = "粉底";
                if (TextUtils.isEmpty(makeupId)) {
                    map.put(category, "无");
                    break;
                }
                map.put(category, makeupId);
                break;
            case 2:
                category = "唇彩色号";
                if (TextUtils.isEmpty(makeupId)) {
                    map.put(category, "无");
                    break;
                }
                map.put(category, makeupId);
                break;
            case 3:
                category = "腮红样式";
                if (TextUtils.isEmpty(makeupId)) {
                    map.put(category, "无");
                    break;
                }
                map.put(category, makeupId);
                break;
            case 601:
                category = "腮红颜色";
                if (TextUtils.isEmpty(makeupId)) {
                    map.put(category, "无");
                    break;
                }
                map.put(category, makeupId);
                break;
            case 4:
                category = "眉毛";
                if (TextUtils.isEmpty(makeupId)) {
                    map.put(category, "无");
                    break;
                }
                map.put(category, makeupId);
                break;
            case 5:
                category = "眼影";
                if (TextUtils.isEmpty(makeupId)) {
                    map.put(category, "无");
                    break;
                }
                map.put(category, makeupId);
                break;
            case 7:
                category = "美瞳";
                if (TextUtils.isEmpty(makeupId)) {
                    map.put(category, "无");
                    break;
                }
                map.put(category, makeupId);
                break;

            case 11:
                category = "睫毛";
                if (TextUtils.isEmpty(makeupId)) {
                    map.put(category, "无");
                    break;
                }
                map.put(category, makeupId);
                break;
            case 10:
                category = "眼线";
                if (TextUtils.isEmpty(makeupId)) {
                    map.put(category, "无");
                    break;
                }
                map.put(category, makeupId);
                break;
            case 9:
                category = "双眼皮";
                if (TextUtils.isEmpty(makeupId)) {
                    map.put(category, "无");
                    break;
                }
                map.put(category, makeupId);
                break;
            case 6:
                category = "五官立体";
                if (TextUtils.isEmpty(makeupId)) {
                    map.put(category, "无");
                    break;
                }
                map.put(category, makeupId);
                break;
            case 8:
                category = "装扮";

                if (TextUtils.isEmpty(makeupId)) {
                    map.put(category, "无");
                    break;
                }
                map.put(category, makeupId);
                break;
            case 12:
                category = "染发";
                if (TextUtils.isEmpty(makeupId)) {
                    map.put(category, "无");
                    break;
                }
                map.put(category, makeupId);
                break;
        }
        if(!map.isEmpty()) {
            // 否 marks a direct pick in the editor, as opposed to the 是 sent when a recent makeup
            // is replayed.
            map.put("是否来自我的妆容", "否");
            AnalyticsAgent.logEvent("editor_editormakeup_material_click", EventType.ACTION, map);
        }
    }

    public static void reportBeautySlideBars(HashMap<String, BeautyFaceLiftManager.FaceLiftData> origin) {
        if (origin == null) {
            return;
        }
        // Sends one event per entry, using the parameter map each FaceLiftData builds for itself.
        // Entries whose value or parameter map is null are skipped, and the outer map's keys are
        // never reported.
        for (Map.Entry<String, BeautyFaceLiftManager.FaceLiftData> entry : origin.entrySet()) {
            final BeautyFaceLiftManager.FaceLiftData vs = entry.getValue();
            if (vs != null) {
                final ConcurrentHashMap<String, String> p = vs.getStatisticsParams();
                if (p != null) {
                    AnalyticsAgent.logEvent("editor_beauty_slide_bar", EventType.ACTION, p);
                }
            }
        }
    }

    public static void reportBeautySlideChange(BeautyFaceLiftManager.FaceLiftPart part) {
        HashMap<String, String> params = new HashMap<>(1);
        // part is used without a null check, so callers must pass a non-null part.
        params.put("调整过美颜美型参数", part.getStatisticsValue());
        AnalyticsAgent.logEvent("editor_beauty_slide_bar_change", EventType.ACTION, params);
    }

    public static void reportWindowClick(boolean isConfirm) {
        HashMap<String, String> params = new HashMap<>(1);
        // true reports the confirm label and false the cancel label.
        params.put("是否确定返回", isConfirm ? "确定" : "取消");
        AnalyticsAgent.logEvent("editor_editor_windowclick", EventType.ACTION, params);
    }

    public static void reportPhotoEnter(boolean isAlbum, boolean isModelFace, int personNum) {
        String importWay = "";
        HashMap<String, String> params = new HashMap<>(1);
        // An album import of a model face always reports the model label, whatever personNum is.
        // Otherwise personNum 1, above 1, and 0 or below pick the single, counted and no-face
        // labels. For example, a camera shot with personNum 3 gives 拍摄3人照; Locale.US keeps the
        // digits ASCII.
        if (isAlbum) {
            if (isModelFace) {
                importWay = "相册导入模特图";
            } else {
                if (personNum == 1) {
                    importWay = "相册导入单人照";
                } else if (personNum > 1) {
                    importWay = String.format(Locale.US, "导入%d人照", personNum);
                } else {
                    importWay = "相册导入识别不到人脸";
                }
            }
        } else {
            if (personNum == 1) {
                importWay = "拍摄单人照";
            } else if (personNum > 1) {
                importWay = String.format(Locale.US, "拍摄%d人照", personNum);
            } else {
                importWay = "拍摄识别不到人脸";
            }
        }
        params.put("导入照片方式", importWay);
        AnalyticsAgent.logEvent("editor_photoedit_enter", EventType.ACTION, params);
    }

    public static void reportFunctionClick(String function) {
        // Empty input sends nothing, and the one-tap beauty label is deliberately excluded from
        // this event.
        if (TextUtils.isEmpty(function)) {
            return;
        }
        if (function.equals("一键美颜")) {
            return;
        }
        Map<String, String> map = new HashMap<>(1);
        map.put("功能", function);
        AnalyticsAgent.logEvent("editor_functionpage_click", EventType.ACTION, map);
    }

    /**
     * Called from reportPhotoSave only when extra is non-null, with that method's personNum passed
     * in as faceSize.
     */
    private static void reportPhotoSaveEntrance(boolean isAlbum, boolean isManualPosition, int faceSize,
                                                @NonNull BeautyMakeupExtra extra) {
        HashMap<String, String> map = new HashMap<>(3);
        // Entrance values 0 and 2 name the selfie and face-analysis sources and take precedence
        // over isAlbum. Any other value falls back to the album or camera label, chosen by
        // isAlbum.
        String entrance = extra.mEntrance == 0 ? "美妆自拍"
                : (extra.mEntrance == 2 ? "五官分析"
                : (isAlbum ? "相册" : "拍照"));
        String isMultiPeople = "";
        // Manual positioning changes the label only for a single face; for example, faceSize 2
        // gives 2人脸 whatever isManualPosition is, and 0 or below gives the no-face label.
        if (faceSize == 1) {
            isMultiPeople = isManualPosition ? "手动定位" : "单人脸";
        } else if (faceSize > 1) {
            isMultiPeople = String.format(Locale.US, "%d人脸", faceSize);
        } else {
            isMultiPeople = "识别不到人脸";
        }
        map.put("入口", entrance);
        map.put("人脸识别", isMultiPeople);

        // For the face-analysis entrance, compares the makeup id carried in the extra with the
        // material currently applied to the extra's part in the manager. It sends 是 only when the
        // two are equal.
        if (extra.mEntrance == 2) {
            int nativePositionId = extra.mPartMakeupExtra.mNativePartId;
            long lastSelectedMakeupId = MakeupDataManager.getInstance().getMaterialId(nativePositionId);
            map.put("是否使用五官分析推荐妆容",
                    extra.mPartMakeupExtra.mMakeupId == lastSelectedMakeupId ? "是" : "否");
        }
        AnalyticsAgent.logEvent("editor_photo_save", EventType.ACTION, map);
    }

    /**
     * 照片保存时的美妆相关上报
     */
    public static void reportPhotoSave(int personNum, boolean isAlbum, boolean isManualPosition,
                                       BeautyMakeupExtra extra) {
        // Calls run in this order: the multi-face event (only above one face), then the entrance
        // event (only with an extra), then per-face events. So one save emits at most one entrance
        // event, while the per-face events repeat personNum times.
        if (personNum > 1) {
            // 多人上妆形象保存上报
            reportMultiUserSave(personNum);
        }
        if (extra != null) {
            reportPhotoSaveEntrance(isAlbum, isManualPosition, personNum, extra);
        }
        // Snapshots are keyed by "face_" plus the face index, from 0 to personNum-1. A null map
        // treats every face as having no makeup, and personNum 0 or less skips the loop entirely.
        final HashMap<String, MakeupSnapshot> origin = MakeupDataManager.getInstance().getFaceSnapshots();
        for (int i = 0; i < personNum; i++) {
            if (origin == null || !origin.containsKey("face_" + i)) {
                // 没有该脸的妆容数据，按无妆容上报
                // A.保存上报
                reportThemeMakeupSave(ThemeMakeupCategoryManager.getInstance().getNoneConcrete(),
                        personNum, -1);
                // B.使用上报
                SparseArray<Long> makeupIds = new SparseArray<>();
                // With -1 as the main-part id, reportMakeupSave reports 无 for every main part,
                // while the fixed style defaults still show. For example, lipstick style 0 maps to
                // 滋润, and the blusher-style literal, being positive, is sent as its number.
                fillDefaultMakeupIds(-1L, makeupIds);
                reportMakeupSave(makeupIds);
            } else {
                // 有妆容
                final MakeupSnapshot faceSnapshot = origin.get("face_" + i);
                final ThemeMakeupConcrete finalSelected = faceSnapshot.getFinalThemeMakeup();
                final ThemeMakeupConcrete lastSelected = faceSnapshot.getLastThemeMakeup();
                final SparseArray<Long> makeupIds = faceSnapshot.getMakeupIds();
                final HashMap<String, Integer> makeupAlphaList = faceSnapshot.getMakeupAlphaMap();
                if (finalSelected != null) {
                    // The slider value stored for the final theme's makeup id becomes
                    // previousAlpha. An id absent from the alpha map counts as 0, so
                    // reportThemeMakeupSave then compares the concrete's own alpha against 0.
                    int alpha = -1;
                    if (makeupAlphaList.containsKey(finalSelected.getMakeupId())) {
                        alpha = makeupAlphaList.get(finalSelected.getMakeupId());
                    } else {
                        alpha = 0;
                    }
                    // A.保存上报
                    reportThemeMakeupSave(finalSelected, personNum, alpha);
                }
                // B.使用上报
                reportMakeupSave(makeupIds);

                // The use report draws on a separate id set from the save report (getUseMakeupIds
                // versus getMakeupIds). It adds the two style-selected flags, which decide whether
                // 默认 is sent for the style fields, and the manager's current recent makeup, which
                // is not tied to this face.
                final SparseArray<Long> params = faceSnapshot.getUseMakeupIds();
                reportMakeupUse(MakeupDataManager.getInstance().getCurrentRecent(), params,
                        faceSnapshot.isLipstickStyleSelected(), faceSnapshot.isBlusherStyleSelected());
                // C.整妆使用上报
                reportThemeMakeupTotal(lastSelected);
            }
        }
    }

    /**
     * 多人上妆形象保存上报
     */
    private static void reportMultiUserSave(int faceSize) {
        HashMap<String, String> params = new HashMap<>(1);
        // For example, two faces whose snapshot strings match send the same-makeup label; any
        // mismatch sends the different-makeup label.
        params.put("多人上妆", isSameMakeupForAllFaces(faceSize) ? "多人使用同一妆容" : "多人使用不同妆容");
        AnalyticsAgent.logEvent("editor_multiuser_save", EventType.ACTION, params);
    }

    /**
     * 判断所有脸的最终妆容是否一致（多人脸情况下）
     */
    private static boolean isSameMakeupForAllFaces(int faceSize) {
        // Faces are compared by the toString of their snapshots, so two faces count as wearing the
        // same makeup exactly when those strings are equal. A null snapshot map reports them as
        // different.
        final HashMap<String, MakeupSnapshot> origin = MakeupDataManager.getInstance().getFaceSnapshots();
        if (origin == null) {
            return false;
        }
        // A missing face 0 falls back to the default summary, the same as any later missing face,
        // so faces without data compare equal to one another.
        String first = "";
        if (origin.containsKey("face_0")) {
            first = origin.get("face_0").toString();
        } else {
            first = MakeupAnalytics.getMakeupSummary();
        }
        String next = "";
        // Stops at the first mismatch; a faceSize of 1 or less skips the loop and returns true.
        // For example, with three faces and face_1 missing, face_0's string is compared against
        // the default summary, and the result is false unless face_0 matches those defaults.
        for (int i = 1; i < faceSize; i++) {
            if (origin.containsKey("face_" + i)) {
                next = origin.get("face_" + i).toString();
            } else {
                // 没有妆容数据的脸按默认妆容摘要比较
                next = MakeupAnalytics.getMakeupSummary();
            }
            if (!first.equals(next)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 美妆保存上报
     */
    public static void reportMakeupSave(SparseArray<Long> makeupIds) {
        if (makeupIds == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>(15);
        // Unlike reportMakeupUse, every part appears in this event: positive ids as their decimal
        // string and anything else as 无, with missing keys read as -1.
        long powderId = makeupIds.get(1, -1L);
        map.put("粉底", powderId > 0 ? "" + powderId : "无");

        long lipstickId = makeupIds.get(2, -1L);
        map.put("唇彩", lipstickId > 0 ? "" + lipstickId : "无");
        // Lipstick style is read with a default of 0, so a missing entry reports as 滋润. Values 1
        // and 2 pick the next two labels, and every other value, negatives included, falls into
        // 咬唇.
        long lipstickStyleId = makeupIds.get(201, 0L);
        String lipstickStyleStr = "";
        if (lipstickStyleId == 0L) {
            lipstickStyleStr = "滋润";
        } else if (lipstickStyleId == 1L) {
            lipstickStyleStr = "亮泽";
        } else if (lipstickStyleId == 2L) {
            lipstickStyleStr = "雾面";
        } else {
            lipstickStyleStr = "咬唇";
        }
        map.put("唇彩样式", lipstickStyleStr);

        long blusherColorId = makeupIds.get(601, -1L);
        map.put("腮红颜色", blusherColorId > 0 ? "" + blusherColorId : "无");

        // Here a missing blusher style defaults to -1 and reports 无, unlike reportMakeupUse, which
        // substitutes a fixed literal.
        long blusherStyleId = makeupIds.get(3, -1L);
        map.put("腮红样式", blusherStyleId > 0 ? "" + blusherStyleId : "无");

        long fiveOrganId = makeupIds.get(6, -1L);
        map.put("五官立体", fiveOrganId > 0 ? "" + fiveOrganId : "无");

        long browId = makeupIds.get(4, -1L);
        map.put("眉毛", browId > 0 ? "" + browId : "无");

        long eyeshadowId = makeupIds.get(5, -1L);
        map.put("眼影", eyeshadowId > 0 ? "" + eyeshadowId : "无");

        long eyelashCurlerId = makeupIds.get(7, -1L);
        map.put("美瞳", eyelashCurlerId > 0 ? "" + eyelashCurlerId : "无");

        long decorateId = makeupIds.get(8, -1L);
        map.put("装扮", decorateId > 0 ? "" + decorateId : "无");

        long eyelidId = makeupIds.get(9, -1L);
        map.put("双眼皮", eyelidId > 0 ? "" + eyelidId : "无");

        long eyelinerId = makeupIds.get(10, -1L);
        map.put("眼线", eyelinerId > 0 ? "" + eyelinerId : "无");

        long eyelashId = makeupIds.get(11, -1L);
        map.put("睫毛", eyelashId > 0 ? "" + eyelashId : "无");

        // Hair dye is taken from the manager's current state rather than from the passed array, so
        // it reflects the editor at the moment of the call, whichever face is being reported.
        long hairDyeId = MakeupDataManager.getInstance().getMaterialId(12);
        map.put("染发", hairDyeId > 0 ? "" + hairDyeId : "无");

        if (map.size() > 0) {
            AnalyticsAgent.logEvent("editor_editormakeup_save", EventType.ACTION, map);
        }
    }

    /**
     * 高级美妆妆容使用上报
     */
    private static void reportMakeupUse(RecentMakeupConcrete concrete, SparseArray<Long> makeupId,
                                        boolean isLipstickStyleSelected, boolean isBlusherStyleSelected) {
        Map<String, String> map = new HashMap<>(19);
        // Only parts with a positive id are added, and their sub-fields appear only alongside
        // them. The source flag is always added, so the event is sent even when makeupId is null.
        if (makeupId != null) {
            long powderId = makeupId.get(1, -1L);
            if (powderId > 0) {
                map.put("粉底", "" + powderId);
            }

            long lipstickId = makeupId.get(2, -1L);
            if (lipstickId > 0) {
                map.put("唇彩色号", "" + lipstickId);

                long lipstickStyleId = makeupId.get(201, 0L);
                String lipstickStyleStr = "";
                // If the user never picked a lipstick style, 默认 is sent whatever value is stored;
                // otherwise the same 0/1/2/other mapping as in reportMakeupSave applies.
                if (!isLipstickStyleSelected) {
                    lipstickStyleStr = "默认";
                } else {

                    if (lipstickStyleId == 0L) {
                        lipstickStyleStr = "滋润";
                    } else if (lipstickStyleId == 1L) {
                        lipstickStyleStr = "亮泽";
                    } else if (lipstickStyleId == 2L) {
                        lipstickStyleStr = "雾面";
                    } else {
                        lipstickStyleStr = "咬唇";
                    }
                }
                map.put("唇彩样式", lipstickStyleStr);
            }

            long blusherColorId = makeupId.get(601, -1L);
            if (blusherColorId > 0) {
                map.put("腮红颜色", "" + blusherColorId);
                // A missing blusher style defaults to the literal that fillDefaultMakeupIds writes
                // for part 3. That value reports as 默认 only while the style was not selected; a
                // selected style, even one equal to the literal, is sent as its number.
                long blusherStyleId = makeupId.get(3, 3000003L);
                if (blusherStyleId > 0) {

                    String styleStr = "";
                    if (blusherStyleId == 3000003 && !isBlusherStyleSelected) {
                        styleStr = "默认";
                    } else {
                        styleStr += blusherStyleId;
                    }
                    map.put("腮红样式", styleStr);
                }
            }

            long fiveOrganId = makeupId.get(6, -1L);
            if (fiveOrganId > 0) {
                map.put("五官立体", "" + fiveOrganId);
            }

            long browId = makeupId.get(4, -1L);
            if (browId > 0) {
                map.put("眉毛", "" + browId);
                // Brow, eyeliner and eyelash colors are sent whenever their parent part is set,
                // falling back to fixed literals when the color entry is missing.
                long mBrowColorId = makeupId.get(401, 40000L);
                map.put("眉毛颜色", "" + mBrowColorId);
            }

            long eyeshadowId = makeupId.get(5, -1L);
            if (eyeshadowId > 0) {
                map.put("眼影", "" + eyeshadowId);
            }

            long eyelashCurlerId = makeupId.get(7, -1L);
            if (eyelashCurlerId > 0) {
                map.put("美瞳", "" + eyelashCurlerId);
            }

            long decorateId = makeupId.get(8, -1L);
            if (decorateId > 0) {
                map.put("装扮", "" + decorateId);
            }

            long eyelidId = makeupId.get(9, -1L);
            if (eyelidId > 0) {
                map.put("双眼皮", "" + eyelidId);
            }

            long eyelinerId = makeupId.get(10, -1L);
            if (eyelinerId > 0) {
                map.put("眼线", "" + eyelinerId);
                long eyelinerColorId = makeupId.get(1001, 20000L);
                map.put("眼线颜色", "" + eyelinerColorId);
            }

            long eyelashId = makeupId.get(11, -1L);
            if (eyelashId > 0) {
                map.put("睫毛", "" + eyelashId);
                long eyelashColorId = makeupId.get(1101, 30000L);
                map.put("睫毛颜色", "" + eyelashColorId);
            }

            // As in reportMakeupSave, hair dye comes from the manager and not from the passed
            // array.
            long hairDyeId = MakeupDataManager.getInstance().getMaterialId(12);
            if (hairDyeId > 0) {
                map.put("染发", "" + hairDyeId);
            }
        }
        // 是 whenever the manager holds a current recent makeup, regardless of which face this call
        // is reporting.
        map.put("是否来自我的妆容", concrete != null ? "是" : "否");
        AnalyticsAgent.logEvent("editor_editor_thememakeup_use", EventType.ACTION, map);
    }

    /**
     * 整妆使用上报
     */
    private static void reportThemeMakeupTotal(ThemeMakeupConcrete thisConcrete) {
        // A null concrete or the "-1" id, which the comment below calls no makeup, is not counted;
        // the last-selected theme passed from reportPhotoSave may be either.
        if (thisConcrete == null || "-1".equals(thisConcrete.getMakeupId())) {
            return;
        }
        // -1 表示无妆容，不统计
        HashMap<String, String> params = new HashMap<>(1);
        params.put("位置", "高级美妆编辑页");
        AnalyticsAgent.logEvent("universal_thememakeup_total", EventType.ACTION, params);
    }

    /**
     * 整妆保存上报
     *
     * @param showCount     脸的个数
     * @param previousAlpha 用户选择的整妆滑竿值
     */
    public static void reportThemeMakeupSave(ThemeMakeupConcrete concrete, int showCount, int previousAlpha) {
        // Returns early for a null concrete, a non-positive face count or the "-1" id. Every event
        // that is sent therefore carries a real makeup id, a favorite flag and a slider
        // comparison.
        if (concrete == null) {
            return;
        }
        if (showCount <= 0) {
            return;
        }
        if ("-1".equals(concrete.getMakeupId()))
            return;
        HashMap<String, String> params = new HashMap<>(4);
        String makeupId = "";
        String isLoved = "";
        String zdqh = "";
        int alpha = 0;
        // A face count of 1 gives the single-face label; any larger count gives the multi-face
        // label.
        String isOneManyPeople = showCount == 1 ? "单人脸" : "多人脸";
        if ("-1".equals(concrete.getMakeupId())) {
            makeupId = "原图";
            zdqh = "";
        } else {
            makeupId = concrete.getMakeupId();
            isLoved = concrete.getIsFavorite() ? "是" : "否";
            alpha = concrete.getMakeupAlpha();
            // Compares the caller's previousAlpha with the concrete's current alpha: 80 against 60
            // gives 滑竿调高, equal values give 滑竿不调, and 40 against 60 gives 滑竿调低. From
            // reportPhotoSave, a missing stored alpha arrives as 0, so any positive current alpha
            // reports 调低.
            if (previousAlpha > alpha) {
                zdqh = "滑竿调高";
            } else if (previousAlpha == alpha) {
                zdqh = "滑竿不调";
            } else {
                zdqh = "滑竿调低";
            }
        }
        params.put("主题妆容", makeupId);
        if (!TextUtils.isEmpty(isLoved)) {
            params.put("是否来自我的最爱", isLoved);
        }
        if (!TextUtils.isEmpty(zdqh)) {
            params.put("妆容滑竿值", zdqh);
        }
        params.put("人脸识别", isOneManyPeople);
        AnalyticsAgent.logEvent("editor_thememakeup_save", EventType.ACTION, params);
    }

    /**
     * 唇彩样式
     */
    public static void reportLipstickStyle() {
        Map<String, String> map = new HashMap<>(2);
        // Reads the current lipstick-style slot 201 from the manager. -1 sends nothing; 0, 1, 2
        // and all other values map to labels exactly as in reportMakeupSave.
        long lipstickStyle = MakeupDataManager.getInstance().getMaterialId(201);
        if (lipstickStyle == -1L) {
            return;
        }
        String value = "";
        if (lipstickStyle == 0L) {
            value = "滋润";
        } else if (lipstickStyle == 1L) {
            value = "亮泽";
        } else if (lipstickStyle == 2L) {
            value = "雾面";
        } else {
            value = "咬唇";
        }
        map.put("唇彩样式", value);
        map.put("是否来自我的妆容", "否");
        AnalyticsAgent.logEvent("editor_editormakeup_material_click", EventType.ACTION, map);
    }

    /**
     * 妆品提示上报
     */
    public static void reportTipsProduct(String name) {
        Map<String, String> params = new HashMap<>(1);
        // The product name is sent unchanged; no empty or null check is made before logging.
        params.put("提示的妆品", name);
        AnalyticsAgent.logEvent("editor_zdqh_tips", EventType.ACTION, params);
    }

    /**
     * 进入选人页面
     */
    public static void reportChoosePeople() {
        // Events with no parameters send only their name; this group needs no editor state.
        AnalyticsAgent.logEvent("universal_choosepeople", EventType.ACTION);
    }

    /**
     * 进入分享页面
     */
    public static void reportShareShow() {
        AnalyticsAgent.logEvent("editor_share_show", EventType.ACTION);
    }

    /***
     * 点击分享妆面
     */
    public static void reportShareFaceAnalysis() {
        AnalyticsAgent.logEvent("editor_share_faceanalysis", EventType.ACTION);
    }

    /**
     * 手动定位入口
     */

    public static void reportHandPositioningEnter() {
        HashMap<String, String> params = new HashMap<>(1);
        // The entrance value is a constant; reportHandPositioningConfirm sends the same key and
        // value, and only the event name differs.
        params.put("入口", "高级美妆");
        AnalyticsAgent.logEvent("unvisersal_hand_positioning_enter", EventType.ACTION, params);
    }

    /**
     * 手动定位确认
     */
    public static void reportHandPositioningConfirm() {
        HashMap<String, String> params = new HashMap<>(1);
        params.put("入口", "高级美妆");
        AnalyticsAgent.logEvent("unvisersal_hand_positioning_confirm", EventType.ACTION, params);
    }

    /**
     * 加入我的最爱
     */
    public static void reportCollectPlace(int position) {
        HashMap<String, String> map = new HashMap<>(1);
        // The position is sent as its decimal string, unvalidated, so negative or zero positions
        // pass through.
        map.put("位置", "" + position);
        AnalyticsAgent.logEvent("editor_collectmakeups_place", EventType.ACTION, map);
    }

    /**
     * 美颜参数重置弹窗选择结果上报
     */
    public static void reportResetDialog(boolean isConfirm) {
        Map<String, String> map = new HashMap<>(1);
        // true sends the confirm label and false the cancel label, mirroring reportWindowClick
        // under a different key and event.
        map.put("确认弹窗", isConfirm ? "确定" : "取消");
        AnalyticsAgent.logEvent("editor_beautyvalue_reset", EventType.ACTION, map);
    }

    /***
     * 睫毛颜色修改上报
     */
    public static void reportEyelashColor() {
        // The color-change events carry no parameters; in this class, color ids themselves are
        // only sent by reportMaterialColorClick.
        AnalyticsAgent.logEvent("editor_eyelash_color", EventType.ACTION);
    }

    /***
     * 眼线颜色修改上报
     */
    public static void reportEyelinerColor() {
        AnalyticsAgent.logEvent("editor_eyeliner_color", EventType.ACTION);
    }

    /***
     * 眉毛颜色修改上报
     */
    public static void reportEyebrowColor() {
        AnalyticsAgent.logEvent("editor_eyebrow_color", EventType.ACTION);
    }

    /***
     * 腮红类型上报
     */
    public static void reportBlushType() {
        AnalyticsAgent.logEvent("editor_blush_type", EventType.ACTION);
    }

    /***
     * 唇彩质地上报
     */
    public static void reportLipTexture() {
        AnalyticsAgent.logEvent("editor_lip_texture", EventType.ACTION);
    }

    /**
     * 获取默认美妆状况的摘要（注意线程安全）
     */
    public static String getMakeupSummary() {
        // Builds the summary once from a snapshot holding the none theme makeup, the default ids
        // filled with -1 and an empty click-count array, then stores it in cachedSummary. Nothing
        // in this class clears that field, so later calls return the first result; an empty result
        // would be rebuilt on every call. isSameMakeupForAllFaces compares this string with
        // per-face snapshot strings, so a face whose snapshot matches these defaults equals a face
        // with no snapshot.
        if (!TextUtils.isEmpty(cachedSummary)) {
            return cachedSummary;
        }
        MakeupSnapshot snapshot = new MakeupSnapshot();
        snapshot.setThemeMakeup(ThemeMakeupCategoryManager.getInstance().getNoneConcrete());
        SparseArray<Long> makeupIds = new SparseArray<>();
        fillDefaultMakeupIds(-1L, makeupIds);
        snapshot.setMakeupIds(makeupIds);
        snapshot.setClickCounts(new SparseIntArray());
        cachedSummary = snapshot.toString();
        return cachedSummary;
    }

    /**
     * 美妆素材颜色点击
     */
    public static void reportMaterialColorClick(int type) {
        Map<String, String> map = new HashMap<>(2);
        long id = -2;
        // Each case maps a parent part to its color slot (4 to 401, 10 to 1001, 11 to 1101) and
        // sends the id unless the manager returns -1. Types other than these three leave the map
        // empty, so nothing is sent.
        switch (type) {
            case 4:
                id = MakeupDataManager.getInstance().getMaterialId(401);
                if (id != -1) {
                    map.put("眉毛颜色", id + "");
                }
                break;
            case 10:
                id = MakeupDataManager.getInstance().getMaterialId(1001);
                if (id != -1) {
                    map.put("眼线颜色", id + "");
                }
                break;
            case 11:
                id = MakeupDataManager.getInstance().getMaterialId(1101);
                if (id != -1) {
                    map.put("睫毛颜色", id + "");
                }
                break;

        }
        if(!map.isEmpty()) {
            // As with reportMaterialClick, 否 marks a direct pick in the editor rather than a
            // replayed recent makeup.
            map.put("是否来自我的妆容", "否");
            AnalyticsAgent.logEvent("editor_editormakeup_material_click", EventType.ACTION, map);
        }

    }

}
