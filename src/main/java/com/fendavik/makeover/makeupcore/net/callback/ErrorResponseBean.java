package com.fendavik.makeover.makeupcore.net.callback;

/**
 * Failure of a raw HTTP request: the HTTP status (0 when there was no reply), the error text the
 * server sent (or the exception message) and the reply body.
 */
public class ErrorResponseBean {
    private int statusCode;
    private int error_code;
    private String error;
    private String response;

    public ErrorResponseBean() {
    }

    public ErrorResponseBean(int statusCode, String error, String response) {
        this.statusCode = statusCode;
        this.error = error;
        this.response = response;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public int getError_code() {
        return error_code;
    }

    public String getError() {
        return error;
    }

    public String getResponse() {
        return response;
    }

    @Override
    public String toString() {
        return "ErrorResponseBean{statusCode=" + statusCode + ", error_code=" + error_code + ", error='" + error + "'}";
    }
}
