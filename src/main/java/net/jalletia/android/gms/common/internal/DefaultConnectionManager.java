/*
 * Binds and unbinds ServiceConnections through the given Context, and records per ServiceKey which
 * connections are currently bound. bindImpl adds a connection to the record only after a
 * successful bind and releases it otherwise. unbindImpl removes the connection from the record
 * before calling unbindService, and only logs when the connection is not recorded. The map is
 * guarded by its own lock, while the bindService and unbindService calls run outside it.
 */
package net.jalletia.android.gms.common.internal;

import android.content.Context;
import android.content.ServiceConnection;
import android.util.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Binds through the application context and keeps track of which connections are bound to which
 * service, so an unbind for a connection that is not bound is ignored.
 */
final class DefaultConnectionManager extends ServiceConnectionManager {
    private static final String TAG = "ConnectionManager";

    private final Context context;
    /**
     * Connections per key; a key is removed once its set is empty, so the map holds only keys with
     * at least one bound connection.
     */
    private final Map<ServiceKey, Set<ServiceConnection>> bound = new HashMap<>();

    DefaultConnectionManager(Context context) {
        this.context = context;
    }

    @Override
    protected boolean bindImpl(ServiceKey serviceKey, ServiceConnection connection, String tag) {
        Preconditions.checkNotNull(connection, "ServiceConnection must not be null");
        boolean ok;
        try {
            // BIND_AUTO_CREATE is always added to whatever flags the key carries.
            ok = context.bindService(serviceKey.toIntent(context), connection,
                    Context.BIND_AUTO_CREATE | serviceKey.getFlags());
        } catch (SecurityException e) {
            Log.w(TAG, tag + ": not allowed to bind " + serviceKey, e);
            ok = false;
        }
        if (ok) {
            synchronized (bound) {
                Set<ServiceConnection> connections = bound.get(serviceKey);
                if (connections == null) {
                    connections = new HashSet<>();
                    bound.put(serviceKey, connections);
                }
                // The set stores a connection once, so a connection bound twice to one key is
                // cleared by one unbind, and a second unbind only logs.
                connections.add(connection);
            }
        } else {
            // A failed bind may still have registered the connection, so it is released here.
            try {
                context.unbindService(connection);
            } catch (IllegalArgumentException ignored) {
                // Nothing was registered.
            }
        }
        return ok;
    }

    @Override
    protected void unbindImpl(ServiceKey serviceKey, ServiceConnection connection, String tag) {
        synchronized (bound) {
            Set<ServiceConnection> connections = bound.get(serviceKey);
            // A connection never recorded, or already removed, ends here without unbindService
            // being called.
            if (connections == null || !connections.remove(connection)) {
                Log.w(TAG, tag + ": connection not bound to " + serviceKey);
                return;
            }
            if (connections.isEmpty()) {
                bound.remove(serviceKey);
            }
        }
        context.unbindService(connection);
    }
}
