/*
 * Runs the try-on home screen. It asks TryMakeupHomePresenter for home data, and the HomeCallback
 * methods (onLoaded, onRefreshed, onEmpty) store the bean and render each section: banner
 * carousel, entrance row, subject cards, brand grid, hot product row and category tabs. A section
 * is hidden when its list is empty. The section data lives in lists owned by the activity, and the
 * adapters read those same lists, so refreshes and EventBus delete events change them in place and
 * then notify the adapters. Exposure statistics depend on visibility: refreshVisibleModules reads
 * the nested layout's visible flags after touches, nested scrolls, the delayed run after loading
 * and a resume, then reports what is on screen.
 */
package com.fendavik.makeover.makeuptry.tryhome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;

import com.fendavik.makeover.makeupcore.activity.MTBaseActivity;
import com.fendavik.makeover.makeupcore.adapter.BaseRecyclerAdapter;
import com.fendavik.makeover.makeupcore.bean.Brand;
import com.fendavik.makeover.makeupcore.bean.Product;
import com.fendavik.makeover.makeupcore.bean.Subject;
import com.fendavik.makeover.makeupcore.bean.TryHomeCategoryBean;
import com.fendavik.makeover.makeupcore.bean.TryMakeupBanner;
import com.fendavik.makeover.makeupcore.modular.settings.AppSettings;
import com.fendavik.makeover.makeupcore.modular.bridge.AppModuleBridge;
import com.fendavik.makeover.makeupcore.modular.bridge.AssistantModuleBridge;
import com.fendavik.makeover.makeupcore.modular.extra.CameraExtra;
import com.fendavik.makeover.makeupcore.util.ListUtils;
import com.fendavik.makeover.makeupcore.webview.CommonWebViewExtra;
import com.fendavik.makeover.makeupcore.widget.MTSwipeRefreshLayout;
import com.fendavik.makeover.makeupcore.widget.banner.BannerView;
import com.fendavik.makeover.makeupcore.widget.banner.CardBannerView;
import com.fendavik.makeover.makeupcore.widget.bar.MDTopBarView;
import com.fendavik.makeover.makeupcore.widget.indicator.DrawableCircleNavigator;
import com.fendavik.makeover.makeupcore.widget.indicator.IndicatorHelper;
import com.fendavik.makeover.makeupcore.widget.recyclerview.decoration.GridDividerDecoration;
import com.fendavik.makeover.makeupcore.widget.recyclerview.layoutmanager.MTLinearLayoutManager;
import com.fendavik.makeover.makeupcore.widget.recyclerview.layoutmanager.MakeupMainGridLayoutManager;
import com.fendavik.makeover.makeupcore.widget.toast.ToastUtils;
import com.fendavik.makeover.makeuptry.R;
import com.fendavik.makeover.makeuptry.cache.ProductTracker;
import com.fendavik.makeover.makeuptry.event.BrandDeleteEvent;
import com.fendavik.makeover.makeuptry.event.ProductDeleteEvent;
import com.fendavik.makeover.makeuptry.mirror.util.TryMakeupLauncher;
import com.fendavik.makeover.makeuptry.statistics.TryMakeupStatistics;
import com.fendavik.makeover.makeuptry.trycolor.TryMakeupColorCameraActivity;
import com.fendavik.makeover.makeuptry.trycolor.analytics.TryColorAnalytics;
import com.fendavik.makeover.makeuptry.tryhome.bean.TryMakeupMainBean;
import com.fendavik.makeover.makeuptry.tryhome.cards.BannerPagerAdapter;
import com.fendavik.makeover.makeuptry.tryhome.cards.BrandAdapter;
import com.fendavik.makeover.makeuptry.tryhome.cards.RecommendProductAdapter;
import com.fendavik.makeover.makeuptry.tryhome.cards.SubjectBannerAdapter;
import com.fendavik.makeover.makeuptry.tryhome.category.TryMakeupCategoryFragment;
import com.fendavik.makeover.makeuptry.tryhome.prefs.TryHomePrefs;
import com.fendavik.makeover.makeuptry.tryhome.widget.CategoryTabs;
import com.fendavik.makeover.makeuptry.tryhome.widget.TryHomeNestedLayout;
import com.fendavik.makeover.makeuptry.trylist.TryMakeupListActivity;
import com.fendavik.schemetransfer.SchemeRouter;
import com.renvozo.library.analytics.annotation.TeemoPage;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.device.DeviceUtils;
import com.renvozo.library.util.net.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@TeemoPage("tryon_homepage")
public class TryMakeupHomeActivity extends MTBaseActivity
    implements View.OnClickListener, TryMakeupHomeContract.HomeCallback {

    private static final String TAG = "TryMakeupHomeActivity";
    private TryMakeupHomePresenter presenter;
    /**
     * Becomes true only in onLoaded, after a non-null bean with at least one non-empty section has
     * been rendered; while it is false, a network failure swaps the whole content for the error
     * view.
     */
    private boolean dataLoaded = false;
    /**
     * Set in onPause and checked in onResume, so exposure state is reset only when the screen
     * comes back from a pause, not on the first resume after onCreate.
     */
    public boolean paused = false;
    /**
     * One fragment per category, rebuilt by setCategories; CategoryPagerAdapter reads this list
     * directly for its count and pages.
     */
    private List<TryMakeupCategoryFragment> categoryFragments = new ArrayList<>();
    // 各个 block view
    private MDTopBarView topBar;
    private MTSwipeRefreshLayout refreshLayout;
    private TryHomeNestedLayout nestedLayout;

    private BannerView banner;
    private MagicIndicator bannerIndicator;

    private CardBannerView subjectBanner;

    private BrandAdapter brandAdapter;
    private RecyclerView brandList;

    private RecommendProductAdapter hotAdapter;
    private RecyclerView hotList;

    private CategoryPagerAdapter categoryAdapter;
    private ViewPager categoryPager;
    private CategoryTabs categoryTabs;

    private View headerSubjectRoot;
    private View headerBrandRoot;
    private View headerHotRoot;
    private View headerEntranceRoot;

    private View errorView;
    /**
     * Registered with EventBus in onCreate and unregistered in onDestroy; it edits the brand and
     * product lists shown by the adapters.
     */
    private EventSubscriber eventSubscriber = new EventSubscriber();

    private ProductTracker exposureTracker = new ProductTracker();
    /**
     * Set only by refreshVisibleModules and cleared by resetState; hot row scroll-stop reports and
     * banner page-change reports are sent only while the matching flag is true.
     */
    private boolean hotVisible = false;
    private boolean bannerVisible = false;
    /**
     * Unlike the two flags above, this one is never cleared by resetState, so
     * refreshVisibleModules logs the category exposure at most once per activity instance.
     */
    private boolean categoryExposed = false;

    /**
     * These three lists are created on first use and then reused; the adapters are built over the
     * same instances, so clear and addAll followed by a notify is how new data reaches them.
     */
    private List<Product> products;
    private List<Brand> brands;
    private List<TryMakeupBanner> banners;
    private MTLinearLayoutManager hotLayoutManager;
    /**
     * 首页数据
     */
    private TryMakeupMainBean homeBean;

    /**
     * Launches the home screen using the flags from createIntent.
     */
    public static void start(Activity activity) {
        Intent intent = createIntent(activity);
        activity.startActivity(intent);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden section takes no space in the layout.
     */
    private void setViewVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Any touch on the refresh layout triggers a fresh pass over the visible modules and their
     * exposure reports.
     */
    private MTSwipeRefreshLayout.TouchCallback touchCallback = new MTSwipeRefreshLayout.TouchCallback() {
        @Override
        public void onTouch() {
            refreshVisibleModules();
        }
    };

    public static Intent createIntent(Activity activity) {
        Intent intent = new Intent(activity, TryMakeupHomeActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing home instance in the task and finishes the
        // activities above it, instead of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    /**
     * 判断是否配置了任意数据
     */
    private boolean hasContent(TryMakeupMainBean mainBean) {
        // Returns true as soon as any of the five section lists (hot, brand, banner, subject,
        // categories) is non-empty; a null bean or five empty lists count as no content.
        if (mainBean == null) {
            return false;
        }
        if (!ListUtils.isEmpty(mainBean.getHot())) {
            return true;
        }
        if (!ListUtils.isEmpty(mainBean.getBrand())) {
            return true;
        }
        if (!ListUtils.isEmpty(mainBean.getBanner())) {
            return true;
        }
        if (!ListUtils.isEmpty(mainBean.getSubject())) {
            return true;
        }
        if (!ListUtils.isEmpty(mainBean.getCategories())) {
            return true;
        }
        return false;
    }

    /**
     * Looks up the views, sizes the two carousels from the screen width, wires the lists and the
     * category pager, and hides every section until data arrives; it must run before
     * bindListeners, which uses these fields.
     */
    private void initViews() {
        topBar = findViewById(R.id.try_makeup_home_titlebar);
        useImmersiveMode(topBar);
        errorView = findViewById(R.id.net_error_view);
        refreshLayout = findViewById(R.id.try_makeup_home_srl);

        nestedLayout = findViewById(R.id.try_makeup_home_nll);
        // banner
        banner = findViewById(R.id.try_makeup_home_banner);
        bannerIndicator = findViewById(R.id.try_makeup_home_banner_indicator);
        // 设置banner高度。设计图宽度750.宽高比例320/750
        ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
        // Integer math truncates; on a 1080 px wide screen, 1080 * 320 / 750 = 460.8, so the
        // banner is 460 px tall.
        layoutParams.height = DeviceUtils.getScreenWidth() * 320 / 750;
        banner.setLayoutParams(layoutParams);

        headerEntranceRoot = findViewById(R.id.try_makeup_home_header_entrance_root);
        View entranceColorView = findViewById(R.id.try_makeup_home_entrance_try_color_rl);
        entranceColorView.setOnClickListener(this);
        View entranceAiView = findViewById(R.id.try_makeup_home_entrance_ai_assistant_rl);
        entranceAiView.setOnClickListener(this);

        headerHotRoot = findViewById(R.id.try_makeup_home_header_hot_root);
        hotList = findViewById(R.id.try_makeup_home_hot_list);
        // Nested scrolling is turned off on the hot and brand lists so they do not take part in
        // the outer nested layout's vertical scrolling.
        hotList.setNestedScrollingEnabled(false);
        hotLayoutManager = new MTLinearLayoutManager(this);
        hotLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        hotList.setLayoutManager(hotLayoutManager);

        headerBrandRoot = findViewById(R.id.try_makeup_home_header_brand_root);
        brandList = findViewById(R.id.try_makeup_home_brand_list);
        brandList.setNestedScrollingEnabled(false);
        MakeupMainGridLayoutManager brandLayoutManager = new MakeupMainGridLayoutManager(this, 4);
        brandList.setLayoutManager(brandLayoutManager);
        GridDividerDecoration itemDecoration = new GridDividerDecoration(this,
            1);
        itemDecoration.setDrawEdge(true);
        itemDecoration.setDividerDrawable(getResources().getDrawable(
            R.drawable.try_makeup_brand_divider));
        brandList.addItemDecoration(itemDecoration);

        headerSubjectRoot = findViewById(R.id.try_makeup_home_header_subject_root);
        subjectBanner = findViewById(R.id.try_makeup_home_subject);
        ViewGroup.LayoutParams subjectLayoutParams = subjectBanner.getLayoutParams();
        // Same design ratio with 332 as height, plus 10 dp; at 1080 px wide this gives (int)
        // 478.08 = 478 px plus dpToPx(10).
        subjectLayoutParams.height =
            (int)(DeviceUtils.getScreenWidth() * 332f / 750f) + DeviceUtils.dpToPx(10f);
        subjectBanner.setLayoutParams(subjectLayoutParams);
        subjectBanner.setPageMargin(DeviceUtils.dpToPx(8f));

        MagicIndicator categoryIndicator = findViewById(R.id.try_makeup_home_category_mi);
        categoryPager = findViewById(R.id.try_makeup_home_category_vp);
        categoryAdapter = new CategoryPagerAdapter(getSupportFragmentManager());
        categoryPager.setAdapter(categoryAdapter);
        categoryTabs = new CategoryTabs(categoryIndicator, categoryPager);
        // Binds the tab indicator to page changes; the same indicator and pager were also handed
        // to CategoryTabs.
        ViewPagerHelper.bind(categoryIndicator, categoryPager);

        findViewById(R.id.tv_try_makeup_all_hot).setOnClickListener(this);
        findViewById(R.id.tv_try_makeup_all_brand).setOnClickListener(this);
        findViewById(R.id.tv_try_makeup_all_recommend).setOnClickListener(this);
        // 默认隐藏
        banner.setVisibility(View.GONE);
        // The banner indicator is left visible here; setBanners hides or shows it once data
        // arrives.
        setViewVisible(headerEntranceRoot, false);
        setViewVisible(headerSubjectRoot, false);
        setViewVisible(headerBrandRoot, false);
        setViewVisible(headerHotRoot, false);
    }

    /**
     * Registers the click, refresh, scroll and touch callbacks declared as fields below; it needs
     * the views set up by initViews.
     */
    private void bindListeners() {
        errorView.setOnClickListener(this);
        topBar.setOnLeftClickListener(this);
        topBar.setOnClickListener(this);
        categoryTabs.setCategoryClickListener(categoryClickListener);
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setOnChildScrollUpCallback(childScrollUpCallback);
        refreshLayout.setTouchCallbck(touchCallback);
        nestedLayout.setNestedScrollListener(nestedScrollListener);
        hotList.addOnScrollListener(hotScrollListener);
    }

    private void loadData() {
        presenter.loadMainData();
    }

    /**
     * Renders every section from homeBean in a fixed order; each setter handles its own empty case
     * by hiding its section, and a null homeBean leaves the screen unchanged.
     */
    private void renderData() {
        if (homeBean == null) {
            return;
        }
        setBanners(homeBean.getBanner());
        updateEntranceVisibility();
        setSubjects(homeBean.getSubject());
        setBrands(homeBean.getBrand());
        setHotProducts(homeBean.getHot());
        setCategories(homeBean.getCategories());
    }

    /**
     * The spinner is always stopped, but the error view replaces the content only before the first
     * successful load; after that, a failure keeps the content already shown.
     */
    private void showNetworkError() {
        dismissProgressDialog();
        refreshLayout.setRefreshing(false);
        if (!dataLoaded) {
            errorView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        }
    }

    private void hideNetworkError() {
        errorView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
    }

    /**
     * A tab click logs a category show for the tapped category, independent of the one-time
     * categoryExposed report.
     */
    private CategoryTabs.CategoryClickListener categoryClickListener = new CategoryTabs.CategoryClickListener() {
        @Override public void onCategoryClick(TryHomeCategoryBean bean) {
            if (bean != null) {
                TryMakeupStatistics.Category.logShow(bean.getCategoryId());
            }
        }
    };

    private SwipeRefreshLayout.OnRefreshListener refreshListener =
        new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh while offline goes straight to the error handling and loads
                // nothing.
                if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    showNetworkError();
                    return;
                }
                hideNetworkError();
                presenter.loadBanners();
            }
        };

    private SwipeRefreshLayout.OnChildScrollUpCallback childScrollUpCallback =
        new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override public boolean canChildScrollUp(@NonNull SwipeRefreshLayout parent,
                @Nullable View child) {
                // SwipeRefreshLayout starts a refresh only when this returns false, so a pull is
                // accepted only while the nested layout is scrolled to its very top (scrollY 0).
                if (child instanceof TryHomeNestedLayout) {
                    TryHomeNestedLayout nestedLayout = (TryHomeNestedLayout) child;
                    Debug.log(TAG, "target ScrollY  " + nestedLayout.getScrollY());
                    return nestedLayout.getScrollY() != 0;
                }
                // Any other child blocks the pull-to-refresh gesture.
                return true;
            }
        };

    /**
     * 整个大布局
     */
    private TryHomeNestedLayout.NestedScrollListener nestedScrollListener =
        new TryHomeNestedLayout.NestedScrollListener() {
            @Override
            public void onScrollToTop() {
                // Only pages whose user-visible hint is false, which for a FragmentPagerAdapter
                // means tabs other than the selected one, are reset to their top.
                for (TryMakeupCategoryFragment fragment : categoryFragments) {
                    if (fragment != null && !fragment.getUserVisibleHint()) {
                        fragment.scrollToTop();
                    }
                }
            }

            // Called by the nested layout itself; it reruns the visibility and exposure pass.
            @Override
            public void onRefresh() {
                refreshVisibleModules();
            }
        };

    /**
     * 爆款
     */
    private RecyclerView.OnScrollListener hotScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Waiting for SCROLL_STATE_IDLE reports once per fling or drag rather than on every
            // scroll frame.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && hotVisible) {
                reportHotExposure();
            }
        }
    };

    /**
     * Collects the fully visible hot products and hands them to the tracker; nothing happens with
     * an empty list or when the layout manager reports -1 for either end.
     */
    private void reportHotExposure() {
        if (ListUtils.isEmpty(products)) {
            return;
        }

        int start = hotLayoutManager.findFirstCompletelyVisibleItemPosition();
        int end = hotLayoutManager.findLastCompletelyVisibleItemPosition();
        if (end != -1 && start != -1) {
            List<Product> productList = new ArrayList<>();

            // End is clamped to the last index: if positions 2..5 are visible but there are only 4
            // products, end becomes 3 and products 2 and 3 are sent. If start ends up past end,
            // the loop adds nothing.
            end = Math.min(end, products.size() - 1);
            for (int i = start; i <= end; i++) {
                Product product = products.get(i);
                productList.add(product);
            }
            exposureTracker.update(productList, "");
        }
    }

    /**
     * Logs a show for the banner currently on screen, ignoring positions outside the banner list.
     */
    private void reportBannerExposure() {
        if (ListUtils.isEmpty(banners)) {
            return;
        }
        int position = banner.getCurrentPosition();
        if (position > -1 && position < banners.size()) {
            TryMakeupStatistics.Banner.logShow(String.valueOf(banners.get(position).getId()));
        }
    }

    /**
     * An empty result produces only a toast and stops the spinner; the current content and the
     * error view are left as they are.
     */
    @Override
    public void onEmpty() {
        ToastUtils.show(R.string.error_network);
        refreshLayout.setRefreshing(false);
    }

    /**
     * Stores the bean and renders it only when hasContent agrees. A null bean while offline shows
     * the network error and stops there; a null bean while online still goes on to the refresh
     * decision.
     */
    @Override
    public void onLoaded(TryMakeupMainBean bean) {
        this.homeBean = bean;
        if (homeBean != null) {
            if (hasContent(homeBean)) {
                renderData();
                dataLoaded = true;
            }
        } else {
            if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                showNetworkError();
                return;
            }
        }
        // When TryHomePrefs asks for a refresh, banner data is requested with the spinner showing;
        // otherwise, if content was rendered, the visibility pass waits 200 ms so the banner's
        // first exposure is read after layout.
        if (TryHomePrefs.shouldRefresh()) {
            refreshLayout.setRefreshing(true);
            presenter.loadBanners();
        } else if (dataLoaded) {
            //处理第一次进入首页展示banner时间不正确问题
            nestedLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshVisibleModules();
                }
            }, 200L);
        }
    }

    /**
     * An empty or null list hides the banner and its indicator but leaves this.banners as it was;
     * a non-empty list is copied into this.banners, and a new adapter is built over that list and
     * auto-play is started.
     */
    public void setBanners(List<TryMakeupBanner> banners) {
        if (ListUtils.isEmpty(banners)) {
            banner.setVisibility(View.GONE);
            bannerIndicator.setVisibility(View.GONE);
        } else {
            if (this.banners == null) {
                this.banners = new ArrayList<>();
            }
            this.banners.clear();
            this.banners.addAll(banners);
            banner.setVisibility(View.VISIBLE);
            // One banner needs no page dots; with two or more, a circle navigator with one dot per
            // banner is bound to the carousel.
            if (banners.size() == 1) {
                bannerIndicator.setVisibility(View.GONE);
            } else {
                bannerIndicator.setVisibility(View.VISIBLE);
                DrawableCircleNavigator pagerNavigator = new DrawableCircleNavigator.Builder(this)
                    .setRadius(DeviceUtils.dpToPx(6f)).setCount(this.banners.size())
                    .setSelectedDrawable(getResources().getDrawable(R.drawable.banner_point_select))
                    .setUnselectedDrawable(
                        getResources().getDrawable(R.drawable.banner_point_unselect)).build();
                bannerIndicator.setNavigator(pagerNavigator);
                IndicatorHelper.bind(bannerIndicator, banner);
            }
            BannerPagerAdapter adapter =
                new BannerPagerAdapter(this.banners, new BannerPagerAdapter.BannerListener() {
                    @Override
                    public void onBannerClick(int position) {
                        // The position is checked against the activity's list, since the adapter
                        // reports positions into that same list.
                        if (position < 0 || TryMakeupHomeActivity.this.banners.size() <= position) {
                            return;
                        }
                        TryMakeupBanner bannerInfo = TryMakeupHomeActivity.this.banners.get(position);
                        if (bannerInfo == null) {
                            return;
                        }
                        TryMakeupStatistics.Banner.logClick(String.valueOf(bannerInfo.getId()));
                        String url = bannerInfo.getUrl();
                        // http and https links open in the common web view. Other strings are
                        // parsed as a Uri: those starting with "mtec" go to SchemeRouter, and the
                        // rest are opened with ACTION_VIEW.
                        if (URLUtil.isNetworkUrl(url)) {
                            CommonWebViewExtra commonWebViewExtra = new CommonWebViewExtra();
                            commonWebViewExtra.mUrl = url;
                            startActivity(AppModuleBridge.getCommonWebIntent(
                                (Context) TryMakeupHomeActivity.this, commonWebViewExtra));
                        } else {
                            try {
                                Uri uri = Uri.parse(url);
                                if (url.startsWith("mtec")) {
                                    SchemeRouter.getInstance().dispatch(
                                        TryMakeupHomeActivity.this, uri);
                                } else {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                }
                            } catch (Exception e) {
                                // Any exception from parsing or launching, such as no app handling
                                // the link, is only printed, so a bad link leaves the screen as it
                                // is.
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onBannerSelected(int position) {
                        // Automatic or swiped page changes are logged as shows only while
                        // refreshVisibleModules has seen the banner on screen.
                        if (bannerVisible) {
                            TryMakeupStatistics.Banner.logShow(String.valueOf(TryMakeupHomeActivity.this.banners.get(position)
                                .getId()));
                        }
                    }
                });
            // The new adapter replaces whatever adapter the banner had before.
            banner.setAdapter(adapter);
            banner.startAutoPlay();
        }
    }

    /**
     * Scrolls every category page and the outer layout back to the top, then reruns the visibility
     * pass after 500 ms so the flags are read after the smooth scroll has moved the layout.
     */
    public void scrollToTopAndRefresh() {
        for (TryMakeupCategoryFragment fragment : categoryFragments) {
            if (fragment != null) {
                fragment.scrollToTop();
            }
        }
        nestedLayout.scrollSmoothlyBy(nestedLayout.getScrollY(), -nestedLayout.getScrollY());
        nestedLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshVisibleModules();
            }
        }, 500L);
    }

    /**
     * Replaces homeBean and renders it without the hasContent check and without touching
     * dataLoaded, then stops the spinner.
     */
    @Override
    public void onRefreshed(@NonNull TryMakeupMainBean mainBean) {
        this.homeBean = mainBean;
        renderData();
        refreshLayout.setRefreshing(false);
    }

    public void setSubjects(List<Subject> subjects) {
        // The subject carousel needs at least three subjects; null, zero, one or two hide the
        // section and pause the carousel.
        if (subjects == null || subjects.size() <= 2) {
            setViewVisible(headerSubjectRoot, false);
            subjectBanner.pause();
        } else {
            List<Subject> showSubjects = subjects;
            // At most eight subjects are shown: with 10, the first 8 are passed through a subList
            // view of the given list.
            if (subjects.size() > 8) {
                showSubjects = subjects.subList(0, 8);
            }
            subjectBanner.setAdapter(new SubjectBannerAdapter(subjectBanner, showSubjects));
            setViewVisible(headerSubjectRoot, true);
            subjectBanner.resume();
        }
    }

    /**
     * Reads AppSettings on every render, so the entrance row follows the current setting each time
     * data is shown.
     */
    public void updateEntranceVisibility() {
        if (!AppSettings.isEntranceEnabled()) {
            setViewVisible(headerEntranceRoot, false);
        } else {
            setViewVisible(headerEntranceRoot, true);
        }
    }

    /**
     * An empty list hides the brand section but leaves the stored brands as they were. Otherwise
     * the list is copied into this.brands, and the adapter is created once and only notified on
     * later calls.
     */
    public void setBrands(List<Brand> brands) {
        if (ListUtils.isEmpty(brands)) {
            setViewVisible(headerBrandRoot, false);
        } else {
            setViewVisible(headerBrandRoot, true);
            if (this.brands == null) {
                this.brands = new ArrayList<>();
            }
            this.brands.clear();
            this.brands.addAll(brands);
            if (brandAdapter == null) {
                brandAdapter = new BrandAdapter(this.brands);
                brandAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The click position is checked against the activity's brand list, which
                        // delete events may have shortened.
                        if (position < 0 || position >= TryMakeupHomeActivity.this.brands.size()) {
                            return;
                        }
                        Brand brand = TryMakeupHomeActivity.this.brands.get(position);
                        String brandId = String.valueOf(brand.getBrand_id());
                        // Only the brand id is passed; the other arguments to TryMakeupLauncher
                        // are the -1L and "" placeholders used here.
                        TryMakeupLauncher.start(TryMakeupHomeActivity.this, brandId,
                            -1L, "", -1L);
                        TryMakeupStatistics.TryOn.logBrandClick("");
                    }
                });
                brandList.setAdapter(brandAdapter);
            } else {
                brandAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Clears the two visibility flags and the exposure tracker so the next visibility pass reports
     * the on-screen items again; categoryExposed is left untouched.
     */
    public void resetState() {
        hotVisible = false;
        bannerVisible = false;
        exposureTracker.clear();
    }

    /**
     * Follows the same pattern as setBrands: an empty list only hides the section, and a non-empty
     * list refills this.products, creating the adapter on the first call and notifying it
     * afterwards.
     */
    public void setHotProducts(List<Product> products) {
        if (ListUtils.isEmpty(products)) {
            setViewVisible(headerHotRoot, false);
        } else {
            setViewVisible(headerHotRoot, true);
            if (this.products == null) {
                this.products = new ArrayList<>();
            }
            this.products.clear();
            this.products.addAll(products);
            if (hotAdapter == null) {
                hotAdapter = new RecommendProductAdapter(this.products);
                hotList.setAdapter(hotAdapter);
                hotAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (position < 0 || position >= TryMakeupHomeActivity.this.products.size()) {
                            return;
                        }
                        Product product = TryMakeupHomeActivity.this.products.get(position);
                        if (product != null) {
                            // Logs the click with the product id, then opens the try-on flow with
                            // the product's brand, id and category.
                            TryMakeupStatistics.TryOn.logProductClick(null, "",
                                product.getProduct_id());
                            TryMakeupLauncher.start(TryMakeupHomeActivity.this,
                                product.getBrand_id(), product.getId(), product.getCategory_id(), -1L);
                        }
                    }
                });
            } else {
                hotAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 根据当前可见的模块更新曝光统计
     */
    public void refreshVisibleModules() {
        // 各模块的可见标记位
        int flags = nestedLayout.getVisibleFlags();
        // Each module is tested against the layout's current flags with a fixed mask; each mask
        // result decides whether that module is treated as on screen.
        boolean showBanner =
            nestedLayout.isFlagSet(flags, 16777216);
        boolean showHot = nestedLayout.isFlagSet(flags, 65536);
        boolean showCategory =
            nestedLayout.isFlagSet(flags, 16);
        boolean showOtherCategories =
            nestedLayout.isFlagSet(flags, 1);

        Debug.log(TAG, "showBanner    " + showBanner + "  showHot  " + showHot);
        if (showHot) {
            hotVisible = true;
            reportHotExposure();
        } else {
            hotVisible = false;
        }

        if (showBanner) {
            bannerVisible = true;
            reportBannerExposure();
        } else {
            bannerVisible = false;
        }

        // The current tab's category show is logged at most once, the first time the category area
        // is flagged visible; clearing categoryExposed would log it again on each pass.
        if (showCategory && !categoryExposed) {
            if (categoryTabs != null) {
                categoryExposed = true;
                TryHomeCategoryBean bean = categoryTabs.getCurrentCategory();
                if (bean != null) {
                    TryMakeupStatistics.Category.logShow(bean.getCategoryId());
                }
            }
        }
        // Exposure inside the category area is delegated to the fragment on the selected tab,
        // which setPrimaryItem keeps up to date; before any page is shown it is null and nothing
        // is reported.
        if (showOtherCategories) {
            // 调用选中tab的reportVisibleProducts()
            TryMakeupCategoryFragment fragment = categoryAdapter.getCurrentFragment();
            if (fragment != null) {
                fragment.reportVisibleProducts();
            }
        }
    }

    public void setCategories(List<TryHomeCategoryBean> categories) {
        // A null or empty list leaves the existing tabs and fragments untouched.
        if (!ListUtils.isEmpty(categories)) {
            categoryTabs.setCategories(categories);
            categoryFragments.clear();
            int len = categories.size();
            for (int i = 0; i < len; i++) {
                TryHomeCategoryBean categoryBean = categories.get(i);
                String categoryId = "";
                if (categoryBean != null) {
                    categoryId = categoryBean.getCategoryId();
                }
                // Null beans and missing ids both become an empty category id, so every tab still
                // gets a fragment and the page count always matches the category count.
                if (TextUtils.isEmpty(categoryId)) {
                    categoryId = "";
                }
                TryMakeupCategoryFragment categoryFragment =
                    TryMakeupCategoryFragment.newInstance(categoryId);
                categoryFragments.add(categoryFragment);
            }
            categoryAdapter.notifyDataSetChanged();
            // Keeps all pages alive: with 5 categories, 4 offscreen pages plus the current one
            // hold every fragment.
            categoryPager.setOffscreenPageLimit(len - 1);
        }
    }

    @Override public void onClick(View v) {
        // Clicks arriving while isFastClick(300L) reports true are dropped before any handling.
        if (isFastClick(300L)) {
            return;
        }
        int id = v.getId();

        // Tapping the title bar scrolls back to the top and rechecks exposures. Tapping the error
        // view retries with the spinner showing, and the "all" links open the list screen with a
        // different index each.
        if (v.getId() == R.id.try_makeup_home_titlebar) {
            scrollToTopAndRefresh();
        } else if (id == MDTopBarView.BACK_BUTTON) {
            this.finish();
        } else if (id == R.id.net_error_view) {
            hideNetworkError();
            refreshLayout.setRefreshing(true);
            presenter.loadBanners();
        } else if (id == R.id.tv_try_makeup_all_hot) {
            //点击爆款试妆
            TryMakeupStatistics.ViewAll.logClick("");
            TryMakeupListActivity.start(this, 0);
        } else if (id == R.id.tv_try_makeup_all_brand) {
            //点击品牌试妆
            TryMakeupStatistics.ViewAll.logClick("");
            TryMakeupListActivity.start(this, 1);
        } else if (id == R.id.tv_try_makeup_all_recommend) {
            //点击推荐试妆
            TryMakeupStatistics.ViewAll.logClick("");
            TryMakeupListActivity.start(this, 3);
        } else if (id == R.id.try_makeup_home_entrance_try_color_rl) {
            //视频试色点击
            TryMakeupColorCameraActivity.start(this, new CameraExtra());
            TryColorAnalytics.ControlAnalytics.logTryImmediateClick("", "");
        } else if (id == R.id.try_makeup_home_entrance_ai_assistant_rl) {
            AssistantModuleBridge.startAssistantHome(this, "", -1);
        }
    }

    /**
     * The order matters: the subscriber and presenter exist before the views are built, and the
     * views and listeners are wired before the first load so the callbacks have something to
     * render into.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.try_makeup_home_activity);
        EventBus.getDefault().register(eventSubscriber);
        presenter = new TryMakeupHomePresenter(this);
        initViews();
        bindListeners();
        loadData();
    }

    /**
     * Releases both carousels and removes the EventBus subscription registered in onCreate.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        banner.release();
        subjectBanner.release();
        EventBus.getDefault().unregister(eventSubscriber);
    }

    /**
     * Stops carousel motion while hidden and marks the pause so onResume knows to reset exposures.
     */
    @Override protected void onPause() {
        super.onPause();
        banner.stopAutoPlay();
        subjectBanner.pause();
        paused = true;
    }

    @Override protected void onResume() {
        super.onResume();
        banner.startAutoPlay();
        subjectBanner.resume();
        // Only after a real pause: the exposure state is cleared and then recomputed, so the items
        // on screen are reported again for this visit.
        if (paused) {
            // 重置曝光状态后重新统计可见模块
            resetState();
            refreshVisibleModules();
        }
        paused = false;
    }

    /**
     * EventBus handlers run on the main thread, so they can change the adapter lists and notify
     * the adapters directly.
     */
    public class EventSubscriber {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(BrandDeleteEvent brandEvent) {
            if (ListUtils.isEmpty(brands)) {
                return;
            }
            int len = brands.size();
            for (int i = 0; i < len; i++) {
                Brand brand = brands.get(i);
                // Only the first brand with a matching id is removed. The adapter is notified of
                // the removal at index i, and the items from i onward are rebound so their
                // positions stay correct.
                if (brand.getBrand_id() == brandEvent.brandId) {
                    brandAdapter.notifyItemRemoved(i);
                    brands.remove(i);
                    brandAdapter.notifyItemRangeChanged(i, brands.size());
                    break;
                }
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(ProductDeleteEvent productDeleteEvent) {
            long productId = productDeleteEvent.getProductId();
            // Ids of zero or below are ignored, as is an empty or missing product list.
            if (productId <= 0) {
                return;
            }
            if (ListUtils.isEmpty(products)) {
                return;
            }
            int size = products.size();
            for (int i = 0; i < size; i++) {
                Product product = products.get(i);
                if (product.getId() == productId) {
                    products.remove(i);
                    hotAdapter.notifyItemRemoved(i);
                    // Removing the last item needs no range update. Otherwise, with size 5 and i =
                    // 2, positions 2 onward are rebound with a count of 3, which is size - i.
                    if (i != size - 1) {
                        hotAdapter.notifyItemRangeChanged(i, size - i);
                    }
                    break;
                }
            }
            // Hides the hot section when the removal empties the list; a list that was already
            // empty returned earlier without reaching this line.
            setViewVisible(headerHotRoot, !products.isEmpty());
        }
    }

    /**
     * Pages come straight from the activity's categoryFragments, so setCategories must fill that
     * list before calling notifyDataSetChanged.
     */
    public class CategoryPagerAdapter extends FragmentPagerAdapter {

        private TryMakeupCategoryFragment currentFragment;

        CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public TryMakeupCategoryFragment getCurrentFragment() {
            return currentFragment;
        }

        @Override
        public int getCount() {
            return categoryFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return categoryFragments.get(position);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Returning POSITION_NONE makes the pager drop and re-add every page on
            // notifyDataSetChanged, so a new category list replaces all the old pages.
            return POSITION_NONE;
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter uses this id in each fragment's tag; basing it on the fragment
            // instance stops a new fragment at the same position from being swapped for an old one
            // the FragmentManager still holds.
            return categoryFragments.get(position).hashCode();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The pager calls this with the page currently shown, so currentFragment always
            // follows the selected tab.
            currentFragment = (TryMakeupCategoryFragment) object;
            super.setPrimaryItem(container, position, object);
        }
    }
}
