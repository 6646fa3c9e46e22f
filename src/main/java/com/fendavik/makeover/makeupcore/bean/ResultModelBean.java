/*
 * Wraps a list of ModelBean entries with a numeric status code. The code is a primitive int, so a
 * missing value reads as 0, and data may be null.
 */
package com.fendavik.makeover.makeupcore.bean;

import java.util.List;

/**
 * Reply of the online model request; code 1 means success.
 */
public class ResultModelBean extends BaseBean {
    private int code;
    private List<ModelBean> data;

    public ResultModelBean() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<ModelBean> getData() {
        return data;
    }

    public void setData(List<ModelBean> data) {
        this.data = data;
    }
}
