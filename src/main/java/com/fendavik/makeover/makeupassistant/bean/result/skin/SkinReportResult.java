package com.fendavik.makeover.makeupassistant.bean.result.skin;

/**
 * The skin report of one finding (key as in SkinPartEnum): level 0 (none) to 3, the level as
 * text, what it means and what to do.
 */
public class SkinReportResult {

    private String key;
    private String name;
    private int level;
    private String level_string;
    private String description;
    private String suggestion;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }

    public String getLevel_string() {
        return level_string;
    }

    public String getDescription() {
        return description;
    }

    public String getSuggestion() {
        return suggestion;
    }
}
