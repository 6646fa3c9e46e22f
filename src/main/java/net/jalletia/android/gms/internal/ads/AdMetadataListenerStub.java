/*
 * Receiving side of the metadata listener. dispatchTransaction turns transaction 1 into a call to
 * onAdMetadataChanged. asInterface gives callers either the listener that lives in this process or
 * an AdMetadataListenerProxy around a remote binder.
 */
package net.jalletia.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public abstract class AdMetadataListenerStub extends RemoteStubBase implements AdMetadataListener {
    public AdMetadataListenerStub() {
        super("net.jalletia.android.gms.ads.internal.client.IAdMetadataListener");
    }

    public static AdMetadataListener asInterface(IBinder iBinder) {
        // A null binder maps to null rather than to a proxy.
        if (iBinder == null) {
            return null;
        }
        // A local match is used directly. Any other binder is wrapped so that calls go through
        // transaction 1.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("net.jalletia.android.gms.ads.internal.client.IAdMetadataListener");
        return queryLocalInterface instanceof AdMetadataListener ? (AdMetadataListener) queryLocalInterface : new AdMetadataListenerProxy(iBinder);
    }

    @Override
    protected final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) {
        switch (i) {
            case 1:
                onAdMetadataChanged();
                parcel2.writeNoException();
                return true;
            // Any code other than 1 returns false and writes no reply.
            default:
                return false;
        }
    }
}
