/*
 * Hosts a web page for one subject, picked by the "subjectid" intent extra, and lets that page
 * start sharing. onCreate adds the WebViewFragment, or finds it by tag after recreation, then sets
 * up the top bar, adds a view-less ShareFragment and registers the action handler with
 * MakeupPostDataScript. onDestroy unregisters the handler. When shareListener.onShare receives
 * title, text, image and link, the activity builds ShareContent and shows a ShareDialog of
 * platforms; a platform tap is passed to the ShareFragment. Activity results and new intents go on
 * to the fragments, and Back is offered to the web fragment first.
 */
package com.fendavik.makeover.makeuptry.trylist.subject.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.fendavik.makeover.makeupcore.activity.MTBaseActivity;
import com.fendavik.makeover.makeupcore.protocol.mtscript.MakeupPostDataScript;
import com.fendavik.makeover.makeupcore.webview.CommonWebViewExtra;
import com.fendavik.makeover.makeupcore.webview.EmptyWebViewCallback;
import com.fendavik.makeover.makeupcore.webview.WebViewFragment;
import com.fendavik.makeover.makeupcore.widget.toast.ToastUtils;
import com.fendavik.makeover.makeupcore.widget.bar.MDTopBarView;
import com.fendavik.makeover.makeupshare.ShareDialog;
import com.fendavik.makeover.makeupshare.ShareFragment;
import com.fendavik.makeover.makeupshare.content.ShareContent;
import com.fendavik.makeover.makeupshare.platform.SharePlatform;
import com.fendavik.makeover.makeupshare.platform.SharePlatformManager;
import com.fendavik.makeover.makeupshare.statistics.SharePlatformStatistics;
import com.fendavik.makeover.makeuptry.R;
import com.fendavik.makeover.makeuptry.api.BrandDetailApi;
import com.fendavik.makeover.makeuptry.statistics.EventStatistics;
import com.fendavik.webview.listener.MTCommandScriptListener;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.net.NetworkUtils;

import java.util.List;

public class SubjectDetailActivity extends MTBaseActivity {

    private MDTopBarView topBar;

    private WebViewFragment webViewFragment;

    private ShareDialog shareDialog;

    private ShareFragment shareFragment;

    /**
     * Holds the content from the latest onShare call. It is read when a platform is tapped, so the
     * share always carries what the page sent most recently.
     */
    private ShareContent shareContent;

    /**
     * Its enum name doubles as the ShareFragment tag, and it is also passed to the platform-click
     * statistic.
     */
    private SharePlatformStatistics.Module shareModule = SharePlatformStatistics.Module.TRY_TOPIC;

    private TryMakeupActionHandler postDataListener = new TryMakeupActionHandler();

    private CommonWebViewExtra webViewExtra;

    /**
     * Read from the intent in both branches of initWebView. It is used only for the share
     * statistic.
     */
    private String subjectId;

    /**
     * Uses the same "subjectid" key that initWebView reads back. Both factories must keep that key
     * in step with it.
     */
    public static Intent createIntent(Context context, String subjectId) {
        Intent intent = new Intent(context, SubjectDetailActivity.class);
        intent.putExtra("subjectid", subjectId);
        return intent;
    }

