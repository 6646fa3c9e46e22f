/*
 * Receiving side of the remote ad manager: a subclass supplies the AdManager methods.
 * dispatchTransaction decodes each incoming transaction code, reads any arguments from the request
 * parcel, calls the matching method and writes the result to the reply parcel. asInterface works
 * the other way for callers: it turns a binder into an AdManager, which is either the local object
 * or a proxy. Each code is tied to one method, so this table must agree with whatever sends the
 * codes. Codes without a case return false.
 */
package net.jalletia.android.gms.internal.ads;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import net.jalletia.android.gms.dynamic.IObjectWrapper;
import net.jalletia.android.gms.internal.binder.ParcelUtils;

public abstract class AdManagerStub extends RemoteStubBase implements AdManager {
    public AdManagerStub() {
        // This descriptor string is the same one asInterface looks up with queryLocalInterface.
        super("net.jalletia.android.gms.ads.internal.client.IAdManager");
    }

    /**
     * A null binder gives null. If the binder belongs to an AdManager in this process, that object
     * is returned and used directly. Otherwise the binder is wrapped in an AdManagerProxy, so that
     * calls are sent through the binder.
     */
    public static AdManager asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("net.jalletia.android.gms.ads.internal.client.IAdManager");
        return queryLocalInterface instanceof AdManager ? (AdManager) queryLocalInterface : new AdManagerProxy(iBinder);
    }

    /**
     * Every handled case follows the same steps: read the arguments from parcel, call the method,
     * write writeNoException to parcel2, write any result after it, and return true. The
     * no-exception header must come first, because a caller using Parcel.readException reads that
     * header before the value. If the called method throws, the exception leaves this method and
     * nothing more is written here.
     */
    @Override
    protected final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        switch (i) {
            case 1:
                IObjectWrapper wrappedAdFrame = getWrappedAdFrame();
                parcel2.writeNoException();
                ParcelUtils.writeInterface(parcel2, wrappedAdFrame);
                return true;
            case 2:
                destroy();
                parcel2.writeNoException();
                return true;
            case 3:
                boolean isReady = isReady();
                parcel2.writeNoException();
                // Booleans are written with ParcelUtils.writeBoolean here and in codes 4 and 23,
                // so the reading side must decode them the same way.
                ParcelUtils.writeBoolean(parcel2, isReady);
                return true;
            case 4:
                // The request parcelable is rebuilt from the incoming data with
                // AdRequestParcel.CREATOR before loadAd runs.
                boolean loadAd = loadAd(ParcelUtils.readParcelable(parcel, AdRequestParcel.CREATOR));
                parcel2.writeNoException();
                ParcelUtils.writeBoolean(parcel2, loadAd);
                return true;
            case 5:
                pause();
                parcel2.writeNoException();
                return true;
            case 6:
                resume();
                parcel2.writeNoException();
                return true;
            case 7: {
                // Cases 7, 20 and 21 resolve the listener inline. A null binder gives null, a
                // binder from this process gives the local object, and any other binder is wrapped
                // in the matching proxy. This is the same check that
                // AppEventListenerStub.asInterface makes for case 8.
                IBinder binder = parcel.readStrongBinder();
                AdListener2 listener = null;
                if (binder != null) {
                    IInterface localInterface = binder.queryLocalInterface("net.jalletia.android.gms.ads.internal.client.IAdListener");
                    listener = localInterface instanceof AdListener2 ? (AdListener2) localInterface : new AdListener2Proxy(binder);
                }
                setAdListener(listener);
                parcel2.writeNoException();
                return true;
            }
            case 8:
                // AppEventListenerStub.asInterface returns null for a null binder, so the manager
                // then receives a null listener.
                setAppEventListener(AppEventListenerStub.asInterface(parcel.readStrongBinder()));
                parcel2.writeNoException();
                return true;
            case 9:
                showInterstitial();
                parcel2.writeNoException();
                return true;
            case 10:
                stopLoading();
                parcel2.writeNoException();
                return true;
            case 11:
                recordManualImpression();
                parcel2.writeNoException();
                return true;
            case 12:
                AdSizeParcel adSize = getAdSize();
                parcel2.writeNoException();
                ParcelUtils.writeParcelableNullable(parcel2, adSize);
                return true;
            case 13:
                // The new size is read with AdSizeParcel.CREATOR. The current size goes back out
                // through case 12.
                setAdSize(ParcelUtils.readParcelable(parcel, AdSizeParcel.CREATOR));
                parcel2.writeNoException();
                return true;
            case 14:
                setPlayStorePurchaseListener(PlayStorePurchaseListenerStub.asInterface(parcel.readStrongBinder()));
                parcel2.writeNoException();
                return true;
            case 15:
                // Java evaluates arguments left to right, so the binder is read before the string.
                // The sender must write them in that order.
                setAdSystem(AdSystemStub.asInterface(parcel.readStrongBinder()), parcel.readString());
                parcel2.writeNoException();
                return true;
            // No case exists for codes 16 and 17, nor for 27 and 28 further down. Those codes
            // reach default and return false.
            case 18:
                String mediationAdapterClassName = getMediationAdapterClassName();
                parcel2.writeNoException();
                parcel2.writeString(mediationAdapterClassName);
                return true;
            case 19:
                setRewardedVideoListener(RewardedVideoListenerStub.asInterface(parcel.readStrongBinder()));
                parcel2.writeNoException();
                return true;
            case 20: {
                IBinder binder = parcel.readStrongBinder();
                AdClickListener listener = null;
                if (binder != null) {
                    IInterface localInterface = binder.queryLocalInterface("net.jalletia.android.gms.ads.internal.client.IAdClickListener");
                    listener = localInterface instanceof AdClickListener ? (AdClickListener) localInterface : new AdClickListenerProxy(binder);
                }
                setAdClickListener(listener);
                parcel2.writeNoException();
                return true;
            }
            case 21: {
                IBinder binder = parcel.readStrongBinder();
                CorrelationIdProvider provider = null;
                if (binder != null) {
                    IInterface localInterface = binder.queryLocalInterface("net.jalletia.android.gms.ads.internal.client.ICorrelationIdProvider");
                    provider = localInterface instanceof CorrelationIdProvider ? (CorrelationIdProvider) localInterface : new CorrelationIdProviderProxy(binder);
                }
                setCorrelationIdProvider(provider);
                parcel2.writeNoException();
                return true;
            }
            case 22:
                setManualImpressionsEnabled(ParcelUtils.readBoolean(parcel));
                parcel2.writeNoException();
                return true;
            case 23:
                boolean isLoading = isLoading();
                parcel2.writeNoException();
                ParcelUtils.writeBoolean(parcel2, isLoading);
                return true;
            case 24:
                setInAppPurchaseListener(InAppPurchaseListenerStub.asInterface(parcel.readStrongBinder()));
                parcel2.writeNoException();
                return true;
            case 25:
                // Parcel.readString returns null if the sender wrote a null string, so setUserId
                // can receive null.
                setUserId(parcel.readString());
                parcel2.writeNoException();
                return true;
            case 26:
                VideoController videoController = getVideoController();
                parcel2.writeNoException();
                // Interface results such as the video controller are written as binders, and the
                // caller has to turn them back into objects.
                ParcelUtils.writeInterface(parcel2, videoController);
                return true;
            case 29:
                setPublisherAdViewOptions(ParcelUtils.readParcelable(parcel, PublisherAdViewOptionsParcel.CREATOR));
                parcel2.writeNoException();
                return true;
            case 30:
                setVideoOptions(ParcelUtils.readParcelable(parcel, VideoOptionsParcel.CREATOR));
                parcel2.writeNoException();
                return true;
            case 31:
                String adUnitId = getAdUnitId();
                parcel2.writeNoException();
                parcel2.writeString(adUnitId);
                return true;
            case 32:
                AppEventListener appEventListener = getAppEventListener();
                parcel2.writeNoException();
                ParcelUtils.writeInterface(parcel2, appEventListener);
                return true;
            case 33:
                AdListener2 adListener = getAdListener();
                parcel2.writeNoException();
                ParcelUtils.writeInterface(parcel2, adListener);
                return true;
            case 34:
                setImmersiveMode(ParcelUtils.readBoolean(parcel));
                parcel2.writeNoException();
                return true;
            case 35:
                String mediationAdapterClassName2 = getMediationAdapterClassName2();
                parcel2.writeNoException();
                parcel2.writeString(mediationAdapterClassName2);
                return true;
            case 36:
                setAdMetadataListener(AdMetadataListenerStub.asInterface(parcel.readStrongBinder()));
                parcel2.writeNoException();
                return true;
            case 37:
                Bundle adInfo = getAdInfo();
                parcel2.writeNoException();
                ParcelUtils.writeParcelableNullable(parcel2, adInfo);
                return true;
            // For an unknown code, nothing is read or written and parcel2 is left untouched.
            default:
                return false;
        }
    }
}
