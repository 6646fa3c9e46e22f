package com.fendavik.makeover.makeupcore.net;

/**
 * Reply that wraps its content in a "data" field.
 *
 * @param <T> type of the content
 */
public class BaseResponse<T> {
    private T data;

    public T getData() {
        return data;
    }
}
