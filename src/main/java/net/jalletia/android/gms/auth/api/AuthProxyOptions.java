package net.jalletia.android.gms.auth.api;

/**
 * Options of the authenticated proxy API. The API takes none, so clients pass null.
 */
public final class AuthProxyOptions {
    private AuthProxyOptions() {
    }
}
