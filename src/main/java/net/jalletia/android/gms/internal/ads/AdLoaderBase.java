package net.jalletia.android.gms.internal.ads;

import android.content.Context;
import android.webkit.WebView;

/**
 * Renders one ad response in its own web view. load() asks the subclass to load the response's
 * HTML; the listener hears when the page has loaded, or at once when the response holds no HTML.
 */
public abstract class AdLoaderBase implements AdWebViewController.Listener {
    protected final Context context;
    protected final AdRequestInfo request;
    protected final AdResponseInfo response;
    protected final AdWebView webView;
    private final AdLoaderListener listener;

    protected AdLoaderBase(Context context, AdRequestInfo request, AdResponseInfo response,
            AdLoaderListener listener) {
        this.context = context;
        this.request = request;
        this.response = response;
        this.listener = listener;
        this.webView = new AdWebView(context);
    }

    /** Loads the response's HTML into webView, if it has any. */
    protected abstract void loadHtml();

    public final void load() {
        loadHtml();
        if (response.errorCode != AdResponseInfo.HTML_READY && listener != null) {
            listener.onAdFailedToLoad(response.errorCode);
        }
    }

    public final WebView getWebView() {
        return webView;
    }

    @Override
    public void onPageLoaded(WebView view) {
        if (listener != null) {
            listener.onAdLoaded(response);
        }
    }
}
