/*
 * Client side of the ad loader builder creator. createAdLoaderBuilder packs its arguments into a
 * parcel in a fixed order, sends them as transaction 1 to the remote binder, and hands back the
 * raw binder found in the reply.
 */
package net.jalletia.android.gms.internal.ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import net.jalletia.android.gms.dynamic.IObjectWrapper;
import net.jalletia.android.gms.internal.binder.ParcelUtils;

public final class AdLoaderBuilderCreatorProxy extends RemoteProxyBase implements AdLoaderBuilderCreator {
    AdLoaderBuilderCreatorProxy(IBinder iBinder) {
        super(iBinder, "net.jalletia.android.gms.ads.internal.client.IAdLoaderBuilderCreator");
    }

    @Override
    public final IBinder createAdLoaderBuilder(IObjectWrapper iObjectWrapper, String str, VersionInfoParcel versionInfoParcel, int i) throws RemoteException {
        Parcel data = obtainParcel();
        // The remote side must read these values in the order they are written here: the wrapper,
        // the string, the version parcel, then the int.
        ParcelUtils.writeInterface(data, iObjectWrapper);
        data.writeString(str);
        ParcelUtils.writeParcelable(data, versionInfoParcel);
        data.writeInt(12451000);
        Parcel reply = transactForResult(1, data);
        // The binder has to be read before recycle(), because the reply parcel must not be used
        // after it is recycled.
        IBinder readStrongBinder = reply.readStrongBinder();
        reply.recycle();
        return readStrongBinder;
    }
}
