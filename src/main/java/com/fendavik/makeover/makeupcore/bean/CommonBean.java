package com.fendavik.makeover.makeupcore.bean;

/**
 * Reply of the picture info upload.
 */
public class CommonBean extends BaseBean {
    private String pointdata;

    public CommonBean() {
    }

    public String getPointdata() {
        return pointdata;
    }

    public void setPointdata(String pointdata) {
        this.pointdata = pointdata;
    }
}
