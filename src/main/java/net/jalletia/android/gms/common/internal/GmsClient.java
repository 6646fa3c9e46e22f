/*
 * Connects to one service in the services package in two steps: it binds to the package's broker,
 * and once bound asks the broker for the service by id with a GetServiceRequest. The broker
 * answers through BrokerCallbacks, and each answer funnels into onServiceBinder, which posts to
 * the handler and there either stores the service interface and calls onConnected, or disconnects
 * and reports a failure. serviceConnection and service are the shared state, guarded by the
 * client's monitor: serviceConnection is non-null from a successful bind until disconnect, and
 * service is non-null only while a service binder is held. Failures and connection callbacks are
 * always delivered through the handler.
 */
package net.jalletia.android.gms.common.internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import net.jalletia.android.gms.common.GoogleApiAvailability;
import net.jalletia.android.gms.common.api.Api;
import net.jalletia.android.gms.common.api.ApiClient;

/**
 * Client of one service in the services package. connect() binds to the package's broker with
 * the subclass's start action and asks it for the service by id; the service binder that comes
 * back is turned into an interface by createServiceInterface. Callbacks run on the given looper.
 */
public abstract class GmsClient implements Api.ApiClient {
    private static final String TAG = "GmsClient";

    private final Context context;
    private final Handler handler;
    private final int serviceId;
    private final ClientSettings clientSettings;
    private final ApiClient.ConnectionCallbacks connectionCallbacks;
    private final ApiClient.OnConnectionFailedListener connectionFailedListener;
    private final AvailabilityChecker availabilityChecker = new AvailabilityChecker();

    /**
     * Non-null while the bind to the broker is held; connect and disconnect use it to ignore
     * repeated calls.
     */
    private ServiceConnection serviceConnection;
    /**
     * Set on the handler thread when the broker hands back a binder, and cleared by disconnect or
     * when the broker connection drops.
     */
    private IInterface service;

    protected GmsClient(Context context, Looper looper, int serviceId, ClientSettings clientSettings,
            ApiClient.ConnectionCallbacks connectionCallbacks,
            ApiClient.OnConnectionFailedListener connectionFailedListener) {
        this.context = Preconditions.checkNotNull(context, "Context must not be null");
        this.handler = new Handler(Preconditions.checkNotNull(looper, "Looper must not be null"));
        this.serviceId = serviceId;
        this.clientSettings = Preconditions.checkNotNull(clientSettings, "ClientSettings must not be null");
        this.connectionCallbacks = connectionCallbacks;
        this.connectionFailedListener = connectionFailedListener;
    }

    /** Turns the service binder into the service's interface; null for a null binder. */
    protected abstract IInterface createServiceInterface(IBinder iBinder);

    /** Interface token of the service. */
    protected abstract String getServiceDescriptor();

    /** Intent action the broker of the services package is bound with. */
    protected abstract String getStartServiceAction();

    /** Extras sent along with the request for the service. */
    protected Bundle getGetServiceRequestExtraArgs() {
        return new Bundle();
    }

    protected final ClientSettings getClientSettings() {
        return clientSettings;
    }

    protected final Context getContext() {
        return context;
    }

    @Override
    public boolean isGooglePlayServicesRequired() {
        return true;
    }

    /** Whether the settings name an account this client can act for. */
    public boolean isAccountValid() {
        return !TextUtils.isEmpty(clientSettings.getAccountName());
    }

    public final synchronized boolean isConnected() {
        return service != null;
    }

    /** The connected service, or null before the connection is made. */
    public final synchronized IInterface getService() {
        return service;
    }

    public final synchronized void connect() {
        // A second connect while bound does nothing, even if the service has since dropped and
        // service is null.
        if (serviceConnection != null) {
            return;
        }
        // Any availability other than SUCCESS stops here without a bind, and that code goes to the
        // failure listener.
        int availability = availabilityChecker.checkAvailability(context, this);
        if (availability != GoogleApiAvailability.SUCCESS) {
            reportFailure(availability);
            return;
        }
        // Assigned before the bind; a refused bind clears it again, so a later connect can retry.
        serviceConnection = new BrokerConnection();
        boolean bound = ServiceConnectionManager.getInstance(context).bind(getStartServiceAction(),
                GoogleApiAvailability.SERVICES_PACKAGE, 0, serviceConnection, getClass().getSimpleName());
        if (!bound) {
            serviceConnection = null;
            // A refused bind is reported as SERVICE_MISSING.
            reportFailure(GoogleApiAvailability.SERVICE_MISSING);
        }
    }

