/*
 * Shows a paged, swipe-refreshable list of trend products and reports which ones are on screen.
 * TrendPresenter does the loading and calls back into showRefreshedProducts, showMoreProducts or
 * showError, which change the products list the adapter was built on and then notify it. Refresh,
 * load-more and the error view each check the network first. When the fragment starts offline the
 * cached list is shown, and cacheShown then keeps later network failures from hiding it. Exposure
 * is reported when scrolling stops and again after a refresh or a return from pause, and a
 * ProductDeleteEvent removes the matching row.
 */
package com.fendavik.makeover.makeuptry.trylist.trend;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fendavik.makeover.makeupcore.adapter.BaseRecyclerAdapter;
import com.fendavik.makeover.makeupcore.bean.Product;
import com.fendavik.makeover.makeupcore.dialog.CommonAlertDialog;
import com.fendavik.makeover.makeupcore.fragment.BaseFragment;
import com.fendavik.makeover.makeupcore.util.ListUtils;
import com.fendavik.makeover.makeupcore.widget.recyclerview.decoration.DividerItemDecoration;
import com.fendavik.makeover.makeupcore.widget.MTSwipeRefreshLayout;
import com.fendavik.makeover.makeupcore.widget.toast.ToastUtils;
import com.fendavik.makeover.makeupcore.widget.loadmore.LoadMoreRecyclerView;
import com.fendavik.makeover.makeupcore.widget.loadmore.OnLoadMoreListener;
import com.fendavik.makeover.makeupcore.widget.recyclerview.layoutmanager.MTLinearLayoutManager;
import com.fendavik.makeover.makeuptry.R;
import com.fendavik.makeover.makeuptry.event.ProductDeleteEvent;
import com.fendavik.makeover.makeuptry.cache.ProductTracker;
import com.fendavik.makeover.makeuptry.statistics.EventStatistics;
import com.fendavik.makeover.makeuptry.mirror.util.TryMakeupLauncher;
import com.fendavik.makeover.makeuptry.trylist.trend.adapter.TryMakeupHotAdapter;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.res.DimensionUtils;
import com.renvozo.library.util.net.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TrendFragment extends BaseFragment implements TrendContract.TrendView {
    private MTSwipeRefreshLayout refreshLayout;
    private LoadMoreRecyclerView recyclerView;
    private TryMakeupHotAdapter adapter;
    private MTLinearLayoutManager layoutManager;

    private TrendPresenter presenter;
    /**
     * The adapter is built on this list, so every change here must be followed by a matching
     * notify call.
     */
    private ArrayList<Product> products = new ArrayList<>();
    private View netErrorView;
    private boolean cacheShown = false;//网络不好时显示缓存
    private ProductTracker exposureReporter = new ProductTracker();
    private DeleteEventSubscriber eventSubscriber = new DeleteEventSubscriber();

    /**
     * True between onPause and the next onResume, so the first resume after creation does not
     * trigger a delayed exposure report.
     */
    public boolean paused = false;


    private BaseRecyclerAdapter.OnItemClickListener itemClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            // The position comes from the adapter, which shows this same list.
            Product product = products.get(position);
            if (product == null) {
                return;
            }

            EventStatistics.ProductClick.log(product.getCategory_id(), "", product.getProduct_id());

            TryMakeupLauncher.start(getActivity(), product);
        }
    };

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Only an idle list is reported, so positions passed through while scrolling are not
            // counted.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                reportVisibleItems();
            }
        }
    };

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Offline, the spinner is stopped and the error shown instead of asking the presenter.
            if (!NetworkUtils.isNetworkAvailable(BaseApplication.getApplication())) {
                showNoNetwork();
                return;
            }
            // The error view is hidden first so the list is visible while it refreshes.
            showContent();
            refreshLayout.setRefreshing(true);
            presenter.refresh();
        }
    };
    private OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            if (!NetworkUtils.isNetworkAvailable(BaseApplication.getApplication())) {
                showNoNetwork();
                return;
            }
            showContent();
            presenter.loadMore();
        }
    };

    public static TrendFragment newInstance() {
        return new TrendFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.try_makeup_subject_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the scroll listener added in bindListeners; the event subscriber is unregistered
        // earlier, in onDestroyView.
        recyclerView.removeOnScrollListener(scrollListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in onViewCreated, so a recreated view registers again without
        // registering twice, which EventBus rejects.
        EventBus.getDefault().unregister(eventSubscriber);
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (paused) {
            reportExposureDelayed();
        }
        paused = false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(eventSubscriber);
        presenter = new TrendPresenter(this);

        // Views must exist before listeners bind to them, and the views, listeners and presenter
        // must all be set up before the first load runs.
        initViews(view);

        bindListeners();

        loadInitialData();

    }

    //加载式样列表。
    private void loadInitialData() {

        // On an offline start, cached products are appended with hasMore true so load-more stays
        // available once the network returns; with no cache the error view is shown.
        if (!NetworkUtils.isNetworkAvailable(BaseApplication.getApplication())) {
            List<Product> cached = presenter.getCachedProducts();
            if (!ListUtils.isEmpty(cached)) {
                showMoreProducts(cached, true);
                cacheShown = true;
            } else {
                showNoNetwork();
            }
        } else {
            // Online, the first page is fetched through loadMore, which appends to the still-empty
            // list without resetting the loader's page.
            presenter.loadMore();
        }

    }


    //无网络时提示，未显示缓存则显示错误页
    private void showNoNetwork() {

        // Both the refresh spinner and a pending load-more are stopped, so whichever one called
        // this is left idle, and the load-more footer then shows an error.
        ToastUtils.show(R.string.error_network);

        refreshLayout.setRefreshing(false);
        recyclerView.loadMoreComplete();

        recyclerView.showLoadMoreError();

        if (!cacheShown) {
            netErrorView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 显示内容
     */
    private void showContent() {
        netErrorView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 点击时，唤起网络检测弹窗
     */
    private void showNetErrorDialog() {
        // Reached only from an error view click while the network is still down; the dialog has
        // just an OK button and setCancelable(false) keeps it from being dismissed otherwise.
        new CommonAlertDialog.Builder(getActivity())
                .setIcon(R.drawable.common_no_network_dialog_icon)
                .setTitle(R.string.net_error_prompt)
                .setMessage(R.string.net_error_content)
                .setPositiveButton(R.string.sure, null)
                .setCancelable(false)
                .create()
                .show();
    }

    private void initViews(View view) {
        refreshLayout = (MTSwipeRefreshLayout) view.findViewById(R.id.try_makeup_list_srl);
        recyclerView = (LoadMoreRecyclerView) view.findViewById(R.id.try_makeup_list_lmrl);
        netErrorView = view.findViewById(R.id.net_error_view);
        layoutManager = new MTLinearLayoutManager(BaseApplication.getApplication());
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration decoration = new DividerItemDecoration(BaseApplication.getApplication(), 1);
        decoration.setDividerHeight(2);
        decoration.setDividerColor(DimensionUtils.getColor(R.color.colorf7f7f7));
        recyclerView.addItemDecoration(decoration);

        adapter = new TryMakeupHotAdapter(products);
        recyclerView.setAdapter(adapter);

        // Change animations are turned off so that the notifyItemRangeChanged after a delete
        // rebinds rows without a change cross-fade.
        DefaultItemAnimator itemAnimator = (DefaultItemAnimator) recyclerView.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
    }

    private void bindListeners() {
        recyclerView.addOnScrollListener(scrollListener);
        refreshLayout.setOnRefreshListener(refreshListener);
        recyclerView.setLoadMoreListener(loadMoreListener);
        adapter.setOnItemClickListener(itemClickListener);
        netErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry from the error view: online it starts a refresh and shows the list,
                // offline it shows the dialog and leaves the error view in place.
                if (NetworkUtils.isNetworkAvailable(BaseApplication.getApplication())) {
                    refreshLayout.setRefreshing(true);
                    presenter.refresh();
                    showContent();
                } else {
                    showNetErrorDialog();
                }
            }
        });
    }

    @Override
    public void showError() {
        // Leaves the current list untouched; only the spinner and the load-more state are reset.
        ToastUtils.show(R.string.error_network);

        refreshLayout.setRefreshing(false);
        recyclerView.loadMoreComplete();
    }

    @Override
    public void showRefreshedProducts(@NonNull List<Product> products, boolean hasMore) {

        // Replaces the whole list, and an empty page leaves it empty; the adapter is told through
        // one full notify.
        this.products.clear();
        if (!ListUtils.isEmpty(products)) {
            this.products.addAll(products);
        }

        refreshLayout.setRefreshing(false);
        adapter.notifyDataSetChanged();

        // Load-more is reset before the no-more footer is decided, so a refresh that has more
        // pages turns paging back on after an earlier end.
        recyclerView.resetLoadMore();
        recyclerView.scrollToPosition(0);

        if (!hasMore) {
            recyclerView.showNoMoreData();
        }

        reportExposureDelayed();
    }


    @Override
    public void showMoreProducts(@Nullable List<Product> products, boolean hasMore) {
        // Appends and notifies only the new range: with 10 rows and 5 new products, items 10 to 14
        // are inserted, and an empty page gives a count of 0.
        int oldSize = this.products.size();
        int newSize = oldSize;

        if (!ListUtils.isEmpty(products)) {
            this.products.addAll(products);
            newSize = this.products.size();
        }

        adapter.notifyItemRangeInserted(oldSize, newSize - oldSize);

        recyclerView.loadMoreComplete();

        // On the last page the whole list is rebound before the footer switches to showing no more
        // data.
        if (!hasMore) {
            adapter.notifyDataSetChanged();
            recyclerView.showNoMoreData();
        }
    }

    public void scrollToTop() {
        layoutManager.smoothScrollToPosition(recyclerView, null, 0);
    }

    public void reportVisibleItems() {
        // Either position is -1 when no item is visible, and then nothing is reported.
        int p1 = layoutManager.findFirstVisibleItemPosition();
        int p2 = layoutManager.findLastVisibleItemPosition();

        if (p2 == -1 || p1 == -1) {
            return;
        }

        List<Product> src = new ArrayList<>();
        // The last visible position can lie past the product list, so it is capped: with 20
        // products and p2 of 20, items p1 to 19 are collected.
        int last = Math.min(p2, products.size() - 1);
        for (int i = p1; i <= last; i++) {
            src.add(products.get(i));
        }

        // The tracker gets the whole visible slice each time, with an empty second argument.
        exposureReporter.update(src, "");
    }

    public void reportExposureDelayed() {
        // After 200 ms the tracker is cleared and the idle handler is replayed, so the items
        // visible at that moment are reported from an empty tracker.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                exposureReporter.clear();
                scrollListener.onScrollStateChanged(recyclerView, RecyclerView.SCROLL_STATE_IDLE);
            }
        }, 200);
    }

    //订阅试妆列表中的下架产品事件。
    public class DeleteEventSubscriber {
        /**
         * Runs on the main thread, so the list and the adapter are only changed there.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(ProductDeleteEvent event) {
            long productId = event.getProductId();
            // Non-positive ids are ignored.
            if (productId <= 0) {
                return;
            }
            if (!products.isEmpty()) {
                int oldSize = products.size();
                // Matches on getId, the id the action handler deletes from ProductCache, and
                // removes only the first match because of the break.
                for (int i = 0; i < oldSize; i++) {
                    Product product = products.get(i);
                    if (product.getId() == productId) {
                        products.remove(i);
                        adapter.notifyItemRemoved(i);
                        // Rows after the removed one are rebound because their positions shifted:
                        // removing index 2 of 5 rebinds from 2 for 3 items, and removing the last
                        // row needs nothing more.
                        if (i != oldSize - 1) {
                            adapter.notifyItemRangeChanged(i, oldSize - i);
                        }
                        break;
                    }
                }
            }
        }
    }
}
