package net.jalletia.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Receiving side of IRewardedVideoListener. The interface has no calls, so no transaction is handled here.
 */
public abstract class RewardedVideoListenerStub extends RemoteStubBase implements RewardedVideoListener {
    static final String DESCRIPTOR = "net.jalletia.android.gms.ads.internal.client.IRewardedVideoListener";

    public RewardedVideoListenerStub() {
        super(DESCRIPTOR);
    }

    /** A null binder gives null; a binder of this process is returned as itself. */
    public static RewardedVideoListener asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
        return queryLocalInterface instanceof RewardedVideoListener ? (RewardedVideoListener) queryLocalInterface : new Proxy(iBinder);
    }

    private static final class Proxy extends RemoteProxyBase implements RewardedVideoListener {
        Proxy(IBinder iBinder) {
            super(iBinder, DESCRIPTOR);
        }
    }
}
