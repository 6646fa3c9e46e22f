/*
 * Hosts a web page inside a WebViewFragment under a top bar and connects the page's bridge
 * callbacks to native sharing and login. onCreate builds the pieces in a fixed order: first the
 * web fragment and the extra, then the top bar, which reads that extra for its starting title,
 * then the headless share fragment, and finally event-bus registration. Page callbacks set the bar
 * title, show or hide the reload button, and open a share dialog whose clicks pass the content to
 * the share fragment. A JS login request stores a callback id and opens the account screen, and
 * the later login event is sent back to the page under that id.
 */
package com.fendavik.makeover.makeup.common.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.fendavik.makeover.makeup.R;
import com.fendavik.makeover.makeupcore.activity.MTBaseActivity;
import com.fendavik.makeover.makeupcore.modular.bridge.UserCenterBridge;
import com.fendavik.makeover.makeupcore.modular.extra.UserCenterExtra;
import com.fendavik.makeover.makeupcore.webview.CommonWebViewExtra;
import com.fendavik.makeover.makeupcore.webview.EmptyWebViewCallback;
import com.fendavik.makeover.makeupcore.webview.WebViewFragment;
import com.fendavik.makeover.makeupcore.widget.bar.MDTopBarView;
import com.fendavik.makeover.makeupcore.widget.toast.ToastUtils;
import com.fendavik.makeover.makeupshare.content.ShareContent;
import com.fendavik.makeover.makeupshare.ShareDialog;
import com.fendavik.makeover.makeupshare.ShareFragment;
import com.fendavik.makeover.makeupshare.platform.SharePlatform;
import com.fendavik.makeover.makeupshare.platform.SharePlatformManager;
import com.fendavik.makeover.makeupshare.statistics.SharePlatformStatistics;
import com.fendavik.webview.listener.MTCommandScriptListener;
import com.hinnpro.smtt.sdk.WebView;
import com.renvozo.library.account.event.AccountJsLoginEvent;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.net.NetworkUtils;
import com.fendavik.makeover.makeupaccount.event.AccountLoginEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MakeupCommonWebViewActivity extends MTBaseActivity {

    private static final String TAG = "Debug_" + MakeupCommonWebViewActivity.class.getSimpleName();

    /**
     * Set by initWebView: a new instance on first launch, or the one the fragment manager restored
     * under FRAGMENT_TAG.
     */
    private WebViewFragment webViewFragment;
    /**
     * Read from the intent in both branches of initWebView, so it is available after recreation
     * without saved state; null if the intent carried no extra.
     */
    private CommonWebViewExtra extra;

    @NonNull
    public static Intent createIntent(Context context, CommonWebViewExtra extra) {
        Intent intent = new Intent(context, MakeupCommonWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(CommonWebViewExtra.class.getSimpleName(), extra);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Only mUrl is set on the extra, so it carries no preset title.
     */
    public static Intent createIntentWithUrl(Context context, String mUrl) {
        CommonWebViewExtra extra = new CommonWebViewExtra();
        extra.mUrl = mUrl;
        return createIntent(context, extra);
    }

    /**
     * On a fresh start the fragment is created and added under FRAGMENT_TAG. After recreation the
     * system restores the fragment itself, so it is only looked up and given this activity's
     * listener again, because the listener belongs to the activity instance that set it.
     */
    private void initWebView(Bundle savedInstanceState) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (null == savedInstanceState) {
            extra = getIntent().getParcelableExtra(CommonWebViewExtra.class.getSimpleName());
            webViewFragment = WebViewFragment.newInstance(extra);
            webViewFragment.setWebViewCallback(webViewListener);
            FragmentTransaction trans = fragmentManager.beginTransaction();
            trans.add(R.id.meitu_content_fl, webViewFragment, WebViewFragment.FRAGMENT_TAG);
            // Does not throw if state was already saved; in that case the add may be lost.
            trans.commitAllowingStateLoss();
        } else {
            extra = getIntent().getParcelableExtra(CommonWebViewExtra.class.getSimpleName());
            webViewFragment = (WebViewFragment) fragmentManager.findFragmentByTag(WebViewFragment.FRAGMENT_TAG);
            if (webViewFragment != null) {
                webViewFragment.setWebViewCallback(webViewListener);
            }
        }
    }

    /**
     * Names both the statistics module for platform clicks and the tag under which the share
     * fragment is added.
     */
    private SharePlatformStatistics.Module module = SharePlatformStatistics.Module.UNDEFINE;
    private ShareDialog shareDialog;
    private MDTopBarView topBar;
    /**
     * Registered with EventBus in onCreate and unregistered in onDestroy.
     */
    private JsBridgeEventHandler eventHandler = new JsBridgeEventHandler();
    private ShareFragment shareFragment;
    /**
     * This field and shareCallback hold the latest share request. The dialog's click listener
     * reads the fields, not captured values, so a reused dialog shares the newest content.
     */
    private ShareContent shareContent;
    private MTCommandScriptListener.ShareCallback shareCallback;

    /**
     * Passed to the web fragment by initWebView; it receives title, share and refresh-visibility
     * callbacks from the page.
     */
    private EmptyWebViewCallback webViewListener = new EmptyWebViewCallback() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            topBar.setTitle(title);
        }

        @Override
        public void onShare(String title, String content, String imageUrl, String linkUrl,
                final MTCommandScriptListener.ShareCallback callback) {
            super.onShare(title, content, imageUrl, linkUrl, callback);
            shareContent = ShareContent.ShareContentFactory.create(title, content, imageUrl, linkUrl);
            shareCallback = callback;
            // Whether imageUrl is non-empty is passed in, so the list can differ between share
            // calls; this is why an existing dialog gets setPlatforms again below.
            List<SharePlatform> platforms = SharePlatformManager.getInstance()
                    .getPlatforms(!TextUtils.isEmpty(imageUrl), true);
            // The dialog is built once and then reused for later share requests.
            if (shareDialog == null) {
                // On API 17 and above, no dialog is built for an activity that is already
                // destroyed; isDestroyed is not available below 17.
                if (Build.VERSION.SDK_INT >= 17 && MakeupCommonWebViewActivity.this.isDestroyed()) {
                    return;
                }
                shareDialog = new ShareDialog.ShareDialogBuilder(MakeupCommonWebViewActivity.this).setPlatforms(platforms)
                        .setPlatformClickListener(new ShareDialog.ShareDialogBuilder.PlatformClickListener() {
                    @Override
                    public void onPlatformClick(SharePlatform platform) {
                        // ignore repeated clicks within 500 ms
                        if (MTBaseActivity.isFastClick(500L)) {
                            return;
                        }
                        // The page is told the chosen platform name as soon as it is clicked.
                        if (shareCallback != null) {
                            shareCallback.onShareSuccess(platform.getPlatformName());
                        }
                        SharePlatformStatistics.onPlatformClick(module, platform);
                        // The share fragment is added by a transaction in initShareFragment, so it
                        // is used only once it is attached.
                        if (shareFragment != null && shareFragment.isAdded()) {
                            shareFragment.share(platform, shareContent.getTitle(),
                                    shareContent.getContent(), shareContent.getImageUrl(),
                                    shareContent.getUrl());
                        }
                    }
                }).build();
            } else {
                shareDialog.setPlatforms(platforms);
            }
            // If show() throws, for example because the window is gone, the exception is printed
            // and the dialog is not shown.
            try {
                shareDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRefreshVisibilityChanged(boolean visible) {
            if (visible) {
                topBar.setRightButtonVisibility(true);
            } else {
                topBar.setRightButtonVisibility(false);
            }
        }
    };

    /**
     * Must run after initWebView because it reads extra for the starting title. The reload button
     * stays hidden until the page reports it visible.
     */
    private void initTopBar() {
        topBar = (MDTopBarView) findViewById(R.id.common_webview_topbar);
        useImmersiveMode(topBar);
        topBar.setRightButtonVisibility(false);
        if (extra != null && !TextUtils.isEmpty(extra.mTitle)) {
            topBar.setTitle(extra.mTitle);
        }
        topBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page first gets the chance to go back in its history; the activity finishes
                // only if the fragment does not consume the press.
                if (!webViewFragment.handleBackPressed()) {
                    finish();
                }
            }
        });
        topBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network connection, a toast is shown instead of reloading.
                if (!NetworkUtils.isNetworkAvailable(BaseApplication.getApplication())) {
                    ToastUtils.show(BaseApplication.getApplication().getResources()
                            .getString(R.string.error_network));
                    return;
                }
                webViewFragment.reload();
            }
        });
    }

    /**
     * Adds a UI-less share fragment tagged with the module name. A fragment restored after
     * recreation is reused, so only one exists.
     */
    public void initShareFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        shareFragment = (ShareFragment) fragmentManager.findFragmentByTag(module.name());
        if (shareFragment == null) {
            shareFragment = ShareFragment.newInstance(module);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(shareFragment, module.name());
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (null != webViewFragment) {
            webViewFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (null != shareFragment) {
            shareFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (webViewFragment.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meitu_webview_activity);

        initWebView(savedInstanceState);
        initTopBar();
        initShareFragment();
        // Done after the fragments exist, because login events call into webViewFragment.
        EventBus.getDefault().register(eventHandler);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        EventBus.getDefault().unregister(eventHandler);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (shareFragment != null) {
            shareFragment.handleNewIntent(intent);

        }
    }

    /**
     * Pairs a JS login request with its later result. The request stores callbackId, and every
     * AccountLoginEvent after that is dispatched to the page under that id.
     */
    public class JsBridgeEventHandler {
        private String callbackId;

        /**
         * Only the id is escaped; data is inserted as-is and must already be a JavaScript
         * expression. Example: id "cb1", type 2, data {"a":1} gives
         * javascript:WebviewJsBridge.dispatchEvent('cb1',{type:2,data:{"a":1}});
         */
        private String buildJsCallScript(String id, int type, String data) {
            return "javascript:WebviewJsBridge.dispatchEvent('" + escapeJsString(id)
                    + "',{type:" + type
                    + ",data:" + data
                    + "}"
                    + ");";
        }

        private String escapeJsString(String value) {
            StringBuilder sb = new StringBuilder(value.length());
            for (int i = 0; i < value.length(); i++) {
                char c = value.charAt(i);
                if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                        || c == '_' || c == '-' || c == '.') {
                    sb.append(c);
                } else {
                    // %04x gives four lowercase hex digits; a char outside the BMP arrives as two
                    // surrogates, and each is escaped separately.
                    sb.append(String.format("\\u%04x", (int) c));
                }
            }
            return sb.toString();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(AccountLoginEvent event) {
            // Ignored until a JS login request has set callbackId. The id is never cleared, so
            // later login events reach the same callback.
            if (!TextUtils.isEmpty(callbackId) && null != webViewFragment) {
                webViewFragment.loadUrl(buildJsCallScript(callbackId, event.getType(), event.getData()
                ));
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(AccountJsLoginEvent accountInfo) {
            if (null == accountInfo) {
                return;
            }
            // A newer request replaces the stored id, so only the latest page callback gets
            // results.
            callbackId = accountInfo.getCallback();
            AccountSdkLog.debug("js callback:" + callbackId);

            UserCenterExtra extra = new UserCenterExtra();
            extra.mFrom = 5;
            UserCenterBridge.startUserAccount(MakeupCommonWebViewActivity.this, extra);
        }
    }

}
