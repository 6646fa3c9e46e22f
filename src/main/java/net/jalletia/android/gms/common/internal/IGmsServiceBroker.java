/*
 * Service broker binder interface whose stub decodes many request codes by hand.
 * GmsServiceBrokerStub.onTransact checks the interface token and reads the caller's IGmsCallbacks.
 * It then routes code 46 to getService, code 47 to validateAccount, and every other code below the
 * system range to handleServiceRequest after reading that code's fields. The two handler hooks
 * throw UnsupportedOperationException unless a subclass overrides them, and GmsServiceBrokerProxy
 * is the client side of code 46.
 */
package net.jalletia.android.gms.common.internal;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Broker for GMS services.
 */
public interface IGmsServiceBroker extends IInterface {
    abstract static class GmsServiceBrokerStub extends Binder implements IGmsServiceBroker {
        /**
         * Returns null for a null binder, the local broker when the binder belongs to this
         * process, and a GmsServiceBrokerProxy otherwise.
         */
        public static IGmsServiceBroker asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface("net.jalletia.android.gms.common.internal.IGmsServiceBroker");
            if (iInterface != null && iInterface instanceof IGmsServiceBroker) {
                return (IGmsServiceBroker) iInterface;
            }
            return new GmsServiceBrokerProxy(obj);
        }

        /**
         * Receives the decoded fields of every code other than 46 and 47. packageName is the
         * string read right after clientVersion, and packageName2 is the one read inside the
         * per-code switch, so fields a code doesn't carry arrive as null.
         */
        protected void handleServiceRequest(int code, IGmsCallbacks callbacks, int clientVersion,
                                            String packageName, String packageName2, String[] scopes, Bundle bundle,
                                            IBinder clientCallback, String accountName, String applicationName) {
            throw new UnsupportedOperationException();
        }

        protected void validateAccount(IGmsCallbacks callbacks,
                                       ValidateAccountRequest request) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            GetServiceRequest clientSettings = null;
            String packageName = null;
            String[] scopes = null;
            String accountName = null;
            String applicationName = null;
            Bundle bundle = null;
            ValidateAccountRequest validateAccountRequest = null;
            // 16777215 is IBinder.LAST_CALL_TRANSACTION; higher codes are system transactions such
            // as interface queries and pings, which Binder's own onTransact answers.
            if (code > 16777215) {
                return super.onTransact(code, data, reply, flags);
            }
            // Throws SecurityException when the caller's interface token differs, before any
            // argument is read.
            data.enforceInterface("net.jalletia.android.gms.common.internal.IGmsServiceBroker");
            IGmsCallbacks callbacks = IGmsCallbacks.GmsCallbacksStub.asInterface(data.readStrongBinder());
            IBinder binder = null;
            int clientVersion = 0;
            if (code == 46) {
                // An int flag precedes each optional parcelable: nonzero means the object follows,
                // and zero means it is absent, so null is passed on.
                if (data.readInt() != 0) {
                    clientSettings = GetServiceRequest.CREATOR.createFromParcel(data);
                }
                getService(callbacks, clientSettings);
            } else if (code == 47) {
                if (data.readInt() != 0) {
                    validateAccountRequest = ValidateAccountRequest.CREATOR.createFromParcel(data);
                }
                validateAccount(callbacks, validateAccountRequest);
            } else {
                clientVersion = data.readInt();
                String packageName3 = null;
                // Code 4 carries no package name, so for it this string is not read and
                // packageName3 stays null.
                if (code != 4) {
                    packageName3 = data.readString();
                }
                // Each case reads fields in the exact order the client wrote them. Codes not
                // listed, such as 3 or 4, read nothing further and still reach
                // handleServiceRequest.
                switch (code) {
                    case 1:
                        accountName = data.readString();
                        scopes = data.createStringArray();
                        packageName = data.readString();
                        if (data.readInt() != 0) {
                            bundle = Bundle.CREATOR.createFromParcel(data);
                            break;
                        }
                        break;
                    case 2:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 23:
                    case 25:
                    case 27:
                    case 37:
                    case 38:
                    case 41:
                    case 43:
                        if (data.readInt() != 0) {
                            bundle = Bundle.CREATOR.createFromParcel(data);
                            break;
                        }
                        break;
                    // Code 9 has the widest layout: package, scopes, account name, a client
                    // binder, application name, then the optional Bundle.
                    case 9:
                        packageName = data.readString();
                        scopes = data.createStringArray();
                        accountName = data.readString();
                        binder = data.readStrongBinder();
                        applicationName = data.readString();
                        if (data.readInt() != 0) {
                            bundle = Bundle.CREATOR.createFromParcel(data);
                            break;
                        }
                        break;
                    case 10:
                        packageName = data.readString();
                        scopes = data.createStringArray();
                        break;
                    case 19:
                        binder = data.readStrongBinder();
                        if (data.readInt() != 0) {
                            bundle = Bundle.CREATOR.createFromParcel(data);
                            break;
                        }
                        break;
                    case 20:
                    case 30:
                        scopes = data.createStringArray();
                        packageName = data.readString();
                        if (data.readInt() != 0) {
                            bundle = Bundle.CREATOR.createFromParcel(data);
                            break;
                        }
                        break;
                    case 34:
                        packageName = data.readString();
                        break;
                }
                handleServiceRequest(code, callbacks, clientVersion, packageName3, packageName, scopes, bundle, binder, accountName, applicationName);
            }
            // Every code up to the system range that returns normally is acknowledged here,
            // including codes that no case recognized.
            reply.writeNoException();
            return true;
        }


        private static final class GmsServiceBrokerProxy implements IGmsServiceBroker {
            private final IBinder remote;

            GmsServiceBrokerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return remote;
            }

            /**
             * Writes the token, the callback binder (or null), a presence flag and the request,
             * which is exactly what onTransact reads back for code 46.
             */
            @Override
            public final void getService(IGmsCallbacks cb, GetServiceRequest request) {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken("net.jalletia.android.gms.common.internal.IGmsServiceBroker");
                        _data.writeStrongBinder(cb != null ? cb.asBinder() : null);
                        if (request != null) {
                            _data.writeInt(1);
                            request.writeToParcel(_data, 0);
                        } else {
                            _data.writeInt(0);
                        }
                        // Flags 0 makes this a two-way call that blocks until the remote side
                        // replies. readException then rethrows any exception the remote side
                        // recorded.
                        remote.transact(46, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                } catch (RemoteException e) {
                    // getService declares no checked exceptions, so a RemoteException is rethrown
                    // unchanged through rethrowUnchecked. The throw keyword here only satisfies
                    // the compiler, since the helper never returns.
                    throw rethrowUnchecked(e);
                }
            }

            /**
             * Rethrows a checked exception without declaring it.
             */
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
                // The cast to T is erased at run time, so the original exception is thrown as is
                // while the compiler treats it as the inferred unchecked type.
                throw (T) thrown;
            }
        }


    }

    /**
     * Requests a service; the result is delivered to {@code callbacks}.
     */
    void getService(IGmsCallbacks callbacks, GetServiceRequest request);
}
