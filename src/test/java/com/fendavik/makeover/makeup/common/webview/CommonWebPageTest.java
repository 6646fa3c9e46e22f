package com.fendavik.makeover.makeup.common.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.fendavik.makeover.makeup.ApiStandInTestCase;
import com.fendavik.makeover.makeup.R;
import com.fendavik.makeover.makeupcore.webview.WebViewFragment;
import com.fendavik.webview.core.CommonWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * J7: the common web page loads its page from the API address, and the page's share switch
 * command shows or hides the top bar's button.
 */
public class CommonWebPageTest extends ApiStandInTestCase {

    @Test
    public void loadsPageAndFollowsShareSwitch() {
        String url = server.getBaseUrl().replaceAll("/$", "") + "/tryon/h5/subject?id=1";
        MakeupCommonWebViewActivity activity = Robolectric.buildActivity(MakeupCommonWebViewActivity.class,
                MakeupCommonWebViewActivity.createIntentWithUrl(RuntimeEnvironment.getApplication(), url)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        WebViewFragment fragment = (WebViewFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(WebViewFragment.FRAGMENT_TAG);
        WebView webView = find(fragment.getView());
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        View refresh = activity.findViewById(R.id.md_top_bar_right);
        assertTrue(refresh.getVisibility() != View.VISIBLE);
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "makeup://setShareSwitch?value=1"));
        assertEquals(View.VISIBLE, refresh.getVisibility());
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "makeup://setShareSwitch?value=0");
        assertTrue(refresh.getVisibility() != View.VISIBLE);
    }

    private static WebView find(View view) {
        if (view instanceof CommonWebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
