package net.jalletia.android.gms.internal.ads;

/**
 * The answer to an ad request. errorCode HTML_READY means htmlContent holds the ad to render,
 * with relative links resolved against baseUrl; any other code tells why there is no ad.
 */
public final class AdResponseInfo {
    /** The response carries HTML to render. */
    public static final int HTML_READY = -2;

    public final int errorCode;
    public final String htmlContent;
    public final String baseUrl;

    public AdResponseInfo(int errorCode, String htmlContent, String baseUrl) {
        this.errorCode = errorCode;
        this.htmlContent = htmlContent;
        this.baseUrl = baseUrl;
    }
}
