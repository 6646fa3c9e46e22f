/*
 * Connects to the remote credentials service through GmsClient, giving the base class the
 * descriptor, start action and minimum APK version it needs. It also turns the optional
 * AuthCredentialsOptions into request extras. createServiceInterface returns the in-process
 * implementation when one is attached to the binder, and otherwise a CredentialsServiceProxy.
 */
package net.jalletia.android.gms.internal.auth;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.support.annotation.Nullable;

import net.jalletia.android.gms.auth.api.Auth;
import net.jalletia.android.gms.common.api.ApiClient;
import net.jalletia.android.gms.common.internal.ClientSettings;
import net.jalletia.android.gms.common.internal.GmsClient;

public final class CredentialsServiceClient extends GmsClient {
    @Nullable
    private final Auth.AuthCredentialsOptions options;

    public CredentialsServiceClient(Context context, Looper looper, ClientSettings clientSettings, Auth.AuthCredentialsOptions options,
            ApiClient.ConnectionCallbacks connectionCallbacks, ApiClient.OnConnectionFailedListener connectionFailedListener) {
        super(context, looper, 68, clientSettings, connectionCallbacks, connectionFailedListener);
        // May be null; getGetServiceRequestExtraArgs checks for that before converting it.
        this.options = options;
    }

    @Override
    protected final IInterface createServiceInterface(IBinder iBinder) {
        if (iBinder == null) {
            // A null binder gives a null interface rather than a proxy.
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("net.jalletia.android.gms.auth.api.credentials.internal.ICredentialsService");
        return queryLocalInterface instanceof CredentialsServiceInterface ? (CredentialsServiceInterface) queryLocalInterface : new CredentialsServiceProxy(iBinder);
    }

    @Override
    protected final String getServiceDescriptor() {
        return "net.jalletia.android.gms.auth.api.credentials.internal.ICredentialsService";
    }

    @Override
	public final int getMinApkVersion() {
        return 12451000;
    }

    @Override
    protected final String getStartServiceAction() {
        return "net.jalletia.android.gms.auth.api.credentials.service.START";
    }

    @Override
    protected final Bundle getGetServiceRequestExtraArgs() {
        // A fresh empty Bundle is built on each call when no options were given; otherwise
        // options.toBundle() supplies the extras.
        return this.options == null ? new Bundle() : this.options.toBundle();
    }
}
