package com.fendavik.makeover.makeupcore.userguide.step;

/**
 * The lit area of a guide step around its anchor view: an offset of its centre from the anchor's
 * centre (px) and its radius (px; 0 or less uses half the anchor's larger side).
 */
public class GuideParams {
    private final int offsetX;
    private final int offsetY;
    private final float radius;

    public GuideParams(int offsetX, int offsetY, float radius) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.radius = radius;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public float getRadius() {
        return radius;
    }
}
