/*
 * Server side of a Binder interface. The constructor attaches the stub under its descriptor so
 * that local callers get it directly, and onTransact routes each incoming call, returning false
 * when dispatchTransaction does not handle it.
 */
package net.jalletia.android.gms.internal.auth;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class InterfaceStub extends Binder implements IInterface {
    private static StubMarker interfaceType = null;

    protected InterfaceStub(String str) {
        attachInterface(this, str);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        return false;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean dispatchTransaction = false;
        // Codes above 0xFFFFFF go to Binder's own handling. Lower codes must carry the matching
        // interface token, and enforceInterface throws if they do not.
        if (code > 16777215) {
            dispatchTransaction = super.onTransact(code, data, reply, flags);
        } else {
            data.enforceInterface(getInterfaceDescriptor());
        }
        return dispatchTransaction || dispatchTransaction(code, data, reply, flags);
    }
}
