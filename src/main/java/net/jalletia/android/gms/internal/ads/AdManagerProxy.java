/*
 * Turns each AdManager call into one binder transaction on the remote ad manager. A method takes a
 * parcel from obtainParcel and writes its arguments into it. It then hands the parcel with its
 * code to transact when nothing comes back, or to transactForResult when a value must be read from
 * the reply. Every reply parcel is read and then recycled inside the method that asked for it, so
 * no caller ever holds one. Binders that come back in replies are turned into typed interfaces
 * before they are returned.
 */
package net.jalletia.android.gms.internal.ads;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import net.jalletia.android.gms.dynamic.IObjectWrapper;
import net.jalletia.android.gms.internal.binder.ParcelUtils;

/**
 * Calling side of IAdManager. Each method sends the code AdManagerStub dispatches to the same
 * method, with the arguments in the order the stub reads them.
 */
final class AdManagerProxy extends RemoteProxyBase implements AdManager {
    /**
     * iBinder is the remote ad manager's binder, and every transaction below goes through it by
     * way of the base class.
     */
    AdManagerProxy(IBinder iBinder) {
        super(iBinder, "net.jalletia.android.gms.ads.internal.client.IAdManager");
    }

    @Override
    public IObjectWrapper getWrappedAdFrame() throws RemoteException {
        // The reply holds the frame's binder. ObjectWrapperStub.asInterface turns a null binder
        // into null, a binder of this process into the wrapper itself, and any other binder into a
        // proxy.
        Parcel reply = transactForResult(1, obtainParcel());
        IObjectWrapper result = IObjectWrapper.ObjectWrapperStub.asInterface(reply.readStrongBinder());
        // The reply is recycled only after the binder has been read from it, since a recycled
        // parcel must not be read again.
        reply.recycle();
        return result;
    }

    @Override
    public void destroy() {
        // Calls that return nothing use transact and read no reply; destroy, pause, resume and the
        // other calls without arguments send a parcel with nothing written into it.
        transact(2, obtainParcel());
    }

    @Override
    public boolean isReady() throws RemoteException {
        // readBooleanResult reads the answer from the reply and recycles it.
        return readBooleanResult(3, obtainParcel());
    }

    @Override
    public boolean loadAd(AdRequestParcel adRequestParcel) throws RemoteException {
        Parcel data = obtainParcel();
        // The request is written before the call, which is why readBooleanResult takes a filled
        // parcel rather than just a code.
        ParcelUtils.writeParcelable(data, adRequestParcel);
        return readBooleanResult(4, data);
    }

    @Override
    public void pause() {
        transact(5, obtainParcel());
    }

    @Override
    public void resume() {
        transact(6, obtainParcel());
    }

    @Override
    public void setAdListener(AdListener2 adListener) {
        Parcel data = obtainParcel();
        // Each listener setter has this shape: writeInterface puts the listener into the parcel,
        // and the call is sent without reading a reply.
        ParcelUtils.writeInterface(data, adListener);
        transact(7, data);
    }

    @Override
    public void setAppEventListener(AppEventListener appEventListener) {
        Parcel data = obtainParcel();
        ParcelUtils.writeInterface(data, appEventListener);
        transact(8, data);
    }

    @Override
    public void showInterstitial() {
        transact(9, obtainParcel());
    }

    @Override
    public void stopLoading() {
        transact(10, obtainParcel());
    }

    @Override
    public void recordManualImpression() {
        transact(11, obtainParcel());
    }

    @Override
    public AdSizeParcel getAdSize() throws RemoteException {
        Parcel reply = transactForResult(12, obtainParcel());
        // AdSizeParcel.CREATOR rebuilds the size from its numbered fields, and the value is read
        // before the reply is recycled.
        AdSizeParcel result = ParcelUtils.readParcelable(reply, AdSizeParcel.CREATOR);
        reply.recycle();
        return result;
    }

    @Override
    public void setAdSize(AdSizeParcel adSizeParcel) {
        Parcel data = obtainParcel();
        ParcelUtils.writeParcelable(data, adSizeParcel);
        transact(13, data);
    }

    @Override
    public void setPlayStorePurchaseListener(PlayStorePurchaseListener playStorePurchaseListener) {
        Parcel data = obtainParcel();
        ParcelUtils.writeInterface(data, playStorePurchaseListener);
        transact(14, data);
    }

    @Override
    public void setAdSystem(AdSystemType adSystemType, String str) {
        Parcel data = obtainParcel();
        // Binder first, then the string: the order the stub reads them in.
        ParcelUtils.writeInterface(data, adSystemType);
        data.writeString(str);
        transact(15, data);
    }

    @Override
    public String getMediationAdapterClassName() throws RemoteException {
        // There are no arguments, so readStringResult builds the outgoing parcel from the code
        // alone.
        return readStringResult(18);
    }

    @Override
    public void setRewardedVideoListener(RewardedVideoListener rewardedVideoListener) {
        Parcel data = obtainParcel();
        ParcelUtils.writeInterface(data, rewardedVideoListener);
        transact(19, data);
    }

