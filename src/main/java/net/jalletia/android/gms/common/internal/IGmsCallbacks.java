/*
 * Binder interface a service uses to report back to its client: a status code with extras, a
 * connected service binder with extras, or a binder with ConnectionInfo. GmsCallbacksProxy writes
 * each call's arguments into a parcel and sends it with transactVoid under codes 2, 1 and 3.
 * GmsCallbacksStub reads them back in the same order before invoking the matching method, and
 * asInterface chooses between the local implementation and a proxy.
 */
package net.jalletia.android.gms.common.internal;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import net.jalletia.android.gms.internal.binder.BinderProxy;
import net.jalletia.android.gms.internal.binder.BinderStub;
import net.jalletia.android.gms.internal.binder.ParcelUtils;

/**
 * Callbacks for GmsServiceBrokers.
 */
public interface IGmsCallbacks extends IInterface {
    abstract static class GmsCallbacksStub extends BinderStub implements IGmsCallbacks {
        public GmsCallbacksStub() {
            // This descriptor must equal the one passed to queryLocalInterface in asInterface and
            // to the proxy's constructor.
            super("net.jalletia.android.gms.common.internal.IGmsCallbacks");
        }

        public static IGmsCallbacks asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface("net.jalletia.android.gms.common.internal.IGmsCallbacks");
            if (iInterface instanceof IGmsCallbacks) {
                return (IGmsCallbacks) iInterface;
            }
            return new GmsCallbacksProxy(obj);
        }

        @Override
        protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case 1: {
                    // Arguments are read in the order the proxy wrote them: status code, binder,
                    // then the Bundle. Reordering either side would misparse the parcel.
                    onServiceConnected(
                            data.readInt(), data.readStrongBinder(),
                            ParcelUtils.readParcelable(data, Bundle.CREATOR));
                    break;
                }
                case 2: {
                    onPostInitComplete(
                            data.readInt(),
                            ParcelUtils.readParcelable(data, Bundle.CREATOR));
                    break;
                }
                case 3: {
                    onConnectionInfo(
                            data.readInt(), data.readStrongBinder(),
                            ParcelUtils.readParcelable(data, ConnectionInfo.CREATOR));
                    break;
                }
                default:
                    return false;
            }

            // The no-exception header is written once here for all three cases, after the callback
            // returns. Unknown codes return false earlier and leave the reply empty.
            reply.writeNoException();
            return true;
        }

        public static class GmsCallbacksProxy extends BinderProxy implements IGmsCallbacks {
            GmsCallbacksProxy(IBinder proxy) {
                super(proxy, "net.jalletia.android.gms.common.internal.IGmsCallbacks");
            }

            @Override
            public void onPostInitComplete(int statusCode, Bundle extras) throws RemoteException {
                Parcel data = obtainParcel();
                data.writeInt(statusCode);
                ParcelUtils.writeParcelable(data, extras);
                // Code 2 matches the stub's onPostInitComplete case, and the data holds only the
                // status code and extras.
                transactVoid(2, data);
            }

            @Override
            public void onServiceConnected(int statusCode, IBinder admSerice, Bundle extras)
                    throws RemoteException {
                Parcel data = obtainParcel();
                data.writeInt(statusCode);
                data.writeStrongBinder(admSerice);
                ParcelUtils.writeParcelable(data, extras);
                // Code 1 pairs with the stub's onServiceConnected case, which reads the int, the
                // binder and the Bundle in this order.
                transactVoid(1, data);
            }

            @Override
            public void onConnectionInfo(int stautsCode, IBinder service, ConnectionInfo extras)
                    throws RemoteException {
                Parcel data = obtainParcel();
                data.writeInt(stautsCode);
                data.writeStrongBinder(service);
                ParcelUtils.writeParcelable(data, extras);
                transactVoid(3, data);
            }
        }
    }

    /**
     * Reports a status code and extras.
     */
    void onPostInitComplete(int stautsCode, Bundle extras) throws RemoteException;

    /**
     * Reports a status code, the connected service binder and extras.
     */
    void onServiceConnected(int stautsCode, IBinder service, Bundle extras)
            throws RemoteException;

    /**
     * Reports a status code, the connected service binder and its {@link ConnectionInfo}.
     */
    void onConnectionInfo(int stautsCode, IBinder service, ConnectionInfo extras)
            throws RemoteException;
}
