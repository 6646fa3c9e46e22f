/*
 * Ad loader that shows an HTML response in a WebView, but only when the response's errorCode is
 * -2. For any other code, loadHtml does nothing. Before the HTML is loaded, the loader registers
 * with the WebView's controller and runs an overridable hook.
 */
package net.jalletia.android.gms.internal.ads;

import android.content.Context;

@DynamicLoading
public class HtmlLoader extends AdLoaderBase {
    HtmlLoader(Context context, AdRequestInfo adRequestInfo, AdResponseInfo adResponseInfo, AdLoaderListener adLoaderListener) {
        super(context, adRequestInfo, adResponseInfo, adLoaderListener);
    }

    @Override
    protected final void loadHtml() {
        if (this.response.errorCode == -2) {
            // The loader is registered with the controller before loading starts, so the
            // registration is already in place while the load runs.
            this.webView.getController().register(this);
            onHtmlLoadPrepared();
            AdLogger.info("Loading HTML in WebView.");
            this.webView.loadDataWithBaseUrl(this.response.htmlContent, this.response.baseUrl, null);
        }
    }

    /**
     * Empty hook that subclasses may override. It runs after registration and before the HTML is
     * handed to the WebView.
     */
    protected void onHtmlLoadPrepared() {
    }
}
