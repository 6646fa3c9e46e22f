package com.fendavik.makeover.makeupsenior.saveshare.compare.pic;

/**
 * One picture of the before/after poster, stored as a file.
 */
public class CompareImage {
    private final String path;
    private final boolean original;

    public CompareImage(String path, boolean original) {
        this.path = path;
        this.original = original;
    }

    public String getPath() {
        return path;
    }

    /** True for the photo before makeup. */
    public boolean isOriginal() {
        return original;
    }
}
