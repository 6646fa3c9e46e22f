/*
 * Hosts the material center: a pager of tab fragments in locationValues order under a
 * MagicIndicator title bar, a pull-to-refresh that requests theme categories again, and a network
 * toast bar. onCreate reads the MaterialCenterExtra, builds the views and registers an EventBus
 * subscriber, which refetches when the network comes back and closes the screen on a
 * ClassWhitelist event. extra.mFrom decides where results go: from 1, applying a makeup opens the
 * selfie camera; otherwise the screen returns RESULT_OK with a ThemeMakeupExtra. A RESULT_OK from
 * the detail screen is passed on unchanged. An ActivityOperationTracker follows the lifecycle.
 */
package com.fendavik.makeover.makeupmaterialcenter.center;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;

import com.fendavik.makeover.makeupcore.activity.MTBaseActivity;
import com.fendavik.makeover.makeupcore.bean.ErrorBean;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupCategory;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;
import com.fendavik.makeover.makeupcore.modular.bridge.SelfieModule;
import com.fendavik.makeover.makeupcore.modular.data.ClassWhitelist;
import com.fendavik.makeover.makeupcore.modular.extra.CameraExtra;
import com.fendavik.makeover.makeupcore.modular.extra.MaterialCenterExtra;
import com.fendavik.makeover.makeupcore.modular.extra.MaterialDetailExtra;
import com.fendavik.makeover.makeupcore.modular.extra.ThemeMakeupExtra;
import com.fendavik.makeover.makeupcore.net.APIException;
import com.fendavik.makeover.makeupcore.net.ApiCallback;
import com.fendavik.makeover.makeupcore.statistics.analytics.AnalyticsLogger;
import com.fendavik.makeover.makeupcore.util.ActivityUtils;
import com.fendavik.makeover.makeupcore.util.NetworkStateEvent;
import com.fendavik.makeover.makeupcore.widget.MTSwipeRefreshLayout;
import com.fendavik.makeover.makeupcore.widget.bar.MDTopBarView;
import com.fendavik.makeover.makeupcore.widget.bar.NetWorkToastBarLayout;
import com.fendavik.makeover.makeupcore.widget.indicator.ArrowPagerIndicator;
import com.fendavik.makeover.makeupcore.widget.indicator.CommonNavigator;
import com.fendavik.makeover.makeupeditor.material.download.DownloadTaskManager;
import com.fendavik.makeover.makeupeditor.material.thememakeup.api.ThemeCategoryApi;
import com.fendavik.makeover.makeupeditor.material.thememakeup.api.ThemeMakeupCategoryWrapperBean;
import com.fendavik.makeover.makeupeditor.material.thememakeup.api.ThemeMakeupSync;
import com.fendavik.makeover.makeupeditor.material.thememakeup.helper.ThemeMakeupJsonLoader;
import com.fendavik.makeover.makeupeditor.material.thememakeup.helper.ThemeMakeupPreloader;
import com.fendavik.makeover.makeupmaterialcenter.R;
import com.fendavik.makeover.makeupmaterialcenter.center.detail.MaterialDetailActivity;
import com.fendavik.makeover.makeupmaterialcenter.manager.MaterialManagerActivity;
import com.fendavik.makeover.makeupoperation.ActivityOperationTracker;
import com.renvozo.library.analytics.annotation.TeemoPage;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 素材中心的二级主页
 */
@TeemoPage("camera_zrcenterpage")
public class MaterialCenterActivity extends MTBaseActivity {

    private static final String logTag = "Debug_" + MaterialCenterActivity.class.getSimpleName();

