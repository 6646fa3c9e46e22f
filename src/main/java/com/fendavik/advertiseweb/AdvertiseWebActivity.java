/*
 * Opens an ad's web page in a WebView built in code, taking LaunchWebParams from the launching
 * intent and closing at once when they or their url are missing. Each link the page follows is
 * sorted by scheme in the WebView's client: http and https load in place, and any other scheme
 * goes to DeepLinkLauncher with a countdown-optional dialog. Back steps through the page's history
 * before leaving, and the WebView is destroyed with the activity.
 */
package com.fendavik.advertiseweb;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fendavik.advertiseweb.launch.DeepLinkLauncher;
import com.fendavik.makeover.makeup.R;
import com.fendavik.makeover.makeupcore.widget.bar.MDTopBarView;
import com.fendavik.mtcpweb.LaunchWebParams;
import com.fendavik.mtcpweb.constants.ContentType;

/**
 * Shows an ad's web page, passed as LaunchWebParams under "param". Web links stay in the page;
 * links with any other scheme are handed to DeepLinkLauncher as coming from an H5 page.
 */
public class AdvertiseWebActivity extends Activity {
    /** Seconds the confirm dialog counts down before opening another app. */
    private static final int DEEP_LINK_COUNT_DOWN = 3;

    /**
     * Stays null when onCreate finishes early, which is why onBackPressed and onDestroy check it.
     */
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LaunchWebParams params = (LaunchWebParams) getIntent().getSerializableExtra("param");
        if (params == null || TextUtils.isEmpty(params.url)) {
            finish();
            return;
        }
        setContentView(R.layout.meitu_webview_activity);
        if (!TextUtils.isEmpty(params.title)) {
            setTitle(params.title);
            ((MDTopBarView) findViewById(R.id.common_webview_topbar)).setTitle(params.title);
        }
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                    // Returning false lets the WebView load the web link itself.
                    return false;
                }
                // A url with no scheme fails both checks above and also lands here; returning true
                // keeps the WebView from trying to load the link itself.
                DeepLinkLauncher.openDeepLink(AdvertiseWebActivity.this, uri, true, true,
                        ContentType.DialogCountDownOptional, DEEP_LINK_COUNT_DOWN, null);
                return true;
            }
        });
        ((ViewGroup) findViewById(R.id.meitu_content_fl)).addView(webView);
        webView.loadUrl(params.url);
    }

    @Override
    public void onBackPressed() {
        // Steps back through the page's history first; the activity closes only when there is
        // nothing left to go back to.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
