/*
 * Binder interface for certificate checks: fetching the wrapped root and debug certificates, and
 * asking whether a package name or a GoogleCertificatesQuery matches a given wrapped certificate.
 * CertificatesApiProxy packs each call into a transaction numbered 1 to 5.
 * CertificatesApiStub.dispatchTransaction unpacks the same codes, calls the implementation and
 * writes either a wrapper or a boolean back. asInterface returns the in-process implementation
 * when queryLocalInterface finds one and a proxy otherwise.
 */
package net.jalletia.android.gms.common.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import net.jalletia.android.gms.common.GoogleCertificatesQuery;
import net.jalletia.android.gms.dynamic.IObjectWrapper;
import net.jalletia.android.gms.internal.binder.BinderProxy;
import net.jalletia.android.gms.internal.binder.BinderStub;
import net.jalletia.android.gms.internal.binder.ParcelUtils;

public interface IGoogleCertificatesApi extends IInterface {
    abstract class CertificatesApiStub extends BinderStub implements IGoogleCertificatesApi {

        /**
         * Returns null for a null binder, so callers must check the result before use.
         */
        public static IGoogleCertificatesApi asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface("net.jalletia.android.gms.common.internal.IGoogleCertificatesApi");
            if (iInterface instanceof IGoogleCertificatesApi) {
                return (IGoogleCertificatesApi) iInterface;
            }
            return new CertificatesApiProxy(obj);
        }

        @Override
        protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // jar is shared by cases 1 and 2, which differ only in which certificate they fetch.
            IObjectWrapper jar;
            switch (code) {
                case 1: {
                    jar = getRootCertificate();
                    reply.writeNoException();
                    ParcelUtils.writeObjectWrapper(reply, jar);
                    return true;
                }
                case 2: {
                    jar = getDebugCertificate();
                    reply.writeNoException();
                    ParcelUtils.writeObjectWrapper(reply, jar);
                    return true;
                }
                case 3: {
                    // Reads the package name before the certificate binder, the same order in
                    // which isGoogleSignedPackage writes them in the proxy.
                    boolean isGoogle = isGoogleSignedPackage(
                            data.readString(),
                            IObjectWrapper.ObjectWrapperStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    // The proxy reads this back with ParcelUtils.readBoolean, so the two helpers
                    // must keep the same encoding.
                    ParcelUtils.writeBoolean(reply, isGoogle);
                    return true;
                }
                case 4: {
                    boolean isDebug = isDebugSignedPackage(
                            data.readString(),
                            IObjectWrapper.ObjectWrapperStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    ParcelUtils.writeBoolean(reply, isDebug);
                    return true;
                }
                case 5: {
                    // Case 5 reads the query parcelable first and the certificate binder second,
                    // mirroring isGoogleCertificate in the proxy.
                    boolean equal = isGoogleCertificate(
                            ParcelUtils.readParcelable(data, GoogleCertificatesQuery.CREATOR),
                            IObjectWrapper.ObjectWrapperStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    ParcelUtils.writeBoolean(reply, equal);
                    return true;
                }
                default:
                    // Unknown codes are reported as unhandled, and nothing is written.
                    return false;
            }
        }

        protected CertificatesApiStub() {
            super(null);
        }

        public static class CertificatesApiProxy extends BinderProxy
                implements IGoogleCertificatesApi {
            CertificatesApiProxy(IBinder proxy) {
                super(proxy, "net.jalletia.android.gms.common.internal.IGoogleCertificatesApi");
            }

            @Override
            public IObjectWrapper getRootCertificate() throws RemoteException {
                Parcel reply = transact(1, obtainParcel());
                // The certificate comes back as a binder and is rewrapped as an IObjectWrapper
                // through ObjectWrapperStub.asInterface.
                IObjectWrapper result = IObjectWrapper.ObjectWrapperStub.asInterface(reply.readStrongBinder());
                reply.recycle();
                return result;
            }

            @Override
            public boolean isGoogleSignedPackage(String packageName, IObjectWrapper certificate)
                    throws RemoteException {
                Parcel data = obtainParcel();
                data.writeString(packageName);
                ParcelUtils.writeObjectWrapper(data, certificate);
                // Code 3 is the stub's isGoogleSignedPackage case. The reply is read and recycled
                // before the result is returned.
                Parcel reply = transact(3, data);
                boolean ret = ParcelUtils.readBoolean(reply);
                reply.recycle();
                return ret;
            }

            @Override
            public boolean isGoogleCertificate(GoogleCertificatesQuery query, IObjectWrapper certificate) throws RemoteException {
                Parcel data = obtainParcel();
                ParcelUtils.writeParcelable(data, query);
                ParcelUtils.writeObjectWrapper(data, certificate);
                // Code 5, unlike 3 and 4, sends a GoogleCertificatesQuery instead of a package
                // name.
                Parcel reply = transact(5, data);
                boolean ret = ParcelUtils.readBoolean(reply);
                reply.recycle();
                return ret;
            }

            @Override
            public IObjectWrapper getDebugCertificate() throws RemoteException {
                // Code 2 fetches the debug certificate. The proxy's methods are declared in a
                // different order from their codes, so the numbers, not positions, tie each method
                // to its stub case.
                Parcel reply = transact(2, obtainParcel());
                IObjectWrapper result = IObjectWrapper.ObjectWrapperStub.asInterface(reply.readStrongBinder());
                reply.recycle();
                return result;
            }

            @Override
            public boolean isDebugSignedPackage(String packageName, IObjectWrapper certificate)
                    throws RemoteException {
                Parcel data = obtainParcel();
                data.writeString(packageName);
                ParcelUtils.writeObjectWrapper(data, certificate);
                // Code 4 mirrors code 3 but is dispatched to isDebugSignedPackage.
                Parcel reply = transact(4, data);
                boolean ret = ParcelUtils.readBoolean(reply);
                reply.recycle();
                return ret;
            }
        }

    }

    /**
     * Gets the wrapped root certificate
     */
    IObjectWrapper getRootCertificate() throws RemoteException;

    /**
     * Checks a packageName against a certificate.
     */
    boolean isGoogleSignedPackage(String packageName, IObjectWrapper certificate)
            throws RemoteException;

    /**
     * Checks {@code query} against {@code certificate}.
     */
    boolean isGoogleCertificate(GoogleCertificatesQuery query, IObjectWrapper certificate) throws RemoteException;

    /**
     * Gets the wrapped debug certificate
     */
    IObjectWrapper getDebugCertificate() throws RemoteException;

    /**
     * Checks a packageName against a certificate.
     */
    boolean isDebugSignedPackage(String packageName, IObjectWrapper certificate)
            throws RemoteException;
}
