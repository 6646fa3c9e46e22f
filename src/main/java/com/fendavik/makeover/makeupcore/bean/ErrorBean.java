package com.fendavik.makeover.makeupcore.bean;

/**
 * Error body returned by the API.
 */
public class ErrorBean extends BaseBean {
    private int error_code;
    private String error;

    public ErrorBean() {
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
