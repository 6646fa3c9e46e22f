package com.fendavik.makeover.makeupoperation;

/**
 * An operation asks the photo editor to apply a theme makeup, downloaded from the url if needed.
 */
public class OperationThemeEvent {
    private final String makeupId;
    private final String url;

    public OperationThemeEvent(String makeupId, String url) {
        this.makeupId = makeupId;
        this.url = url;
    }

    public String getMakeupId() {
        return makeupId;
    }

    public String getUrl() {
        return url;
    }
}