    public static void start(Activity context, String subjectId) {
        Intent intent = new Intent(context, SubjectDetailActivity.class);
        intent.putExtra("subjectid", subjectId);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (webViewFragment != null) {
            webViewFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (shareFragment != null) {
            shareFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // If the web fragment reports that it handled Back, the activity stays open; otherwise the
        // default handling closes it.
        if (webViewFragment.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.try_makeup_subject_activity);
        // Must run before initTopBar, which reads webViewExtra.mTitle to set the bar title.
        initWebView(savedInstanceState);
        initTopBar();
        initShareFragment();
        // Registered here and unregistered in onDestroy, so the handler lives exactly as long as
        // this activity.
        MakeupPostDataScript.register(postDataListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        MakeupPostDataScript.unregister(postDataListener);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (shareFragment != null) {
            shareFragment.handleNewIntent(intent);
        }
    }

    /**
     * 初始化webview
     */
    private void initWebView(Bundle savedInstanceState) {
        FragmentManager fm = getSupportFragmentManager();
        // A fresh start builds the page URL from the subject id and adds a new fragment. After
        // recreation the FragmentManager has already brought the fragment back, so it is looked up
        // by tag and given this instance's shareListener.
        if (savedInstanceState == null) {
            webViewExtra = new CommonWebViewExtra();
            webViewExtra.mFrom = "try_subject";
            webViewExtra.mTitle = getString(R.string.makeup_miji_detail);
            subjectId = getIntent().getStringExtra("subjectid");
            webViewExtra.mUrl = BrandDetailApi.getSubjectUrl(subjectId);
            webViewFragment = WebViewFragment.newInstance(webViewExtra);
            webViewFragment.setWebViewCallback(shareListener);
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.add(R.id.try_makeup_subject_webview_container, webViewFragment, WebViewFragment.FRAGMENT_TAG);
            // Lets the commit go through even after state was saved, at the cost that this
            // transaction may not be kept in that state.
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            webViewFragment = (WebViewFragment) fm.findFragmentByTag(WebViewFragment.FRAGMENT_TAG);
            if (webViewFragment != null) {
                webViewFragment.setWebViewCallback(shareListener);
            }
            subjectId = getIntent().getStringExtra("subjectid");
            if (webViewFragment != null && webViewFragment.getArguments() != null) {
                // Reads the extra back from the fragment arguments under the class's simple name.
                // If the fragment or its arguments are missing, webViewExtra stays null and
                // initTopBar leaves the title unset.
                webViewExtra = webViewFragment.getArguments().getParcelable(CommonWebViewExtra.class.getSimpleName());
            }
        }
    }

    /**
     * 初始化顶部栏
     */
    private void initTopBar() {
        topBar = findViewById(R.id.common_webview_topbar);
        useImmersiveMode(topBar);
        // The right button is the share button; its click listener is set below.
        topBar.setRightButton(R.drawable.try_makeup_share_btn_sel, true);
        if (webViewExtra != null && !TextUtils.isEmpty(webViewExtra.mTitle)) {
            topBar.setTitle(webViewExtra.mTitle);
        }

        topBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!webViewFragment.handleBackPressed()) {
                    finish();
                }
            }
        });

        topBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline, a network-error toast is shown and nothing is asked of the web page.
                if (!NetworkUtils.isNetworkAvailable(BaseApplication.getApplication())) {
                    ToastUtils.show(BaseApplication.getApplication().getResources().getString(R.string.error_network));
                    return;
                }
                webViewFragment.share();
            }
        });
    }

    public void initShareFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // Tagging by module name lets a recreated activity find the ShareFragment it already has,
        // instead of adding a second one.
        shareFragment = (ShareFragment) fm.findFragmentByTag(shareModule.name());
        if (shareFragment == null) {
            shareFragment = ShareFragment.newInstance(shareModule);
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            // Added with no container, so this fragment has no view.
            fragmentTransaction.add(shareFragment, shareModule.name());
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    private EmptyWebViewCallback shareListener = new EmptyWebViewCallback() {

        /**
         * 点击分享
         */
        @Override
        public void onShare(String title, String content, final String imageUrl, String url, final MTCommandScriptListener.ShareCallback callback) {
            super.onShare(title, content, imageUrl, url, callback);

            //上报专题分享事件统计
            EventStatistics.Share.logSubjectShare(subjectId);

            shareContent = ShareContent.ShareContentFactory.create(title, content, imageUrl, url);
            // Which platforms are offered depends on whether an image URL came with the share.
            List<SharePlatform> platforms = SharePlatformManager.getInstance().getPlatforms(!TextUtils.isEmpty(imageUrl), true);

            // The dialog is built on the first share and reused after that; later calls only swap
            // its platform list.
            if (shareDialog == null) {
                //Activity已经销毁
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) {
                    return;
                }

                shareDialog = new ShareDialog.ShareDialogBuilder(SubjectDetailActivity.this)
                        .setPlatforms(platforms)
                        .setPlatformClickListener(new ShareDialog.ShareDialogBuilder.PlatformClickListener() {
                            @Override
                            public void onPlatformClick(SharePlatform platform) {
                                // A tap that isFastClick(500) flags is dropped before any
                                // callback, statistic or share runs.
                                if (isFastClick(500)) {
                                    return;
                                }
                                if (callback != null) {
                                    // The page's callback is told of success when a platform is
                                    // tapped, before ShareFragment has done any sharing.
                                    callback.onShareSuccess(platform.getPlatformName());
                                }
                                SharePlatformStatistics.onPlatformClick(shareModule, platform);
                                // The ShareFragment is committed without waiting, so the isAdded
                                // check keeps a tap from sharing through a fragment that is not
                                // yet attached.
                                if (shareFragment != null && shareFragment.isAdded()) {
                                    shareFragment.share(platform, shareContent.getTitle(), shareContent.getContent(), shareContent.getImageUrl(), shareContent.getUrl());
                                }
                            }
                        }).build();
            } else {
                shareDialog.setPlatforms(platforms);
            }
            // If show throws, the trace is printed and the dialog simply does not appear.
            try {
                shareDialog.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

}
