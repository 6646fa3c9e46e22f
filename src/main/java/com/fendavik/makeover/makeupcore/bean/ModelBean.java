/*
 * Carries one model file's download location and two version strings that bound it. The strings
 * are kept exactly as sent and nothing here parses or compares them, so any version ordering rule
 * lives with the caller.
 */
package com.fendavik.makeover.makeupcore.bean;

/**
 * An online model file.
 */
public class ModelBean extends BaseBean {
    private String url;
    private String maxversion;
    private String minversion;

    public ModelBean() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMaxversion() {
        return maxversion;
    }

    public void setMaxversion(String maxversion) {
        this.maxversion = maxversion;
    }

    public String getMinversion() {
        return minversion;
    }

    public void setMinversion(String minversion) {
        this.minversion = minversion;
    }
}
