package net.jalletia.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Calling side of the ad binder interfaces. A call starts from obtainParcel, which carries the
 * interface token, and goes out with transactForResult when it returns something or transact when
 * it does not. Both take over the data parcel and recycle it.
 */
public class RemoteProxyBase implements IInterface {
    private final IBinder remote;
    private final String descriptor;

    protected RemoteProxyBase(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    protected final Parcel obtainParcel() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /**
     * Sends the call and returns the reply, positioned after its exception header; the caller
     * reads the result and recycles it.
     */
    protected final Parcel transactForResult(int code, Parcel data) throws RemoteException {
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

    /**
     * Sends a call that returns nothing. A failed binder call is thrown as an unchecked
     * exception, as these calls declare none.
     */
    protected final void transact(int code, Parcel data) {
        try {
            transactForResult(code, data).recycle();
        } catch (RemoteException e) {
            throw new IllegalStateException("Binder call " + code + " to " + descriptor + " failed", e);
        }
    }
}
