package net.jalletia.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Receiving side of IPlayStorePurchaseListener. The interface has no calls, so no transaction is handled here.
 */
public abstract class PlayStorePurchaseListenerStub extends RemoteStubBase implements PlayStorePurchaseListener {
    static final String DESCRIPTOR = "net.jalletia.android.gms.ads.internal.client.IPlayStorePurchaseListener";

    public PlayStorePurchaseListenerStub() {
        super(DESCRIPTOR);
    }

    /** A null binder gives null; a binder of this process is returned as itself. */
    public static PlayStorePurchaseListener asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
        return queryLocalInterface instanceof PlayStorePurchaseListener ? (PlayStorePurchaseListener) queryLocalInterface : new Proxy(iBinder);
    }

    private static final class Proxy extends RemoteProxyBase implements PlayStorePurchaseListener {
        Proxy(IBinder iBinder) {
            super(iBinder, DESCRIPTOR);
        }
    }
}
