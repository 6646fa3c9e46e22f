package net.jalletia.android.gms.internal.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receiving side of a binder interface. Checks the interface token of each call and hands the
 * call to dispatchTransaction. With a null descriptor the stub takes the name of the binder
 * interface its class implements, the token its proxies write.
 */
public abstract class BinderStub extends Binder implements IInterface {
    private final String descriptor;

    protected BinderStub(String descriptor) {
        this.descriptor = descriptor != null ? descriptor : interfaceName(getClass());
        attachInterface(this, this.descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /** Handles one call; returns false for codes it does not know. */
    protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        return false;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes above LAST_CALL_TRANSACTION are the system's own (ping, dump, ...).
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(descriptor);
        return dispatchTransaction(code, data, reply, flags);
    }

    /** The first interface below IInterface that the class or one of its supers implements. */
    private static String interfaceName(Class<?> type) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Class<?> candidate : c.getInterfaces()) {
                if (candidate != IInterface.class && IInterface.class.isAssignableFrom(candidate)) {
                    return candidate.getName();
                }
            }
        }
        throw new IllegalArgumentException("No binder interface on " + type.getName());
    }
}
