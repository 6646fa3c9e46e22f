package com.fendavik.makeover.makeupassistant.data;

/**
 * A JSON text and the file it is saved to.
 */
public class AnalysisRecord {

    private final String path;

    private final String json;

    public AnalysisRecord(String path, String json) {
        this.path = path;
        this.json = json;
    }

    public String getPath() {
        return path;
    }

    public String getJson() {
        return json;
    }
}
