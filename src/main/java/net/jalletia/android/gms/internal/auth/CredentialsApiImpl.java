/*
 * Declares the CredentialsApi implementation type, with no members of its own.
 */
package net.jalletia.android.gms.internal.auth;

import net.jalletia.android.gms.auth.api.credentials.CredentialsApi;

public final class CredentialsApiImpl implements CredentialsApi {
}
