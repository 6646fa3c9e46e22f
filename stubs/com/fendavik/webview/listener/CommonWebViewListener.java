/* Stand-in for the vendor web view listener: page and script events of a CommonWebView. */
package com.fendavik.webview.listener;

import android.graphics.Bitmap;
import android.net.Uri;

import com.fendavik.webview.core.CommonWebView;
import com.hinnpro.smtt.sdk.WebView;

public interface CommonWebViewListener {

    /** True when the app injects its own JavaScript instead of the SDK's. */
    boolean onInterruptInitJavaScript(CommonWebView webView);

    /** True when the app handles the script command itself. */
    boolean onInterruptExecuteScript(CommonWebView webView, Uri uri);

    /** True when the app handles a scheme the SDK does not know. */
    boolean onExecuteUnKnownScheme(CommonWebView webView, Uri uri);

    void onPageStarted(WebView webView, String url, Bitmap favicon);

    void onPageSuccess(WebView webView, String url);

    void onPageError(WebView webView, int errorCode, String description, String failingUrl);

    /** True when the download is blocked or handled by the app. */
    boolean onInterruptDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
            long contentLength);
}