    @Override
    public void setAdClickListener(AdClickListener adClickListener) {
        Parcel data = obtainParcel();
        ParcelUtils.writeInterface(data, adClickListener);
        transact(20, data);
    }

    @Override
    public void setCorrelationIdProvider(CorrelationIdProvider correlationIdProvider) {
        Parcel data = obtainParcel();
        ParcelUtils.writeInterface(data, correlationIdProvider);
        transact(21, data);
    }

    @Override
    public void setManualImpressionsEnabled(boolean z) {
        Parcel data = obtainParcel();
        // The flag goes through ParcelUtils.writeBoolean, and boolean results come back through
        // ParcelUtils.readBoolean, so this proxy uses one boolean encoding both ways.
        ParcelUtils.writeBoolean(data, z);
        transact(22, data);
    }

    @Override
    public boolean isLoading() throws RemoteException {
        return readBooleanResult(23, obtainParcel());
    }

    @Override
    public void setInAppPurchaseListener(InAppPurchaseListener inAppPurchaseListener) {
        Parcel data = obtainParcel();
        ParcelUtils.writeInterface(data, inAppPurchaseListener);
        transact(24, data);
    }

    @Override
    public void setUserId(String str) {
        Parcel data = obtainParcel();
        data.writeString(str);
        transact(25, data);
    }

    @Override
    public VideoController getVideoController() throws RemoteException {
        Parcel reply = transactForResult(26, obtainParcel());
        // The binder is taken out first; the lookup below needs only the binder, so the reply can
        // be recycled before it.
        IBinder binder = reply.readStrongBinder();
        reply.recycle();
        // No binder means no video controller, and null is returned rather than a proxy around
        // nothing.
        if (binder == null) {
            return null;
        }
        // queryLocalInterface hands back the object itself when the binder belongs to this
        // process, so calls on it skip the binder; any other binder is wrapped in
        // VideoControllerProxy.
        IInterface local = binder.queryLocalInterface("net.jalletia.android.gms.ads.internal.client.IVideoController");
        return local instanceof VideoController ? (VideoController) local : new VideoControllerProxy(binder);
    }

    @Override
    public void setPublisherAdViewOptions(PublisherAdViewOptionsParcel publisherAdViewOptionsParcel) {
        Parcel data = obtainParcel();
        ParcelUtils.writeParcelable(data, publisherAdViewOptionsParcel);
        transact(29, data);
    }

    @Override
    public void setVideoOptions(VideoOptionsParcel videoOptionsParcel) {
        Parcel data = obtainParcel();
        ParcelUtils.writeParcelable(data, videoOptionsParcel);
        transact(30, data);
    }

    @Override
    public String getAdUnitId() throws RemoteException {
        return readStringResult(31);
    }

    @Override
    public AppEventListener getAppEventListener() throws RemoteException {
        Parcel reply = transactForResult(32, obtainParcel());
        // AppEventListenerStub.asInterface does the null check and the local lookup for this
        // result.
        AppEventListener result = AppEventListenerStub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    @Override
    public AdListener2 getAdListener() throws RemoteException {
        Parcel reply = transactForResult(33, obtainParcel());
        IBinder binder = reply.readStrongBinder();
        reply.recycle();
        if (binder == null) {
            return null;
        }
        // This is the same lookup as for the video controller, with the listener descriptor and
        // AdListener2Proxy.
        IInterface local = binder.queryLocalInterface("net.jalletia.android.gms.ads.internal.client.IAdListener");
        return local instanceof AdListener2 ? (AdListener2) local : new AdListener2Proxy(binder);
    }

    @Override
    public void setImmersiveMode(boolean z) {
        Parcel data = obtainParcel();
        ParcelUtils.writeBoolean(data, z);
        transact(34, data);
    }

    @Override
    public String getMediationAdapterClassName2() throws RemoteException {
        return readStringResult(35);
    }

    @Override
    public void setAdMetadataListener(AdMetadataListener adMetadataListener) {
        Parcel data = obtainParcel();
        ParcelUtils.writeInterface(data, adMetadataListener);
        transact(36, data);
    }

    @Override
    public Bundle getAdInfo() throws RemoteException {
        Parcel reply = transactForResult(37, obtainParcel());
        // The platform's Bundle.CREATOR reads the bundle, through ParcelUtils.readParcelable.
        Bundle result = ParcelUtils.readParcelable(reply, Bundle.CREATOR);
        reply.recycle();
        return result;
    }

    /**
     * Every boolean getter shares this helper. It sends data under code, reads one boolean from
     * the reply and recycles the reply before returning.
     */
    private boolean readBooleanResult(int code, Parcel data) throws RemoteException {
        Parcel reply = transactForResult(code, data);
        boolean result = ParcelUtils.readBoolean(reply);
        reply.recycle();
        return result;
    }

    /**
     * This helper serves string getters that send no arguments. The result is null if the other
     * side wrote a null string.
     */
    private String readStringResult(int code) throws RemoteException {
        Parcel reply = transactForResult(code, obtainParcel());
        String result = reply.readString();
        reply.recycle();
        return result;
    }
}
