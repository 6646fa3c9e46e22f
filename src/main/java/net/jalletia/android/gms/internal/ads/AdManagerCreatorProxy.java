/*
 * Client side of the ad manager creator. createAdManager writes the wrapper, the size parcel, the
 * string, the version parcel and two ints into a parcel in that order. It sends them as
 * transaction 2 and returns the strong binder read from the reply.
 */
package net.jalletia.android.gms.internal.ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import net.jalletia.android.gms.dynamic.IObjectWrapper;
import net.jalletia.android.gms.internal.binder.ParcelUtils;

public final class AdManagerCreatorProxy extends RemoteProxyBase implements AdManagerCreator {
    AdManagerCreatorProxy(IBinder iBinder) {
        super(iBinder, "net.jalletia.android.gms.ads.internal.client.IAdManagerCreator");
    }

    @Override
    public final IBinder createAdManager(IObjectWrapper iObjectWrapper, AdSizeParcel adSizeParcel, String str, VersionInfoParcel versionInfoParcel, int i, int i2) throws RemoteException {
        Parcel data = obtainParcel();
        ParcelUtils.writeInterface(data, iObjectWrapper);
        ParcelUtils.writeParcelable(data, adSizeParcel);
        data.writeString(str);
        ParcelUtils.writeParcelable(data, versionInfoParcel);
        // The two ints are written last: a fixed value first, then i2. The remote side must read
        // them in that order.
        data.writeInt(12451000);
        data.writeInt(i2);
        Parcel reply = transactForResult(2, data);
        // The binder is read before the reply is recycled, because the reply must not be touched
        // after recycle().
        IBinder readStrongBinder = reply.readStrongBinder();
        reply.recycle();
        return readStrongBinder;
    }
}
