/*
 * Shows one product's page in a web view, built from the TryMakeupDetailExtra in the intent. It
 * adds sharing and a top bar that fades in as the page scrolls. onCreate reads the extra, adds or
 * finds the WebViewFragment, and registers the action handler with MakeupPostDataScript and
 * eventSubscriber with EventBus; onDestroy undoes both. A ProductUpdateEvent arriving on the main
 * thread calls updateTopBar, which sets the title and productId and, outside tool mode, shows the
 * share button. Sharing then runs through shareListener.onShare to a ShareDialog and the
 * ShareFragment. onTryOn looks the product up in ProductCache and passes it, with the colour id,
 * to TryMakeupLauncher.
 */
package com.fendavik.makeover.makeuptry.trylist.subject.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.fendavik.makeover.makeupcore.activity.MTBaseActivity;
import com.fendavik.makeover.makeupcore.bean.Product;
import com.fendavik.makeover.makeupcore.bean.TryOnBean;
import com.fendavik.makeover.makeupcore.bean.trymakeup.TryMakeupDetailExtra;
import com.fendavik.makeover.makeupcore.protocol.mtscript.MakeupPostDataScript;
import com.fendavik.makeover.makeupcore.util.DisplayUtil;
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
import com.fendavik.makeover.makeuptry.event.ProductUpdateEvent;
import com.fendavik.makeover.makeuptry.cache.ProductCache;
import com.fendavik.makeover.makeuptry.statistics.EventStatistics;
import com.fendavik.makeover.makeuptry.mirror.util.TryMakeupLauncher;
import com.fendavik.webview.listener.MTCommandScriptListener;
import com.renvozo.library.analytics.annotation.TeemoPage;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.res.DimensionUtils;
import com.renvozo.library.util.net.NetworkUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 通过webview展示试妆商品详情
 * 1、js回调分享接口返回title，desc，imageurl
 * 2、试妆回调返回商品的productid与colorid，客户端查找获得商品详情，并进入试妆详情界面
 */
@TeemoPage("tryon_productpage")
public class TryMakeupProductDetailActivity extends MTBaseActivity {

    //topbar
    private MDTopBarView topBar;

    /**
     * Read from the intent in onCreate before initWebView runs. A null extra on a fresh start
     * finishes the activity.
     */
    private TryMakeupDetailExtra detailExtra;

    private WebViewFragment webViewFragment;

    private CommonWebViewExtra webViewExtra;

    private ShareDialog shareDialog;

    private ShareFragment shareFragment;

    private ShareContent shareContent;

    /**
     * Null until the first ProductUpdateEvent reaches updateTopBar. It is used only for the share
     * statistic.
     */
    private String productId;

    /**
     * 判断是否是试装模式
     */
    private boolean toolMode;

    private SharePlatformStatistics.Module shareModule;

    private TryMakeupActionHandler postDataListener = new TryMakeupActionHandler();

    /**
     * A non-static inner class, so its handler can call updateTopBar on this activity. It is
     * registered in onCreate and unregistered in onDestroy.
     */
    private ProductEventSubscriber eventSubscriber;

    /**
     * The scroll distance, in pixels, over which the top bar's title and line fade in. It is set
     * in onCreate from the top layout height.
     */
    private int topBarHeight;

    public static Intent createIntent(Activity context, TryMakeupDetailExtra extra) {
        Intent intent = new Intent(context, TryMakeupProductDetailActivity.class);
        intent.putExtra(TryMakeupDetailExtra.TAG, extra);
        return intent;
    }

    public static void start(Activity context, TryMakeupDetailExtra extra) {
        context.startActivity(createIntent(context, extra));
    }

    /**
     * Sets shareModule before onCreate, because initShareFragment uses its name as the fragment
     * tag.
     */
    public TryMakeupProductDetailActivity() {
        shareModule = SharePlatformStatistics.Module.TRY_PRODUCT;
        eventSubscriber = new ProductEventSubscriber();
    }

    /*
     * 初始化webview
     */
    private void initWebView(Bundle savedInstanceState) {
        FragmentManager fm = getSupportFragmentManager();
        if (savedInstanceState == null) {
            webViewExtra = new CommonWebViewExtra();
            webViewExtra.mFrom = "product_detail ";
            webViewExtra.mTitle = getString(R.string.makeup_miji_detail);

            // With no extra there is no product to load. finish() ends only this method; onCreate
            // still goes through its remaining steps before the activity closes.
            if (detailExtra == null) {
                finish();
                return;
            }

            toolMode = detailExtra.isToolMode;

            // The product id is turned into text by string concatenation. The colour id, the
            // hideButton flag and toolMode all go into the page URL.
            webViewExtra.mUrl = BrandDetailApi.getProductUrl(detailExtra.productId + "", detailExtra.colorId, detailExtra.hideButton, toolMode);
            webViewFragment = WebViewFragment.newInstance(webViewExtra);
            webViewFragment.setWebViewCallback(shareListener);

            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.add(R.id.try_makeup_product_detail_fragment, webViewFragment, WebViewFragment.FRAGMENT_TAG);
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            webViewFragment = (WebViewFragment) fm.findFragmentByTag(WebViewFragment.FRAGMENT_TAG);
            if (webViewFragment != null) {
                webViewFragment.setWebViewCallback(shareListener);
            }
            // After recreation toolMode is taken from the intent extra again, and a missing extra
            // means false. webViewExtra is not read back in this branch.
            toolMode = detailExtra != null && detailExtra.isToolMode;
        }
    }

