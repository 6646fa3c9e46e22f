/*
 * Wires a CommonWebView for the app. The constructor enables JavaScript and DOM storage and
 * installs a page client, a chrome client, a script listener and, on API 23 and above, a scroll
 * listener. Each of these forwards to the single WebViewEventListener field, which can be set or
 * replaced at any time and may be null. Navigation takes one of three routes: http(s) addresses
 * are rewritten through toApiUrl, protocol urls go to runCommand, and in the client any other
 * scheme goes to executeCommandScript. pageListener receives page start, finish and error, and it
 * gets the first and last chance to handle a command.
 */
package com.fendavik.makeover.makeupcore.webview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.fendavik.makeover.makeupcore.env.ApiEnvironment;
import com.fendavik.makeover.makeupcore.protocol.UrlProtocolUtils;
import com.fendavik.makeover.makeupcore.protocol.mtscript.MTScriptExecutor;
import com.fendavik.webview.core.CommonWebView;
import com.fendavik.webview.listener.CommonWebViewListener;
import com.fendavik.webview.listener.MTCommandScriptListener;
import com.hinnpro.smtt.sdk.WebView;

/**
 * Drives a {@link CommonWebView}: loads pages (always from the app's configured web address,
 * see {@link ApiEnvironment#toApiUrl(String)}), runs the app's makeup:// commands, answers the web
 * SDK's commands with a {@link WebViewScriptListener} and reports the page events to a
 * {@link WebViewEventListener}.
 */
public class WebViewController {

    /**
     * Page events of a web screen.
     */
    public interface WebViewEventListener {
        void onLoadingStateChanged(boolean isLoading);

        void onBouncesEnableChanged(boolean enabled);

        /**
         * The page asks to be shared.
         */
        void onShare(String title, String content, String iconUrl, String url,
                     MTCommandScriptListener.ShareCallback shareCallback);

        void onPageLoaded(WebView webView, String url);

        void onReceivedHost(String host);

        void onProgressChanged(int progress, int maxProgress);

        void onReceivedTitle(WebView webView, String title);

        /**
         * The page turned the share/refresh button of the screen on or off.
         */
        void onRefreshVisibilityChanged(boolean visible);

        void onScrollChanged(int l, int t);
    }

    private final Activity activity;
    private final CommonWebView webView;
    /**
     * Gives the default page callbacks, and inside runCommand it may intercept a command first or
     * handle an unknown scheme last.
     */
    private final CommonWebViewListener pageListener = new DefaultCommonWebViewListener();
    /**
     * Set after construction; every callback checks it for null, so events that arrive before
     * setListener are dropped.
     */
    private WebViewEventListener listener;

