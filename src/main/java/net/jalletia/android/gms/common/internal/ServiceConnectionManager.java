/*
 * Binds and unbinds services for the process through one shared manager. getInstance lazily
 * creates a DefaultConnectionManager from the application context. bind and unbind turn their
 * arguments into a ServiceKey and hand it, with the connection and tag, to the subclass's bindImpl
 * or unbindImpl. ServiceKey is the value that identifies a service, with equality over action,
 * package, component and flags.
 */
package net.jalletia.android.gms.common.internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

/**
 * Handles binding and unbinding of a service.
 */
public abstract class ServiceConnectionManager {

    /**
     * Guards lazy creation of the shared instance, so concurrent first calls create only one
     * manager.
     */
    private static final Object lock = new Object();

    private static ServiceConnectionManager instance;

    /**
     * Returns a singleton instance of the ServiceConnectionManager.
     */
    public static ServiceConnectionManager getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                // The application context is kept rather than the caller's, and only the first
                // caller's context is used. Later calls return the existing instance whatever
                // context they pass.
                instance = new DefaultConnectionManager(context.getApplicationContext());
            }
        }

        return instance;
    }

    /**
     * Identifies a service, either by Intent Action or by Component Name.
     */
    protected static final class ServiceKey {
        private final String action;
        private final String packageName;
        private final ComponentName componentName;
        private final int flags;

        /**
         * Requires a non-null action and package name and leaves componentName null, so keys made
         * here identify the service by action.
         */
        public ServiceKey(String intentAction, String packageName, int flags) {
            action = Preconditions.checkNotNull(intentAction);
            this.packageName = Preconditions.checkNotNull(packageName);
            componentName = null;
            this.flags = flags;
        }

        /**
         * Creates the Intent for this service.
         */
        public final Intent toIntent(Context context) {
            // With an action, the Intent is limited to packageName; the component branch serves
            // keys whose action is null.
            return (action != null
                    ? new Intent(action).setPackage(packageName)
                    : new Intent().setComponent(componentName));
        }

        /**
         * Package name of the service.
         */
        public final String getPackageName() {
            return packageName;
        }

        /**
         * Component name of the service; null when the service is identified by action.
         */
        public final ComponentName getComponentName() {
            return componentName;
        }

        public final int getFlags() {
            return flags;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof ServiceKey)) {
                return false;
            }
            ServiceKey that = (ServiceKey) o;
            // All four fields take part, so two keys for the same action and package but different
            // flags are unequal.
            return (ObjectUtils.equal(action, that.action)
                    && ObjectUtils.equal(packageName, that.packageName)
                    && ObjectUtils.equal(componentName, that.componentName)
                    && flags == that.flags);
        }

        @Override
        public final int hashCode() {
            return ObjectUtils.hash(action, packageName, componentName, flags);
        }

        @Override
        public final String toString() {
            // Prints the action when present and otherwise the flattened component name.
            return (action == null ? componentName.flattenToString() : action);
        }
    }

    protected abstract boolean bindImpl(ServiceKey serviceKey, ServiceConnection connection,
                                        String tag);

    protected abstract void unbindImpl(ServiceKey serviceKey, ServiceConnection connection,
                                       String tag);

    public boolean bind(String intentAction, String packageName, int flags,
                        ServiceConnection connection, String tag) {
        return bindImpl(new ServiceKey(intentAction, packageName, flags), connection, tag);
    }

    public void unbind(String intentAction, String packageName, int flags,
                       ServiceConnection connection, String tag) {
        unbindImpl(new ServiceKey(intentAction, packageName, flags), connection, tag);
    }
}
