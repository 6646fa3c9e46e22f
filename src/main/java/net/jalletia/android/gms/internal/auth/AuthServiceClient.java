/*
 * Binds to the remote auth service through GmsClient, supplying the service descriptor, start
 * action, minimum APK version and extra request arguments that the base class uses when
 * connecting. When the binder arrives, createServiceInterface hands back either the in-process
 * implementation or an AuthServiceProxy around the remote binder. Passing any non-null
 * AuthProxyOptions fails in the constructor.
 */
package net.jalletia.android.gms.internal.auth;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.text.TextUtils;

import net.jalletia.android.gms.auth.api.AuthProxy;
import net.jalletia.android.gms.auth.api.AuthProxyOptions;
import net.jalletia.android.gms.common.api.ApiClient;
import net.jalletia.android.gms.common.internal.ClientSettings;
import net.jalletia.android.gms.common.internal.GmsClient;

public final class AuthServiceClient extends GmsClient {
    /**
     * Created once and returned by every getGetServiceRequestExtraArgs call, so the same Bundle
     * instance is shared across service requests.
     */
    private final Bundle extras = new Bundle();

    public AuthServiceClient(Context context, Looper looper, ClientSettings clientSettings, AuthProxyOptions authOptions,
            ApiClient.ConnectionCallbacks connectionCallbacks, ApiClient.OnConnectionFailedListener connectionFailedListener) {
        super(context, looper, 16, clientSettings, connectionCallbacks, connectionFailedListener);
        // Non-null proxy options are not supported.
        if (authOptions != null) {
            throw new NoSuchMethodError();
        }
    }

    @Override
    protected final IInterface createServiceInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("net.jalletia.android.gms.auth.api.internal.IAuthService");
        // queryLocalInterface returns an object only when the service lives in this process;
        // otherwise a proxy is built to marshal calls across the binder.
        return queryLocalInterface instanceof AuthServiceInterface ? (AuthServiceInterface) queryLocalInterface : new AuthServiceProxy(iBinder);
    }

    @Override
    protected final String getServiceDescriptor() {
        return "net.jalletia.android.gms.auth.api.internal.IAuthService";
    }

    @Override
	public final int getMinApkVersion() {
        return 12451000;
    }

    @Override
    protected final String getStartServiceAction() {
        return "net.jalletia.android.gms.auth.service.START";
    }

    @Override
    public final boolean isAccountValid() {
        ClientSettings clientSettings = getClientSettings();
        // Valid only when an account name is set and at least one scope applies to AuthProxy.API;
        // an empty name or an empty scope set returns false.
        return !TextUtils.isEmpty(clientSettings.getAccountName()) && !clientSettings.getApplicableScopes(AuthProxy.API).isEmpty();
    }

    @Override
    protected final Bundle getGetServiceRequestExtraArgs() {
        return this.extras;
    }
}
