package com.fendavik.makeover.makeupassistant.bean.result.makeup.plan;

import java.util.List;

/**
 * An eye shadow suggestion: text, picture and up to three colours.
 */
public class EyeShadowPlanBean {

    private String summary;
    private String pic;
    private List<ColorNamePlanBean> colors;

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