    /**
     * The same instance is registered in onCreate and unregistered in onDestroy, so unregister
     * matches the registration.
     */
    private NetworkEventSubscriber eventSubscriber = new NetworkEventSubscriber();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.material_center_activity);
        readExtras();
        initViews(savedInstanceState);
        // Registered after initViews, so the handlers, which use refreshLayout and the toast bar,
        // find them built.
        EventBus.getDefault().register(eventSubscriber);
        operationTracker = new ActivityOperationTracker(this, "MaterialCenterActivity");
        operationTracker.onCreate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering drops the bus's reference to the subscriber, which as an inner class holds
        // this activity.
        EventBus.getDefault().unregister(eventSubscriber);
        if (operationTracker != null) {
            operationTracker.onDestroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (operationTracker != null) {
            operationTracker.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (operationTracker != null) {
            operationTracker.onResume();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores each tab fragment under "tabId:" plus its id, the same key initIndicatorAndPager
        // reads on restore; index i lines up only because tabFragments was filled in
        // locationValues order.
        for (int i = 0; i < MaterialCenterTab.locationValues().length; i++) {
            MaterialCenterTab tab = MaterialCenterTab.locationValues()[i];
            // putFragment needs a fragment that is currently in the manager, so fragments that are
            // not added are skipped.
            if (tabFragments.get(i).isAdded()) {
                getSupportFragmentManager().putFragment(outState, "tabId:" + tab.getId(), tabFragments.get(i));
            }
        }
        // Read back in initIndicatorAndPager to decide whether the first-page selection is logged.
        outState.putInt("SAVE_STATE_KEY_LAST_SELECTED_ITEM", viewPager.getCurrentItem());
    }

    private MTSwipeRefreshLayout refreshLayout;
    private MaterialCenterExtra extra;
    private NetWorkToastBarLayout networkToastBar;

    private ViewPager viewPager;
    /**
     * One fragment per page; index i is both the pager position and the tab at
     * locationValues()[i].
     */
    private List<Fragment> tabFragments = new ArrayList<>();
    private ActivityOperationTracker operationTracker;

    /**
     * Measures every tab title in bold at textSize and, if they fit, splits the leftover width
     * evenly, half on each side of each title. Example: screen 1080 px, titles 480 px in total, 5
     * tabs gives (1080 - 480) / 5 / 2 = 60, which is returned because it exceeds padding. padding
     * is only a lower threshold, not the fallback value.
     */
    private int calculateTabPadding(final int textSize, final int padding) {
        TextPaint paint = new TextPaint();
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        MaterialCenterTab[] tabLocationValues = MaterialCenterTab.locationValues();
        float textTotalWidth = 0;
        for (MaterialCenterTab localValue : tabLocationValues) {
            textTotalWidth += paint.measureText(getString(localValue.getTitle()));
        }
        float screenWidth = com.renvozo.library.util.c.DeviceHelper.getScreenWidth();
        if (textTotalWidth < screenWidth) {
            int centenTmpPadding = (int) ((screenWidth - textTotalWidth) / MaterialCenterTab.locationValues().length / 2);
            if (centenTmpPadding > padding) {
                return centenTmpPadding;
            }
        }
        // Reached when the titles are wider than the screen or the even split is no larger than
        // padding; returns a fixed 10dp in either case.
        return com.renvozo.library.util.c.DeviceHelper.dpToPx(10.0F);
    }

    @NonNull
    public static Intent createIntent(final Activity activity, final MaterialCenterExtra extra) {
        Intent intent = new Intent(activity, MaterialCenterActivity.class);
        // The key is the class's simple name, which readExtras uses to read it back.
        intent.putExtra(MaterialCenterExtra.class.getSimpleName(), extra);
        return intent;
    }

    /**
     * Packs the category and makeup ids into a ThemeMakeupExtra under its simple class name, sets
     * RESULT_OK and finishes whichever activity is passed in.
     */
    public static void setThemeMakeupResult(final Activity activity, final long categoryId, final String makeupId) {
        Intent result = new Intent();
        ThemeMakeupExtra extra = new ThemeMakeupExtra();
        extra.mCategoryId = categoryId;
        extra.mMakeupId = makeupId;
        result.putExtra(ThemeMakeupExtra.class.getSimpleName(), extra);
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }

    public static void startForResult(final Activity activity, final MaterialCenterExtra extra, final int requestCode) {
        Intent intent = createIntent(activity, extra);
        activity.startActivityForResult(intent, requestCode);
    }

    private void initViews(Bundle savedInstanceState) {
        initTopBar();
        initIndicatorAndPager(savedInstanceState);
        // Pull-to-refresh goes through the same requestServerData2 path as a network-available
        // event.
        refreshLayout = (MTSwipeRefreshLayout) findViewById(R.id.material_center_srl);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestServerData2();
            }
        });
        networkToastBar = (NetWorkToastBarLayout) findViewById(R.id.material_center_net_toast_bar);
        // Offline at start: shows the error bar and makes sure no spinner is left running.
        if (!com.renvozo.library.util.e.NetworkHelper.isConnected(MaterialCenterActivity.this)) {
            showNetErrorBar();
            refreshLayout.setRefreshing(false);
        }
    }

    public static void startForResultFromFragment(final Fragment fragment, final MaterialCenterExtra extra, final int requestCode) {
        Intent intent = createIntent(fragment.getActivity(), extra);
        fragment.startActivityForResult(intent, requestCode);
    }

    static String getLogTag() {
        return logTag;
    }

    /**
     * Both handlers run on the main thread, so they may touch views directly.
     */
    public class NetworkEventSubscriber {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(ClassWhitelist classWhitelist) {
            // Closes the screen on any ClassWhitelist event, whatever its contents.
            finish();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onNetWorkChanged(NetworkStateEvent event) {
            Debug.c(getLogTag(), "onNetWorkChanged()..." + event.networkState);
            // Network available shows the spinner and refetches; unavailable only shows the error
            // bar; any other state is ignored.
            if (event.networkState == NetworkStateEvent.NETWORK_AVAILABLE) {
                refreshLayout.setRefreshing(true);
                requestServerData2();
            } else if (event.networkState == NetworkStateEvent.NETWORK_UNAVAILABLE) {
                showNetErrorBar();
            }
        }
    }

    /**
     * Serves the prebuilt tabFragments list instead of creating pages itself.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return tabFragments.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager treat every page as changed whenever
            // notifyDataSetChanged is called.
            return POSITION_NONE;
        }
    }

    private void initIndicatorAndPager(final Bundle savedInstanceState) {
        MagicIndicator indicator = (MagicIndicator) findViewById(R.id.material_center_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setFollowTouch(false);
        commonNavigator.setPreviewAdjacentTitle(true);
        final int tabTextPixelSize = com.renvozo.library.util.c.DeviceHelper.dpToPx(14.0F);
        // Tab text is 14dp; 5dp is only the threshold the even split must beat in
        // calculateTabPadding.
        final int tabTextHorizontalPadding = calculateTabPadding(tabTextPixelSize, com.renvozo.library.util.c.DeviceHelper.dpToPx(5.0F));
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return MaterialCenterTab.locationValues().length;
            }

            @NonNull
            private SimplePagerTitleView createTitleView(final Context context, final int position) {
                // Normal and selected colours are both white, so a title shows its selection only
                // by switching between bold and normal weight.
                SimplePagerTitleView tmpTitleView = new SimplePagerTitleView(context) {
                    @Override
                    public void showSelected(int index, int totalCount) {
                        super.showSelected(index, totalCount);
                        setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }

                    @Override
                    public void showDeselected(int index, int totalCount) {
                        super.showDeselected(index, totalCount);
                        setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                };
                tmpTitleView.setPadding(tabTextHorizontalPadding, 0, tabTextHorizontalPadding, 0);
                tmpTitleView.setText(MaterialCenterTab.locationValues()[position].getTitle());
                tmpTitleView.setNormalColor(Color.WHITE);
                tmpTitleView.setSelectedColor(Color.WHITE);
                tmpTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextPixelSize);
                tmpTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // position is the locationValues index, which is also the pager page, so a
                        // click jumps straight to the matching page.
                        viewPager.setCurrentItem(position);
                    }
                });
                return tmpTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                ArrowPagerIndicator indicator = new ArrowPagerIndicator(context);
                indicator.setMode(3);
                indicator.setXOffset(-com.renvozo.library.util.c.DeviceHelper.dpToPx(2.0F));
                indicator.setIndicatorHeight(com.renvozo.library.util.c.DeviceHelper.dpToPxFloat(2.0F));
                indicator.setAdjacentGap(MaterialCenterTab.locationValues().length);
                indicator.setIndicatorColor(Color.WHITE);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                return createTitleView(context, index);
            }
        });
        indicator.setNavigator(commonNavigator);
        Fragment tmpFragment;
        // For each tab, reuses the fragment the manager restored under "tabId:" plus its id, so
        // the list points at the restored instances and not at new copies; only when none exists
        // does it create a RecommendTabFragment for RECOMMEND or a MaterialTabFragment for any
        // other tab.
        for (final MaterialCenterTab localTab : MaterialCenterTab.locationValues()) {
            tmpFragment = null;
            if (savedInstanceState != null) {
                tmpFragment = getSupportFragmentManager().getFragment(savedInstanceState, "tabId:" + localTab.getId());
            }
            if (localTab == MaterialCenterTab.RECOMMEND) {
                if (tmpFragment == null) {
                    tmpFragment = RecommendTabFragment.newInstance();
                }
            } else {
                if (tmpFragment == null) {
                    tmpFragment = MaterialTabFragment.newInstance(localTab);
                }
            }
            tabFragments.add(tmpFragment);
        }
        viewPager = (ViewPager) findViewById(R.id.material_center_vp);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Logs the id of the tab at the selected page, not the page index.
                MaterialCenterTracker.TabSelectStats.logSelect(MaterialCenterTab.locationValues()[position].getId());
            }
        });
        // A limit of tab count minus one keeps every tab page alive once created.
        viewPager.setOffscreenPageLimit(MaterialCenterTab.locationValues().length - 1);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        ViewPagerHelper.bind(indicator, viewPager);
        // onPageSelected does not fire for the page shown first, so a start at index 0 is logged
        // here as RECOMMEND, which is first in both tab orders.
        int lastSelectedTab = savedInstanceState != null ? savedInstanceState.getInt("SAVE_STATE_KEY_LAST_SELECTED_ITEM", 0) : 0;
        if (lastSelectedTab == 0) {
            MaterialCenterTracker.TabSelectStats.logSelect(MaterialCenterTab.RECOMMEND.getId());
        }
    }

    private void readExtras() {
        // A missing extra is replaced with a default one, so later reads of its fields do not hit
        // null.
        extra = getIntent().getParcelableExtra(MaterialCenterExtra.class.getSimpleName());
        if (extra == null) {
            extra = new MaterialCenterExtra();
        }
    }

    private void initTopBar() {
        MDTopBarView topBar = (MDTopBarView) findViewById(R.id.header);
        topBar.setTitle(getString(R.string.material_center_title));
        topBar.setRightText(getString(R.string.material_center_manage));
        // Elevation exists from Lollipop on; older versions turn off the bar's own shadow instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // 5.0 及以上
            topBar.setElevation(0);
        } else {
            topBar.setShadowEnabled(false);
        }
        topBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Opened with mFrom 2, the manage button only closes this screen; otherwise it
                // logs the entry and opens the manager with mFromThemeMakeup cleared.
                if (extra.mFrom == 2) {
                    finish();
                } else {
                    AnalyticsLogger.logManageEntry("\u7d20\u6750\u4e2d\u5fc3");
                    extra.mMaterialManageExtra.mFromThemeMakeup = false;
                    MaterialManagerActivity.start(MaterialCenterActivity.this, extra.mMaterialManageExtra);
                }
            }
        });
        topBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                finish();
            }
        });
        useImmersiveMode(topBar, false, true);
    }

    /**
     * Offline: shows the error bar and stops the spinner. Online: shows the loading bar, then
     * returns early with the spinner stopped if the local theme JSON has not been parsed yet. Only
     * after both checks does it request categories, and ContentCallback stops the spinner when the
     * request ends.
     */
    private void requestServerData2() {
        if (!com.renvozo.library.util.e.NetworkHelper.isConnected(BaseApplication.getApplication())) {
            showNetErrorBar();
            refreshLayout.setRefreshing(false);
            return;
        }
        showLoadingBar();
        if (!ThemeMakeupJsonLoader.isLocalParsed()) {
            refreshLayout.setRefreshing(false);
            return;
        }
        Debug.c(logTag, "requestServerData()...");
        new ThemeCategoryApi().requestCategories(new ContentCallback(this));
    }

    private void onRequestFinished2() {
        Debug.c(logTag, "onRequestFinished()...");
        // Only stops the spinner; the toast bar is left as it is.
        refreshLayout.setRefreshing(false);
    }

    private void showLoadingBar() {
        networkToastBar.showLoading();
    }

    private void showNetErrorBar() {
        // Calls show only when the bar is not already showing.
        if (!networkToastBar.isShowing()) {
            networkToastBar.show();
        }
    }

    /**
     * Callers opened with mFrom 0 or 2 ask the detail screen to return a result. Grid style is set
     * only when the category's tab resolves to STYLE, and unknown tab ids resolve to RECOMMEND, so
     * they get false. Request code 1 is the code onActivityResult forwards.
     */
    protected void openMaterialDetail(final ThemeMakeupCategory category, final int currentTabId) {
        boolean startWithFutureResult = extra.mFrom == 0
                || extra.mFrom == 2;
        long packageId = category.getCategoryId();
        MaterialDetailExtra detailExtra = new MaterialDetailExtra();
        detailExtra.mPackageId = packageId;
        detailExtra.mGridStyle = MaterialCenterTab.getTab(category.getTabId()) == MaterialCenterTab.STYLE;
        detailExtra.mFromTabId = currentTabId;
        detailExtra.mStartWithFutureResult = startWithFutureResult;
        detailExtra.mOnlySupportReal = isOnlySupportReal();
        MaterialDetailActivity.start(this, detailExtra, 1);
        MaterialCenterTracker.DetailStats.EnterDetailLogger.logEnter(currentTabId, packageId);
    }

    protected void applyMakeupConcrete(final ThemeMakeupConcrete concrete) {
        long categoryId = concrete.getCategoryId();
        String makeupId = concrete.getMakeupId();
        // With mFrom 1 the choice opens the selfie camera with the makeup ids and mWhat set to 7;
        // any other mFrom returns the ids as this screen's result and finishes.
        if (extra.mFrom == 1) {
            CameraExtra cameraExtra = new CameraExtra();
            cameraExtra.mWhat = 7;
            cameraExtra.mThemeMakeupExtra.mCategoryId = categoryId;
            cameraExtra.mThemeMakeupExtra.mMakeupId = makeupId;
            SelfieModule.startSelfieCamera(this, cameraExtra);
            MaterialCenterTracker.MakeupEntryStats.logEnterCamera();
        } else {
            MaterialCenterActivity.setThemeMakeupResult(this, categoryId, makeupId);
        }
    }

    protected void selectTab(final MaterialCenterTab tab) {
        // Does nothing if called before the pager exists.
        // Pages follow locationValues, which may leave out BRAND, so the ordinal is not the page.
        int position = java.util.Arrays.asList(MaterialCenterTab.locationValues()).indexOf(tab);
        // A tab missing from locationValues gives -1 and is ignored; for example, BRAND outside
        // the listed countries gives -1.
        if (viewPager != null && position >= 0) {
            viewPager.setCurrentItem(position);
        }
    }

    protected boolean isOnlySupportReal() {
        return extra.mOnlySupportReal;
    }

    @Override
    public void finish() {
        super.finish();
        // The close animation runs unless the screen was opened with mFrom 1; this also covers the
        // finish inside setThemeMakeupResult.
        if (extra.mFrom != 1) {
            ActivityUtils.applyCloseAnimation(this);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the detail screen; its RESULT_OK data is passed on unchanged to this
        // screen's caller, and any other result is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    /**
     * Static with a weak reference, so a pending request does not hold a destroyed activity;
     * notifyFinished does nothing once the activity is gone or finishing.
     */
    private static class ContentCallback extends ApiCallback<ThemeMakeupCategoryWrapperBean> {

        private WeakReference<MaterialCenterActivity> activityRef;

        ContentCallback(final MaterialCenterActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        private void notifyFinished() {
            MaterialCenterActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.onRequestFinished2();
            }
        }

        @Override
        public void onBackgroundSuccess(final int statusCode, @NonNull final ThemeMakeupCategoryWrapperBean bean) {
            super.onBackgroundSuccess(statusCode, bean);
            // Holds ThemeMakeupSync.plainLock so the sync does not run alongside other code
            // holding that lock. If download tasks are pending, the fetched categories are
            // dropped, not queued, and only a later request will sync them.
            synchronized (ThemeMakeupSync.plainLock) {
                // 先查询是否有下载任务
                if (DownloadTaskManager.getInstance().hasNormalTasks()) {
                    return;
                }
                handlePackage(bean);
            }
        }

        /**
         * Syncs the fetched categories first, then starts downloads for concretes that are missing
         * locally.
         */
        private void handlePackage(final ThemeMakeupCategoryWrapperBean aimBean) {
            ThemeMakeupSync.syncWrapperWithFlag(aimBean);
            ThemeMakeupPreloader.downloadMissingConcretes();
        }

        /**
         * Error, exception and success all end in notifyFinished, so the spinner stops whatever
         * the outcome.
         */
        @Override
        public void onError(final ErrorBean errorBean) {
            notifyFinished();
        }

        @Override
        public void onException(final APIException e) {
            notifyFinished();
        }

        @Override
        public void onSuccess(final int statusCode, @NonNull final ThemeMakeupCategoryWrapperBean bean) {
            super.onSuccess(statusCode, bean);
            notifyFinished();
        }
    }
}
