/*
 * Binder callback carrying one ResolveAccountResponse back to the side that started an account
 * resolution. ResolveAccountProxy writes the response as a parcelable and sends it as transaction
 * 2 through transactVoid. ResolveAccountStub.dispatchTransaction reads it with
 * ResolveAccountResponse.CREATOR and calls onAccountResolved, and asInterface picks the local
 * implementation or the proxy.
 */
package net.jalletia.android.gms.common.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import net.jalletia.android.gms.internal.binder.BinderProxy;
import net.jalletia.android.gms.internal.binder.BinderStub;
import net.jalletia.android.gms.internal.binder.ParcelUtils;

/**
 * Callbacks for ResolveAccount calls.
 */
public interface IResolveAccountCallbacks extends IInterface {
    abstract class ResolveAccountStub extends BinderStub implements IResolveAccountCallbacks {
        public static IResolveAccountCallbacks asInterface(IBinder obj) {
            // A null binder yields null rather than a proxy.
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface("net.jalletia.android.gms.common.internal.IResolveAccountCallbacks");
            if (iInterface instanceof IResolveAccountCallbacks) {
                return (IResolveAccountCallbacks) iInterface;
            }
            return new ResolveAccountProxy(obj);
        }

        /**
         * Dispatch incoming calls
         */
        @Override
        protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case 2: {
                    // The callback runs before writeNoException, so the no-exception header is
                    // written only after onAccountResolved returns normally.
                    onAccountResolved(ParcelUtils.readParcelable(data, ResolveAccountResponse.CREATOR));
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Codes other than 2 are reported as unhandled, with an empty reply.
                    return false;
            }
        }

        protected ResolveAccountStub() {
            super(null);
        }

        public static class ResolveAccountProxy extends BinderProxy implements IResolveAccountCallbacks {
            ResolveAccountProxy(IBinder proxy) {
                super(proxy, "net.jalletia.android.gms.common.internal.IResolveAccountCallbacks");
            }

            @Override
            public void onAccountResolved(ResolveAccountResponse result)
                    throws RemoteException {
                Parcel data = obtainParcel();
                ParcelUtils.writeParcelable(data, result);
                // Sends code 2, the only code the stub handles.
                transactVoid(2, data);
            }

        }
    }
    void onAccountResolved(ResolveAccountResponse result) throws RemoteException;
}
