/*
 * Marker type for the auth service, implemented by AuthServiceProxy for remote binders.
 */
package net.jalletia.android.gms.internal.auth;

import android.os.IInterface;

public interface AuthServiceInterface extends IInterface {
}
