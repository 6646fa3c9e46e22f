package net.jalletia.android.gms.auth.api.credentials;

/**
 * The credentials API. It declares no calls in this build.
 */
public interface CredentialsApi {
}
