package net.jalletia.android.gms.internal.ads;

/**
 * The request an ad response answers: the ad unit and the request as the app sent it.
 */
public final class AdRequestInfo {
    public final String adUnitId;
    public final AdRequestParcel request;

    public AdRequestInfo(String adUnitId, AdRequestParcel request) {
        this.adUnitId = adUnitId;
        this.request = request;
    }
}
