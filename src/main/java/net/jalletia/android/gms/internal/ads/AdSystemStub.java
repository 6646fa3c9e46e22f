package net.jalletia.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Receiving side of IAdSystem. The interface has no calls, so no transaction is handled here.
 */
public abstract class AdSystemStub extends RemoteStubBase implements AdSystemType {
    static final String DESCRIPTOR = "net.jalletia.android.gms.ads.internal.client.IAdSystem";

    public AdSystemStub() {
        super(DESCRIPTOR);
    }

    /** A null binder gives null; a binder of this process is returned as itself. */
    public static AdSystemType asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
        return queryLocalInterface instanceof AdSystemType ? (AdSystemType) queryLocalInterface : new Proxy(iBinder);
    }

    private static final class Proxy extends RemoteProxyBase implements AdSystemType {
        Proxy(IBinder iBinder) {
            super(iBinder, DESCRIPTOR);
        }
    }
}