    public WebViewController(Activity activity, CommonWebView webView) {
        this.activity = activity;
        this.webView = webView;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new Client());
        webView.setWebChromeClient(new ChromeClient());
        webView.setMTCommandScriptListener(new WebViewScriptListener() {
            @Override
            public void onWebViewShare(Context context, String url, String iconUrl, String title, String summary,
                                       ShareCallback callback) {
                if (listener != null) {
                    listener.onShare(title, summary, iconUrl, url, callback);
                }
            }

            @Override
            public void onWebViewLoadingStateChanged(Context context, boolean isLoading) {
                if (listener != null) {
                    listener.onLoadingStateChanged(isLoading);
                }
            }

            @Override
            public void onWebViewBouncesEnableChanged(Context context, boolean bouncesEnable) {
                if (listener != null) {
                    listener.onBouncesEnableChanged(bouncesEnable);
                }
            }
        });
        // View.setOnScrollChangeListener exists only from API 23, so on older devices
        // onScrollChanged is never called.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            webView.setOnScrollChangeListener(new android.view.View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(android.view.View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (listener != null) {
                        // Only the new offsets are passed on; the old scroll position is
                        // discarded.
                        listener.onScrollChanged(scrollX, scrollY);
                    }
                }
            });
        }
    }

    public void setListener(WebViewEventListener listener) {
        this.listener = listener;
    }

    public CommonWebView getWebView() {
        return webView;
    }

    /**
     * Loads a page, a javascript: call or runs an app command. Web pages are taken from the
     * configured web address; without one a blank page is shown.
     */
    public void loadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The match is case-sensitive; the prefix is cut off, the rest is evaluated and its result
        // is ignored.
        if (url.startsWith("javascript:")) {
            webView.evaluateJavascript(url.substring("javascript:".length()), null);
            return;
        }
        if (UrlProtocolUtils.isProtocolUrl(url)) {
            runCommand(Uri.parse(url));
            return;
        }
        String target = url;
        String scheme = Uri.parse(url).getScheme();
        // Only http and https addresses are rewritten; other schemes, such as file or about, load
        // unchanged.
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            target = ApiEnvironment.toApiUrl(url);
        }
        webView.loadUrl(target == null ? "about:blank" : target);
    }

    /**
     * Asks the listener to share the current page.
     */
    public void share() {
        if (listener != null) {
            // Sharing the page itself uses its current title and url, with empty content, no icon
            // and no callback.
            listener.onShare(webView.getTitle(), "", null, webView.getUrl(), null);
        }
    }

    /**
     * Handlers are tried in a fixed order: pageListener may intercept, then share-switch uris,
     * then MTScriptExecutor, then the unknown-scheme fallback. The first one that returns true
     * ends the chain; neither caller reads the result.
     */
    private boolean runCommand(Uri uri) {
        if (pageListener.onInterruptExecuteScript(webView, uri)) {
            return true;
        }
        // A share-switch uri is used up here even when no listener is set.
        if (ShareSwitchUtils.isShareSwitchUri(uri)) {
            if (listener != null) {
                listener.onRefreshVisibilityChanged(ShareSwitchUtils.isShareSwitchOn(uri));
            }
            return true;
        }
        if (MTScriptExecutor.execute(activity, uri)) {
            return true;
        }
        return pageListener.onExecuteUnKnownScheme(webView, uri);
    }

    private class Client extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, WebResourceRequest request) {
            // Both overloads share one path, so old and new platform versions route navigation the
            // same way.
            return handle(request.getUrl());
        }

        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            return handle(Uri.parse(url));
        }

        private boolean handle(Uri uri) {
            String scheme = uri.getScheme();
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                String target = ApiEnvironment.toApiUrl(uri.toString());
                // When the rewrite leaves the url unchanged, returning false lets the WebView load
                // it itself; otherwise the original navigation is cancelled and the rewritten
                // page, or a blank page, is loaded instead.
                if (target != null && target.equals(uri.toString())) {
                    return false;
                }
                webView.loadUrl(target == null ? "about:blank" : target);
                return true;
            }
            if (UrlProtocolUtils.isProtocolUrl(uri.toString())) {
                runCommand(uri);
                return true;
            }
            // Any other scheme goes to the web SDK's command handling, and the navigation itself
            // is cancelled.
            webView.executeCommandScript(uri);
            return true;
        }

        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            pageListener.onPageStarted(webView, url, favicon);
            if (listener != null) {
                listener.onLoadingStateChanged(true);
                Uri uri = Uri.parse(url);
                if (uri.getHost() != null) {
                    listener.onReceivedHost(uri.getHost());
                }
            }
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            // The platform also calls onPageFinished after a failed load, so one page can produce
            // both onPageError and onPageSuccess.
            pageListener.onPageSuccess(webView, url);
            if (listener != null) {
                listener.onLoadingStateChanged(false);
                listener.onPageLoaded(webView, url);
            }
        }

        @Override
        public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
            // Errors go only to pageListener; the screen's listener gets no error event.
            pageListener.onPageError(webView, errorCode, description, failingUrl);
        }
    }

    private class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(android.webkit.WebView view, int newProgress) {
            if (listener != null) {
                // Progress arrives as 0..100, so the maximum is fixed at 100.
                listener.onProgressChanged(newProgress, 100);
            }
        }

        @Override
        public void onReceivedTitle(android.webkit.WebView view, String title) {
            if (listener != null) {
                // The CommonWebView is passed on rather than the platform view given to this
                // method.
                listener.onReceivedTitle(webView, title);
            }
        }
    }
}
