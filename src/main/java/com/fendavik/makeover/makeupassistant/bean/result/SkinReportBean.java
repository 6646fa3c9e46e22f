package com.fendavik.makeover.makeupassistant.bean.result;

import com.fendavik.makeover.makeupassistant.bean.result.makeup.SkinPartResult;
import com.fendavik.makeover.makeupassistant.bean.result.skin.SkinPartEnum;
import com.fendavik.makeover.makeupassistant.bean.result.skin.SkinReportResult;
import java.util.List;

/**
 * The skin report: when it was made (seconds), the skin labels and one result per finding.
 */
public class SkinReportBean {

    private long time;
    private SkinPartResult skin_part;
    private List<SkinReportResult> skin_report;

    public long getTime() {
        return time;
    }

    public SkinPartResult getSkinPartResult() {
        return skin_part;
    }

    public List<SkinReportResult> getSkin_report() {
        return skin_report;
    }

    /**
     * The result of one finding; null when the report has none.
     */
    public SkinReportResult getSkinReportResultByKey(SkinPartEnum part) {
        if (skin_report == null || part == null) {
            return null;
        }
        for (SkinReportResult result : skin_report) {
            if (result != null && part.getKey().equals(result.getKey())) {
                return result;
            }
        }
        return null;
    }
}
