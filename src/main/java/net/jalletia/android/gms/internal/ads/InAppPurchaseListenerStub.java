package net.jalletia.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Receiving side of IInAppPurchaseListener. The interface has no calls, so no transaction is handled here.
 */
public abstract class InAppPurchaseListenerStub extends RemoteStubBase implements InAppPurchaseListener {
    static final String DESCRIPTOR = "net.jalletia.android.gms.ads.internal.client.IInAppPurchaseListener";

    public InAppPurchaseListenerStub() {
        super(DESCRIPTOR);
    }

    /** A null binder gives null; a binder of this process is returned as itself. */
    public static InAppPurchaseListener asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
        return queryLocalInterface instanceof InAppPurchaseListener ? (InAppPurchaseListener) queryLocalInterface : new Proxy(iBinder);
    }

    private static final class Proxy extends RemoteProxyBase implements InAppPurchaseListener {
        Proxy(IBinder iBinder) {
            super(iBinder, DESCRIPTOR);
        }
    }
}
