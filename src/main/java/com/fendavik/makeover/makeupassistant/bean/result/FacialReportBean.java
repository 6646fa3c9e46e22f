package com.fendavik.makeover.makeupassistant.bean.result;

import java.util.List;
import java.util.Map;

/**
 * The facial report: report number, the face part findings (face, eye, eyebrow, nose, lips),
 * skin colour level 1 to 6, skin type text and the scores 0 to 100 of each analysis dimension
 * (keys as the report.model.Dimension names).
 */
public class FacialReportBean {

    private String report_id;
    private List<String> facial_part;
    private int skin_level;
    private String skin_type;
    private Map<String, Integer> dimension;

    public String getReportId() {
        return report_id;
    }

    public List<String> getFacialPart() {
        return facial_part;
    }

    public int getSkinLevel() {
        return skin_level;
    }

    public String getSkinType() {
        return skin_type;
    }

    public Map<String, Integer> getDimensionData() {
        return dimension;
    }
}