    /*
     * 初始化顶部栏
     */
    private void initTopBar() {
        topBar = findViewById(R.id.product_detail_topbar);
        useImmersiveMode(topBar);
        DisplayUtil.adjustForStatusBar(findViewById(R.id.try_makeup_product_detail_fragment));

        // The bar starts transparent, with no title, line or share button. onScrollChanged fades
        // the title and line in, and updateTopBar fills in the title and shows the button.
        topBar.setTitle("");
        topBar.setTitleEnabled(false);
        topBar.setLineFade(0);
        topBar.setTitleFade(0);
        topBar.setBackgroundColor(getResources().getColor(R.color.transet));
        topBar.setRightButtonVisibility(false);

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
                // Offline, a network-error toast is shown and the page is not asked to share.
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
        // The module-name tag lets a recreated activity reuse its existing ShareFragment.
        shareFragment = (ShareFragment) fm.findFragmentByTag(shareModule.name());
        if (shareFragment == null) {
            shareFragment = ShareFragment.newInstance(shareModule);
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.add(shareFragment, shareModule.name());
            fragmentTransaction.commitAllowingStateLoss();
        }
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
        if (webViewFragment.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.try_makeup_product_detail_activity);
        // Must run before initWebView, which takes the URL and toolMode from this extra.
        detailExtra = getIntent().getParcelableExtra(TryMakeupDetailExtra.TAG);
        initWebView(savedInstanceState);
        MakeupPostDataScript.register(postDataListener);
        initTopBar();
        initShareFragment();
        topBarHeight = getResources().getDimensionPixelOffset(R.dimen.md_top_layout_height);
        // Registered last, once the top bar exists, because events go straight to updateTopBar,
        // which writes to topBar.
        EventBus.getDefault().register(eventSubscriber);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        MakeupPostDataScript.unregister(postDataListener);
        EventBus.getDefault().unregister(eventSubscriber);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (shareFragment != null) {
            shareFragment.handleNewIntent(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private EmptyWebViewCallback shareListener = new EmptyWebViewCallback() {

        @Override
        public void onScrollChanged(int l, int t) {
            // The scroll offset divided by the bar height, capped at 1. For example, with
            // topBarHeight 150, t = 75 gives 0.5 (half visible), and t = 300 gives 2, which is
            // capped to fully visible.
            float alpha = t * 1.0f / topBarHeight;
            topBar.setTitleFade(Math.min(1, alpha));
            topBar.setLineFade(Math.min(1, alpha));
        }

        /**
         * 点击分享
         */
        @Override
        public void onShare(String title, String content, final String imageUrl, String url, final MTCommandScriptListener.ShareCallback callback) {
            super.onShare(title, content, imageUrl, url, callback);
            // productId is whatever updateTopBar set last, and null before any ProductUpdateEvent.
            EventStatistics.Share.logProductShare(productId);
            //上报商品详情页事件统计
            EventStatistics.ProductDetail.logShow(detailExtra.categoryId, productId);
            shareContent = ShareContent.ShareContentFactory.create(title, content, imageUrl, url);
            List<SharePlatform> platforms = SharePlatformManager.getInstance().getPlatforms(!TextUtils.isEmpty(imageUrl), true);

            // The dialog is built once and reused, as on the subject page; later calls only swap
            // the platform list, while shareContent is read again at tap time.
            if (shareDialog == null) {
                //Activity已经销毁
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) {
                    return;
                }

                shareDialog = new ShareDialog.ShareDialogBuilder(TryMakeupProductDetailActivity.this)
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
                                    callback.onShareSuccess(platform.getPlatformName());
                                }
                                SharePlatformStatistics.onPlatformClick(shareModule, platform);
                                // The isAdded check keeps a tap from sharing through a
                                // ShareFragment whose commit has not been applied yet.
                                if (shareFragment != null && shareFragment.isAdded()) {
                                    shareFragment.share(platform, shareContent.getTitle(), shareContent.getContent(), shareContent.getImageUrl(), shareContent.getUrl());
                                }
                            }
                        }).build();
            } else {
                shareDialog.setPlatforms(platforms);
            }
            // A failed show is printed and swallowed, and the dialog does not appear.
            try {
                shareDialog.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * Called from the event subscriber on the main thread. In tool mode the share button stays
     * hidden, while the title is shown and productId is set in either mode.
     */
    public void updateTopBar(Product product) {
        topBar.setTitle(product.getName());
        topBar.setTitleEnabled(true);
        productId = product.getProduct_id();
        if (!toolMode){
            topBar.setRightButtonVisibility(true);
        }
    }

    /**
     * 接收试妆回调
     * 根据productid跳转
     */
    public void onTryOn(TryOnBean tryOnBean) {
        // The lookup uses the product id from the try-on data. A product missing from the cache
        // shows the product_off toast, and nothing is started or logged.
        Product product = ProductCache.findById(tryOnBean.getProduct_id());
        if (product == null) {
            ToastUtils.show(DimensionUtils.getString(R.string.product_off));
            return;
        }
        TryMakeupLauncher.start(this, product, tryOnBean.getColor_id());
        // Logged only after the launch is requested, with an empty second argument.
        EventStatistics.TryOn.log(product.getCategory_id(), "", product.getProduct_id());
    }

    public class ProductEventSubscriber {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(ProductUpdateEvent event) {
            // A null event, or an event without a product, is ignored so updateTopBar always gets
            // a product.
            if (event == null) {
                return;
            }
            if (event.getProduct() == null) {
                return;
            }
            updateTopBar(event.getProduct());
        }
    }
}
