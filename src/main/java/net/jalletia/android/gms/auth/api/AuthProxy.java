package net.jalletia.android.gms.auth.api;

import net.jalletia.android.gms.common.api.Api;

/**
 * Entry point of the authenticated proxy API.
 */
public final class AuthProxy {
    /** The API whose scopes decide whether an account can use the proxy. */
    public static final Api API = new Api("Auth.PROXY_API");

    private AuthProxy() {
    }
}
