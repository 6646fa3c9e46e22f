/*
 * Implements every WebViewEventListener callback as a no-op, giving callers a listener that
 * ignores loading, bounce, share, page, host, progress, title, refresh and scroll events.
 * Subclasses can override just the events they need.
 */
package com.fendavik.makeover.makeupcore.webview;

import com.fendavik.webview.listener.MTCommandScriptListener;
import com.hinnpro.smtt.sdk.WebView;

/**
 * 自定义的WebView回调函数。
 */
public class EmptyWebViewCallback implements WebViewController.WebViewEventListener {

    @Override
    public void onLoadingStateChanged(boolean isLoading) {

    }

    @Override
    public void onBouncesEnableChanged(boolean enabled) {

    }

    /**
     * 分享
     */
    @Override
    public void onShare(String title, String content, String iconUrl, String url, MTCommandScriptListener.ShareCallback shareCallback) {

    }

    @Override
    public void onPageLoaded(WebView webView, String url) {

    }

    @Override
    public void onReceivedHost(String host) {

    }

    @Override
    public void onProgressChanged(int progress, int maxProgress) {
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
    }

    @Override
    public void onRefreshVisibilityChanged(boolean visible) {
    }

    @Override
    public void onScrollChanged(int l, int t) {
    }
}
