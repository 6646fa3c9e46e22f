/*
 * Wraps a remote credentials service binder, writing the ICredentialsService descriptor into
 * requests through InterfaceProxy.
 */
package net.jalletia.android.gms.internal.auth;

import android.os.IBinder;

public final class CredentialsServiceProxy extends InterfaceProxy implements CredentialsServiceInterface {

	CredentialsServiceProxy(IBinder iBinder) {
        super(iBinder, "net.jalletia.android.gms.auth.api.credentials.internal.ICredentialsService");
    }

}
