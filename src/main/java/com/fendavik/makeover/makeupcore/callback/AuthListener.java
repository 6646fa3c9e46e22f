package com.fendavik.makeover.makeupcore.callback;

/**
 * Outcome of a third-party authorization (e.g. Google sign-in).
 */
public interface AuthListener {

    /**
     * The platform authorized the user and handed over this token.
     */
    void onTokenReceived(String accessToken);

    /**
     * The platform answered, but without an authorization.
     */
    void onLoginError();

    /**
     * The platform could not be reached.
     */
    void onConnectFail(String msg);
}
