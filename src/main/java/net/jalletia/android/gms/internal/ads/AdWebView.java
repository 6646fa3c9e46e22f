package net.jalletia.android.gms.internal.ads;

import android.content.Context;
import android.webkit.WebView;

/**
 * WebView an ad is rendered in. Its controller tells registered listeners when a page has loaded.
 */
public class AdWebView extends WebView {
    private final AdWebViewController controller = new AdWebViewController();

    public AdWebView(Context context) {
        super(context);
        setWebViewClient(controller);
    }

    public AdWebViewController getController() {
        return controller;
    }

    /** Loads html as a UTF-8 text/html page whose relative links resolve against baseUrl. */
    public void loadDataWithBaseUrl(String html, String baseUrl, String historyUrl) {
        loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", historyUrl);
    }
}
