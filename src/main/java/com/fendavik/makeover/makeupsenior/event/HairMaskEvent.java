package com.fendavik.makeover.makeupsenior.event;

/**
 * The hair mask of the photo was written to a file.
 */
public class HairMaskEvent {
    private final String path;
    private final boolean needUpload;

    public HairMaskEvent(String path, boolean needUpload) {
        this.path = path;
        this.needUpload = needUpload;
    }

    public String getPath() {
        return path;
    }

    /** The photo goes to the lab upload once the mask is used. */
    public boolean needUpload() {
        return needUpload;
    }
}
