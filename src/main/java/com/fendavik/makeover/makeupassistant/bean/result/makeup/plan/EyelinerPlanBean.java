/*
 * Holds one eyeliner suggestion from the server report; Gson sets the fields, and each stays null
 * when its key is missing.
 */
package com.fendavik.makeover.makeupassistant.bean.result.makeup.plan;

/**
 * An eyeliner suggestion: title, text and picture.
 */
public class EyelinerPlanBean {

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
