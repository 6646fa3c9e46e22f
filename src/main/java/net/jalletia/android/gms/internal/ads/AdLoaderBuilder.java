package net.jalletia.android.gms.internal.ads;

import android.os.IInterface;
import android.os.RemoteException;

import net.jalletia.android.gms.ads.formats.PublisherAdViewOptions;

/**
 * Binder interface that collects the listeners and options of an ad loader and then builds it.
 */
public interface AdLoaderBuilder extends IInterface {
    /** Builds the loader; null when the other side built none. */
    AdLoader build() throws RemoteException;

    void setAdListener(AdListener2 adListener2);

    void setPublisherAdListener(PublisherAdListener publisherAdListener);

    void setAdClosedListener(AdClosedListener adClosedListener);

    /** Listeners for the native ads of the template named by the string. */
    void setNativeAdListeners(String str, NativeContentAdListener nativeContentAdListener,
            NativeAppInstallAdListener nativeAppInstallAdListener);

    void setNativeAdOptions(NativeAdOptionsParcel nativeAdOptionsParcel);

    void setCorrelationIdProvider(CorrelationIdProvider correlationIdProvider);

    void setCustomTemplateAdListener(CustomTemplateAdListener customTemplateAdListener,
            AdSizeParcel adSizeParcel);

    void setPublisherAdViewOptions(PublisherAdViewOptions publisherAdViewOptions);

    void setOnAdRequestListener(OnAdRequestListener onAdRequestListener);
}
