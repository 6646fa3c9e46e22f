package net.jalletia.android.gms.auth.api.proxy;

/**
 * The authenticated proxy API. It declares no calls in this build.
 */
public interface ProxyApi {
}
