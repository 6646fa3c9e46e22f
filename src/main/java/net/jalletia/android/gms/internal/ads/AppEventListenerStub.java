/*
 * Receiving side of the app event listener. asInterface returns the listener in this process, or
 * an AppEventListenerProxy for a remote binder. dispatchTransaction turns transaction 1 into
 * onAppEvent, using the two strings read from the request.
 */
package net.jalletia.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public abstract class AppEventListenerStub extends RemoteStubBase implements AppEventListener {
    public AppEventListenerStub() {
        super("net.jalletia.android.gms.ads.internal.client.IAppEventListener");
    }

    public static AppEventListener asInterface(IBinder iBinder) {
        // A null binder gives a null listener, which AdManagerStub then passes on unchanged in
        // case 8.
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("net.jalletia.android.gms.ads.internal.client.IAppEventListener");
        return queryLocalInterface instanceof AppEventListener ? (AppEventListener) queryLocalInterface : new AppEventListenerProxy(iBinder);
    }

    @Override
    protected final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) {
        switch (i) {
            case 1:
                // Java evaluates arguments left to right, so the first string read becomes the
                // first argument. This matches the order in which the proxy writes them.
                onAppEvent(parcel.readString(), parcel.readString());
                parcel2.writeNoException();
                return true;
            // Codes other than 1 return false without touching the reply.
            default:
                return false;
        }
    }
}
