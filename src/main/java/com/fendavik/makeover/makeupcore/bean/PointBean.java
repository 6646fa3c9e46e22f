package com.fendavik.makeover.makeupcore.bean;

import android.graphics.PointF;

/**
 * A named face point, in photo or normalized coordinates.
 */
public class PointBean extends PointF {
    private String pointName;

    public PointBean() {
    }

    public PointBean(float x, float y) {
        super(x, y);
    }

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }
}
