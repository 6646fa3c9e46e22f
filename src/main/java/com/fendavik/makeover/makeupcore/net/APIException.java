package com.fendavik.makeover.makeupcore.net;

/**
 * A request that did not get a usable answer: no connection, a timeout, an unreadable reply or
 * no API address configured.
 */
public class APIException extends Exception {
    public static final String TYPE_NO_BASE_URL = "no_api_base";
    public static final String TYPE_NETWORK = "network_error";
    public static final String TYPE_HTTP = "http_error";
    public static final String TYPE_PARSE = "parse_error";

    private final String errorType;
    private final String response;

    public APIException(String errorType, String message, String response, Throwable cause) {
        super(message, cause);
        this.errorType = errorType;
        this.response = response;
    }

    /**
     * One of the TYPE_ constants.
     */
    public String getErrorType() {
        return errorType;
    }

    /**
     * The reply text when there was one, else null.
     */
    public String getResponse() {
        return response;
    }
}
