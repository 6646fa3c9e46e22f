package com.fendavik.makeover.makeupoperation;

/**
 * An operation asks the photo editor to show a part makeup material.
 */
public class OperationPartEvent {
    private final String partId;
    private final String makeupId;

    public OperationPartEvent(String partId, String makeupId) {
        this.partId = partId;
        this.makeupId = makeupId;
    }

    public String getPartId() {
        return partId;
    }

    public String getMakeupId() {
        return makeupId;
    }
}
