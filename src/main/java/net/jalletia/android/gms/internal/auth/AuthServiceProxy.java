/*
 * Wraps a remote auth service binder, tagging requests with the IAuthService descriptor through
 * InterfaceProxy.
 */
package net.jalletia.android.gms.internal.auth;

import android.os.IBinder;

public final class AuthServiceProxy extends InterfaceProxy implements AuthServiceInterface {
    AuthServiceProxy(IBinder iBinder) {
        super(iBinder, "net.jalletia.android.gms.auth.api.internal.IAuthService");
    }
}
