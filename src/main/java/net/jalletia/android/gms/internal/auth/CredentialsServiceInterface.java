/*
 * Marker type for the credentials service, implemented by CredentialsServiceProxy.
 */
package net.jalletia.android.gms.internal.auth;

import android.os.IInterface;

public interface CredentialsServiceInterface extends IInterface {
}
