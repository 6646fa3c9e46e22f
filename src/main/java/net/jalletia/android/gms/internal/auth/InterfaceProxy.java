/*
 * Client side of a Binder interface. createRequestParcel starts each request with the interface
 * token, and transact sends it synchronously, rethrows any exception reported in the reply and
 * recycles both parcels.
 */
package net.jalletia.android.gms.internal.auth;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public class InterfaceProxy implements IInterface {
    private final IBinder binder;
    private final String descriptor;

    protected InterfaceProxy(IBinder iBinder, String descriptor) {
        this.binder = iBinder;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return this.binder;
    }

    protected final Parcel createRequestParcel() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(this.descriptor);
        return obtain;
    }

    protected final void transact(int code, Parcel parcel) {
        try {
            Parcel obtain = Parcel.obtain();
            try {
                this.binder.transact(code, parcel, obtain, 0);
                obtain.readException();
            } finally {
                // The request parcel is recycled here, so a caller must not touch it after
                // transact returns or throws.
                parcel.recycle();
                obtain.recycle();
            }
        } catch (Throwable th) {
            // Rethrows checked exceptions such as RemoteException unchanged, even though transact
            // declares none.
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
