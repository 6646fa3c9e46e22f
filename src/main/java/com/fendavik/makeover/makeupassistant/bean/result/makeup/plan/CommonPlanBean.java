package com.fendavik.makeover.makeupassistant.bean.result.makeup.plan;

/**
 * One suggested way to make up a face part: title, text and picture.
 */
public class CommonPlanBean {

    private String title;
    private String summary;
    private String pic;

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getPic() {
        return pic;
    }
}
