/*
 * Carries one face part's makeup findings as Gson reads them from the server report. Through
 * AnalysisRepository the same object is also written to, and read back from, the saved report
 * file. A change to these fields therefore affects reports already saved as well as new ones.
 * Which plan list a part fills depends on the part, so several lists are normally absent.
 */
package com.fendavik.makeover.makeupassistant.bean.result.makeup;

import com.fendavik.makeover.makeupassistant.bean.result.makeup.plan.CommonPlanBean;
import com.fendavik.makeover.makeupassistant.bean.result.makeup.plan.EyeShadowPlanBean;
import com.fendavik.makeover.makeupassistant.bean.result.makeup.plan.EyelinerPlanBean;
import com.fendavik.makeover.makeupassistant.bean.result.makeup.plan.LipPlanResult;
import java.util.List;

/**
 * The makeup report of one face part (key e.g. "eyebrow", "eye_shadow", "eyeliner", "lip",
 * "blusher", "highlight_shadow", "face"): what was found, recommended colours and the plans of
 * the kind that part uses.
 */
public class MakeupPartResult {

    /**
     * Compared as plain text by callers that pick a part's data; the class comment lists the
     * values seen.
     */
    private String key;
    private String name;
    private String result;
    private String summary;
    private List<String> recommend_colors;
    /**
     * Each plan list is null when the JSON has no such key, so callers check before use rather
     * than expecting an empty list.
     */
    private List<CommonPlanBean> common_plans;
    private List<EyeShadowPlanBean> eye_shadow_plans;
    private List<EyelinerPlanBean> eyeliner_plans;
    private List<LipPlanResult> lip_plans;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getResult() {
        return result;
    }

    public String getSummary() {
        return summary;
    }

    public List<String> getRecommend_colors() {
        return recommend_colors;
    }

    public List<CommonPlanBean> getCommon_plans() {
        return common_plans;
    }

    public List<EyeShadowPlanBean> getEye_shadow_plans() {
        return eye_shadow_plans;
    }

    public List<EyelinerPlanBean> getEyeliner_plans() {
        return eyeliner_plans;
    }

    public List<LipPlanResult> getLip_plans() {
        return lip_plans;
    }
}
