package com.fendavik.makeover.makeupassistant.bean.result.makeup.plan;

import java.util.List;

/**
 * A lip colour suggestion: title, text, picture and up to three colours.
 */
public class LipPlanResult {

    private String title;
    private String summary;
    private String pic;
    private List<ColorNamePlanBean> colors;

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getPic() {
        return pic;
    }

    public List<ColorNamePlanBean> getColors() {
        return colors;
    }
}
