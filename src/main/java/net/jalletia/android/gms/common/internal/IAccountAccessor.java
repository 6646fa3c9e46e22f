/*
 * Binder interface for fetching one Account from another process. asInterface hands back the local
 * implementation when the binder lives in this process and otherwise wraps it in
 * AccountAccessorProxy. The proxy sends transaction 2 with no arguments, and the stub's
 * dispatchTransaction answers code 2 by calling getAccount and writing the result, so both sides
 * must agree on that code and on the reply layout.
 */
package net.jalletia.android.gms.common.internal;

import android.accounts.Account;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import net.jalletia.android.gms.internal.binder.BinderProxy;
import net.jalletia.android.gms.internal.binder.BinderStub;
import net.jalletia.android.gms.internal.binder.ParcelUtils;

/**
 * A service interface to get an Account.
 */
public interface IAccountAccessor extends IInterface {
    abstract static class AccountAccessorStub extends BinderStub implements IAccountAccessor {
        public static IAccountAccessor asInterface(IBinder obj) {
            // A null binder yields null rather than a proxy.
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface("net.jalletia.android.gms.common.internal.IAccountAccessor");
            if (iInterface instanceof IAccountAccessor) {
                return (IAccountAccessor) iInterface;
            }
            return new AccountAccessorProxy(obj);
        }

        /**
         * Dispatch incoming calls
         */
        @Override
        protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case 2: {
                    Account account = getAccount();
                    reply.writeNoException();
                    ParcelUtils.writeReplyParcelable(reply, account);
                    return true;
                }
                default:
                    // Any other code is reported as unhandled, and nothing is written to the
                    // reply.
                    return false;
            }
        }

        protected AccountAccessorStub() {
            super(null);
        }

        public static class AccountAccessorProxy extends BinderProxy implements IAccountAccessor {
            AccountAccessorProxy(IBinder proxy) {
                super(proxy, "net.jalletia.android.gms.common.internal.IAccountAccessor");
            }

            @Override
            public Account getAccount() throws RemoteException {
                Parcel reply = transact(2, obtainParcel());
                Account result = ParcelUtils.readParcelable(reply, Account.CREATOR);
                // The reply is recycled only after the account has been read from it, because
                // recycling earlier would discard the data still being parsed.
                reply.recycle();
                return result;
            }
        }

    }

    /**
     * Returns the account.
     */
    Account getAccount() throws RemoteException;
}
