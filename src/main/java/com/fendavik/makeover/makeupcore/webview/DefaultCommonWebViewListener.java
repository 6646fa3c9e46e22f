/*
 * Gives the WebView listener default behaviour: each interrupt and unknown-scheme hook reports
 * false, and the page lifecycle callbacks do nothing. Download starts are the only case decided by
 * a check, using NetworkUtil's blocked-URL test.
 */
package com.fendavik.makeover.makeupcore.webview;

import android.graphics.Bitmap;
import android.net.Uri;

import com.fendavik.makeover.makeupcore.util.NetworkUtil;
import com.fendavik.webview.core.CommonWebView;
import com.fendavik.webview.listener.CommonWebViewListener;
import com.hinnpro.smtt.sdk.WebView;

/**
 * WebView通用功能实现
 */
public class DefaultCommonWebViewListener implements CommonWebViewListener {
    @Override
    public boolean onInterruptInitJavaScript(CommonWebView webView) {
        // The fixed false return means no interception is done here for script init, script
        // execution or unknown schemes.
        return false;
    }

    @Override
    public boolean onInterruptExecuteScript(CommonWebView webView, Uri uri) {
        return false;
    }

    @Override
    public boolean onExecuteUnKnownScheme(CommonWebView webView, Uri uri) {
        return false;
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {

    }

    @Override
    public void onPageSuccess(WebView webView, String url) {

    }

    @Override
    public void onPageError(WebView webView, int errorCode, String description, String failingUrl) {

    }

    @Override
    public boolean onInterruptDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // The hook returns whatever NetworkUtil.isUrlBlocked reports for the URL, so only blocked
        // URLs answer true.
        return NetworkUtil.isUrlBlocked(url);
    }
}
