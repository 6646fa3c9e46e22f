package net.jalletia.android.gms.internal.binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Calling side of a binder interface. Each call starts from obtainParcel, which already carries the
 * interface token, and is sent with transact or transactVoid. Both take over the data parcel and
 * recycle it.
 */
public class BinderProxy implements IInterface {
    private final IBinder remote;
    private final String descriptor;

    protected BinderProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    protected Parcel obtainParcel() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /**
     * Sends the call and returns the reply, positioned after its exception header. The caller reads
     * the result and recycles the reply. An exception reported by the other side is thrown here.
     */
    protected Parcel transact(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
            return reply;
        } catch (RuntimeException | RemoteException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }

    /** Sends a call that returns nothing. */
    protected void transactVoid(int code, Parcel data) throws RemoteException {
        transact(code, data).recycle();
    }
}
