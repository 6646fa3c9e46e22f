/*
 * Client side of the remote ad loader builder. Each setter writes its arguments into a fresh
 * parcel and sends it under its own transaction code. build() sends an empty parcel as transaction
 * 1 and turns the binder in the reply into an AdLoader. The ten methods use codes 1 to 10, one
 * code each. A call reaches the right handler only if the remote side uses the same numbering and
 * reads the arguments in the order they are written here.
 */
package net.jalletia.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import net.jalletia.android.gms.ads.formats.PublisherAdViewOptions;
import net.jalletia.android.gms.internal.binder.ParcelUtils;

public final class AdLoaderBuilderProxy extends RemoteProxyBase implements AdLoaderBuilder {
    AdLoaderBuilderProxy(IBinder iBinder) {
        super(iBinder, "net.jalletia.android.gms.ads.internal.client.IAdLoaderBuilder");
    }

    /**
     * Sends no arguments and reads one binder from the reply. A null binder gives a null loader
     * rather than a proxy.
     */
    @Override
    public final AdLoader build() throws RemoteException {
        Parcel reply = transactForResult(1, obtainParcel());
        IBinder binder = reply.readStrongBinder();
        AdLoader adLoader;
        if (binder == null) {
            adLoader = null;
        } else {
            // If the binder belongs to an object in this process, queryLocalInterface returns that
            // object and calls go to it directly. Otherwise an AdLoaderProxy wraps the binder so
            // that calls cross the process boundary.
            IInterface queryLocalInterface = binder.queryLocalInterface("net.jalletia.android.gms.ads.internal.client.IAdLoader");
            adLoader = queryLocalInterface instanceof AdLoader ? (AdLoader) queryLocalInterface : new AdLoaderProxy(binder);
        }
        // The reply is recycled only after its binder has been read.
        reply.recycle();
        return adLoader;
    }

    /**
     * Uses transaction 5 with three values: first the string, then the content listener, then the
     * app install listener. The receiver must read them in that same order.
     */
    @Override
    public final void setNativeAdListeners(String str, NativeContentAdListener nativeContentAdListener, NativeAppInstallAdListener nativeAppInstallAdListener) {
        Parcel data = obtainParcel();
        data.writeString(str);
        ParcelUtils.writeInterface(data, nativeContentAdListener);
        ParcelUtils.writeInterface(data, nativeAppInstallAdListener);
        transact(5, data);
    }

    /**
     * Sends the listener as an interface binder under code 3.
     */
    @Override
    public final void setPublisherAdListener(PublisherAdListener publisherAdListener) {
        Parcel data = obtainParcel();
        ParcelUtils.writeInterface(data, publisherAdListener);
        transact(3, data);
    }

    /**
     * Sends the listener as an interface binder under code 4.
     */
    @Override
    public final void setAdClosedListener(AdClosedListener adClosedListener) {
        Parcel data = obtainParcel();
        ParcelUtils.writeInterface(data, adClosedListener);
        transact(4, data);
    }

    /**
     * Sends the options parcelable under code 6.
     */
    @Override
    public final void setNativeAdOptions(NativeAdOptionsParcel nativeAdOptionsParcel) {
        Parcel data = obtainParcel();
        ParcelUtils.writeParcelable(data, nativeAdOptionsParcel);
        transact(6, data);
    }

    /**
     * The listener binder is written before the size parcel, so the receiver reads the binder
     * first. Both go under code 8.
     */
    @Override
    public final void setCustomTemplateAdListener(CustomTemplateAdListener customTemplateAdListener, AdSizeParcel adSizeParcel) {
        Parcel data = obtainParcel();
        ParcelUtils.writeInterface(data, customTemplateAdListener);
        ParcelUtils.writeParcelable(data, adSizeParcel);
        transact(8, data);
    }

    /**
     * The cast lets the options go through writeParcelable. It throws ClassCastException if the
     * object passed in does not implement Parcelable.
     */
    @Override
    public final void setPublisherAdViewOptions(PublisherAdViewOptions publisherAdViewOptions) {
        Parcel data = obtainParcel();
        ParcelUtils.writeParcelable(data, (Parcelable) publisherAdViewOptions);
        transact(9, data);
    }

    /**
     * Sends the listener under code 10.
     */
    @Override
    public final void setOnAdRequestListener(OnAdRequestListener onAdRequestListener) {
        Parcel data = obtainParcel();
        ParcelUtils.writeInterface(data, onAdRequestListener);
        transact(10, data);
    }

    /**
     * Sends the listener under code 2, the first code after build.
     */
    @Override
    public final void setAdListener(AdListener2 adListener2) {
        Parcel data = obtainParcel();
        ParcelUtils.writeInterface(data, adListener2);
        transact(2, data);
    }

    /**
     * Sends the provider under code 7.
     */
    @Override
    public final void setCorrelationIdProvider(CorrelationIdProvider correlationIdProvider) {
        Parcel data = obtainParcel();
        ParcelUtils.writeInterface(data, correlationIdProvider);
        transact(7, data);
    }
}