    public final synchronized void disconnect() {
        if (serviceConnection == null) {
            return;
        }
        // The unbind arguments match those passed to bind, so the manager finds the same
        // connection under the same key.
        ServiceConnectionManager.getInstance(context).unbind(getStartServiceAction(),
                GoogleApiAvailability.SERVICES_PACKAGE, 0, serviceConnection, getClass().getSimpleName());
        serviceConnection = null;
        // Clearing service makes isConnected false at once; a broker answer already posted then
        // sees serviceConnection null and is dropped.
        service = null;
    }

    private void reportFailure(final int errorCode) {
        // Posting runs the listener later on the looper, after connect has returned and without
        // this client's monitor held.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (connectionFailedListener != null) {
                    connectionFailedListener.onConnectionFailed(errorCode);
                }
            }
        });
    }

    private void onServiceBinder(final int statusCode, final IBinder binder, final Bundle extras) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Example: status SUCCESS with a null binder is reported as SERVICE_MISSING, while
                // any non-SUCCESS status is reported as itself.
                if (statusCode != GoogleApiAvailability.SUCCESS || binder == null) {
                    disconnect();
                    reportFailure(statusCode != GoogleApiAvailability.SUCCESS
                            ? statusCode : GoogleApiAvailability.SERVICE_MISSING);
                    return;
                }
                // The check and the assignment share the monitor with disconnect, so a disconnect
                // that ran before this task leaves service null.
                synchronized (GmsClient.this) {
                    if (serviceConnection == null) {
                        // Disconnected while the broker was answering.
                        return;
                    }
                    service = createServiceInterface(binder);
                }
                // onConnected runs outside the monitor, so the callback can call back into the
                // client.
                if (connectionCallbacks != null) {
                    connectionCallbacks.onConnected(extras);
                }
            }
        });
    }

    /** Receives the broker's answer to the request for the service. */
    private final class BrokerCallbacks extends IGmsCallbacks.GmsCallbacksStub {
        @Override
        public void onPostInitComplete(int statusCode, Bundle extras) {
            // A SUCCESS status here produces no callback; a service binder arrives only through
            // onServiceConnected or onConnectionInfo.
            if (statusCode != GoogleApiAvailability.SUCCESS) {
                onServiceBinder(statusCode, null, extras);
            }
        }

        @Override
        public void onServiceConnected(int statusCode, IBinder service, Bundle extras) {
            onServiceBinder(statusCode, service, extras);
        }

        @Override
        public void onConnectionInfo(int statusCode, IBinder service, ConnectionInfo info) {
            // The ConnectionInfo's Bundle takes the place of extras for onConnected; a null info
            // gives null extras.
            onServiceBinder(statusCode, service, info == null ? null : info.getParams());
        }
    }

    /** Connection to the broker: asks it for the service as soon as it is bound. */
    private final class BrokerConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            IGmsServiceBroker broker = IGmsServiceBroker.GmsServiceBrokerStub.asInterface(binder);
            // Only the required scopes from ClientSettings go into the request; per-API extra
            // scopes are not added here.
            String[] scopes = clientSettings.getRequiredScopes().toArray(new String[0]);
            GetServiceRequest request = new GetServiceRequest(serviceId, getMinApkVersion(),
                    context.getPackageName(), scopes, getGetServiceRequestExtraArgs());
            try {
                // A RuntimeException from this call becomes a SERVICE_MISSING answer, which
                // disconnects and reports through onServiceBinder.
                broker.getService(new BrokerCallbacks(), request);
            } catch (RuntimeException e) {
                Log.w(TAG, "getService failed for " + getServiceDescriptor(), e);
                onServiceBinder(GoogleApiAvailability.SERVICE_MISSING, null, null);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            synchronized (GmsClient.this) {
                // Losing the broker clears service but keeps serviceConnection, so the bind stays
                // held and connect remains a no-op until disconnect.
                service = null;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (connectionCallbacks != null) {
                        connectionCallbacks.onConnectionSuspended(1);
                    }
                }
            });
        }
    }
}
