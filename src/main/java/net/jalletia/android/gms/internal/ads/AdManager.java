/*
 * Declares the operations of a remote ad manager: lifecycle calls (pause, resume and destroy),
 * loading and showing ads, querying ad state, and registering listeners and options. AdManagerStub
 * maps incoming transaction codes onto these methods and writes their results back to the caller.
 * Every method that returns a value declares RemoteException, and none of the void methods does.
 */
package net.jalletia.android.gms.internal.ads;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import net.jalletia.android.gms.dynamic.IObjectWrapper;

public interface AdManager extends IInterface {
    void destroy();

    Bundle getAdInfo() throws RemoteException;

    AdListener2 getAdListener() throws RemoteException;

    String getAdUnitId() throws RemoteException;

    AdSizeParcel getAdSize() throws RemoteException;

    String getMediationAdapterClassName() throws RemoteException;

    String getMediationAdapterClassName2() throws RemoteException;

    AppEventListener getAppEventListener() throws RemoteException;

    VideoController getVideoController() throws RemoteException;

    IObjectWrapper getWrappedAdFrame() throws RemoteException;

    boolean isLoading() throws RemoteException;

    boolean isReady() throws RemoteException;

    /**
     * The returned boolean is written back to the caller as the reply to transaction 4.
     */
    boolean loadAd(AdRequestParcel adRequestParcel) throws RemoteException;

    void pause();

    void recordManualImpression();

    void resume();

    void setAdClickListener(AdClickListener adClickListener);

    void setAdListener(AdListener2 adListener);

    void setAdMetadataListener(AdMetadataListener adMetadataListener);

    void setAdSize(AdSizeParcel adSizeParcel);

    /**
     * On the receiving side, the type is built from a binder and the string is read right after
     * it, so the sender must write them in that order.
     */
    void setAdSystem(AdSystemType adSystemType, String str);

    void setAppEventListener(AppEventListener appEventListener);

    void setCorrelationIdProvider(CorrelationIdProvider correlationIdProvider);

    void setImmersiveMode(boolean z);

    void setInAppPurchaseListener(InAppPurchaseListener inAppPurchaseListener);

    void setManualImpressionsEnabled(boolean z);

    void setPlayStorePurchaseListener(PlayStorePurchaseListener playStorePurchaseListener);

    void setPublisherAdViewOptions(PublisherAdViewOptionsParcel publisherAdViewOptionsParcel);

    void setRewardedVideoListener(RewardedVideoListener rewardedVideoListener);

    void setUserId(String str);

    void setVideoOptions(VideoOptionsParcel videoOptionsParcel);

    void showInterstitial();

    void stopLoading();
}
