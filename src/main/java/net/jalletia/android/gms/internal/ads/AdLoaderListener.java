package net.jalletia.android.gms.internal.ads;

/**
 * Told how loading an ad response ended.
 */
public interface AdLoaderListener {
    /** The ad's page has finished loading. */
    void onAdLoaded(AdResponseInfo response);

    /** The response had no ad to show; errorCode is the response's code. */
    void onAdFailedToLoad(int errorCode);
}
