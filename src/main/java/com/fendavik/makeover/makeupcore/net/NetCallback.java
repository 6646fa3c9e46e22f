package com.fendavik.makeover.makeupcore.net;

/**
 * Result of a plain text request ({@link BaseRequest#post(String, String, NetCallback)}); called
 * on the worker thread that ran the request.
 */
public interface NetCallback {
    void onSuccess(String data);

    void onFailure();
}
