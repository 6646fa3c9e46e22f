package com.fendavik.makeover.makeupassistant.bean;

/**
 * One on-device analysis result: the face position it belongs to (e.g. "eye", "acne") and its
 * value (a list of codes, a count bean, a number ...). Sent to the server as it is.
 */
public class AnalysisNativeResult {

    private String position;

    private Object result;

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return position + "=" + result;
    }
}
