/*
 * Binder interface exposing a certificate as an IObjectWrapper plus an int length. Callers obtain
 * it through asInterface, which returns the in-process implementation when the binder has one and
 * a CertDataProxy otherwise. The proxy turns each method into a transaction (1 for the wrapped
 * certificate, 2 for the length), and the stub's dispatchTransaction maps the same codes back to
 * the implementation.
 */
package net.jalletia.android.gms.common.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import net.jalletia.android.gms.dynamic.IObjectWrapper;
import net.jalletia.android.gms.internal.binder.BinderProxy;
import net.jalletia.android.gms.internal.binder.BinderStub;
import net.jalletia.android.gms.internal.binder.ParcelUtils;

/**
 * Binder interface for certificate data.
 */
public interface ICertData extends IInterface {
    abstract class CertDataStub extends BinderStub implements ICertData {
        public CertDataStub() {
            // This descriptor is the same string asInterface queries for and the proxy sends, so
            // changing one means changing all three.
            super("net.jalletia.android.gms.common.internal.ICertData");
        }

        public static ICertData asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface("net.jalletia.android.gms.common.internal.ICertData");
            if (iInterface instanceof ICertData) {
                return (ICertData) iInterface;
            }
            return new CertDataProxy(obj);
        }

        @Override
        protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case 1: {
                    IObjectWrapper jar = getWrappedCertificate();
                    reply.writeNoException();
                    // Whatever writeObjectWrapper writes is read back by the proxy with
                    // readStrongBinder, so the two must stay in step.
                    ParcelUtils.writeObjectWrapper(reply, jar);
                    return true;
                }
                case 2: {
                    int result = getCertificateLength();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                default:
                    return false;
            }
        }

        public static class CertDataProxy extends BinderProxy implements ICertData {
            CertDataProxy(IBinder proxy) {
                super(proxy, "net.jalletia.android.gms.common.internal.ICertData");
            }

            @Override
            public IObjectWrapper getWrappedCertificate() throws RemoteException {
                Parcel reply = transact(1, obtainParcel());
                IObjectWrapper result = IObjectWrapper.ObjectWrapperStub.asInterface(reply.readStrongBinder());
                reply.recycle();
                return result;
            }

            @Override
            public int getCertificateLength() throws RemoteException {
                Parcel reply = transact(2, obtainParcel());
                // The length is read as a plain int, matching the writeInt that follows
                // writeNoException in the stub's case 2.
                int result = reply.readInt();
                reply.recycle();
                return result;
            }

        }

    }

    /**
     * Gets the wrapped certificate
     */
    IObjectWrapper getWrappedCertificate() throws RemoteException;

    /**
     * Served by transaction code 2 on both the stub and the proxy side.
     */
    int getCertificateLength() throws RemoteException;
}
