/*
 * Shows a web page inside a WebViewFragment under a top bar, and the bar's title follows the title
 * the page reports. start launches the screen; onCreate inflates the layout, wires the back
 * button, then calls initFragment. initFragment either adds a new fragment or reattaches the title
 * callback to the restored one. Pressing back first offers the press to the fragment and finishes
 * the activity only when the fragment does not handle it.
 */
package com.fendavik.makeover.makeupassistant.report;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.fendavik.makeover.makeupassistant.R;
import com.fendavik.makeover.makeupcore.activity.MTBaseActivity;
import com.fendavik.makeover.makeupcore.env.ApiEnvironment;
import com.fendavik.makeover.makeupcore.webview.CommonWebViewExtra;
import com.fendavik.makeover.makeupcore.webview.EmptyWebViewCallback;
import com.fendavik.makeover.makeupcore.webview.WebViewFragment;
import com.fendavik.makeover.makeupcore.widget.bar.MDTopBarView;
import com.hinnpro.smtt.sdk.WebView;
import com.renvozo.library.analytics.annotation.TeemoPage;

/**
 * 说明：权威推荐页面
 */
@TeemoPage("ai_authoritativepage")
public class AssistantAuthorityActivity extends MTBaseActivity {

    private MDTopBarView topBar;

    private WebViewFragment webViewFragment;
    /**
     * The address is picked once, when the activity instance is constructed, from the
     * test-environment flag. The test address uses plain http and the production one uses https.
     */
    private String url = ApiEnvironment.isTestEnvironment() ?
            "http://apimakeuptest.example/makeup_artist?country_code=CN" :
            "https://api.makeup.example/makeup_artist?country_code=CN";

    public static void start(Activity context) {
        Intent intent = new Intent(context, AssistantAuthorityActivity.class);
        context.startActivity(intent);
    }

    /**
     * Copies every page title the web view reports into topBar. topBar is assigned in onCreate
     * before the fragment is created, so it is set by the time callbacks can arrive.
     */
    private EmptyWebViewCallback titleListener = new EmptyWebViewCallback() {
        @Override
        public void onReceivedTitle(WebView webView, String s) {
            topBar.setTitle(s);
        }
    };

    /**
     * The web fragment is added only on a fresh start. After recreation the framework restores it,
     * so it is looked up by WebViewFragment.FRAGMENT_TAG instead of being added a second time.
     */
    private void initFragment(Bundle savedInstanceState) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (savedInstanceState == null) {
            CommonWebViewExtra extra = new CommonWebViewExtra();
            extra.mUrl = url;
            webViewFragment = WebViewFragment.newInstance(extra);
            webViewFragment.setWebViewCallback(titleListener);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.assistant_authority_webview_fl, webViewFragment, WebViewFragment.FRAGMENT_TAG);
            // commitAllowingStateLoss lets the add go through even if the activity's state has
            // already been saved.
            transaction.commitAllowingStateLoss();
        } else {
            webViewFragment = (WebViewFragment) fragmentManager.findFragmentByTag(WebViewFragment.FRAGMENT_TAG);
            // If no fragment with the tag is found, no callback is attached and the title simply
            // stays unchanged.
            if (webViewFragment != null) {
                webViewFragment.setWebViewCallback(titleListener);
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assistant_authority_activity);
        topBar = (MDTopBarView) findViewById(R.id.assistant_authority_common_webview_topbar);
        useImmersiveMode(topBar);
        topBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // handleBackPressed returning true means the fragment consumed the press; only a
                // false result closes the activity.
                if (!webViewFragment.handleBackPressed()) {
                    finish();
                }
            }
        });
        // Runs after topBar is assigned, because titleListener writes to it.
        initFragment(savedInstanceState);
    }
}
