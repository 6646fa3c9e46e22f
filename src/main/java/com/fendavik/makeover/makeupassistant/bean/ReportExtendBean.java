package com.fendavik.makeover.makeupassistant.bean;

/**
 * Local files of one analysis, by file name: the front (facial) picture, the back (skin) picture
 * and the saved analysis data.
 */
public class ReportExtendBean {

    private String front;

    private String back;

    private String data;

    public ReportExtendBean() {
    }

    public ReportExtendBean(String front, String back, String data) {
        this.front = front;
        this.back = back;
        this.data = data;
    }

    public String getFront() {
        return front;
    }

    public String getBack() {
        return back;
    }

    public String getData() {
        return data;
    }
}
