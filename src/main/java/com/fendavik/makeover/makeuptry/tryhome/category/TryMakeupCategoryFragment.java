/*
 * Shows one category's try-on products in a two-column list inside a pager, loading a page the
 * first time it is shown and more as the user reaches the end. The presenter answers through
 * showProducts and showError, which change the products list that the adapter also reads, so each
 * change is followed by an adapter notification. Placeholder items fill the list until the first
 * real page replaces them. A bus subscriber removes deleted products, and fully visible items are
 * reported whenever scrolling stops.
 */
package com.fendavik.makeover.makeuptry.tryhome.category;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.fendavik.makeover.makeupcore.adapter.BaseRecyclerAdapter;
import com.fendavik.makeover.makeupcore.adapter.RecyclerViewHolder;
import com.fendavik.makeover.makeupcore.bean.Product;
import com.fendavik.makeover.makeupcore.fragment.BaseFragment;
import com.fendavik.makeover.makeupcore.glide.GlideImageLoader;
import com.fendavik.makeover.makeupcore.glide.GlideOptions;
import com.fendavik.makeover.makeupcore.util.ListUtils;
import com.fendavik.makeover.makeupcore.widget.loadmore.LoadMoreRecyclerView;
import com.fendavik.makeover.makeupcore.widget.loadmore.OnLoadMoreListener;
import com.fendavik.makeover.makeupcore.widget.recyclerview.layoutmanager.MakeupMainGridLayoutManager;
import com.fendavik.makeover.makeupcore.widget.toast.ToastUtils;
import com.fendavik.makeover.makeuptry.R;
import com.fendavik.makeover.makeuptry.cache.ProductTracker;
import com.fendavik.makeover.makeuptry.event.ProductDeleteEvent;
import com.fendavik.makeover.makeuptry.mirror.util.TryMakeupLauncher;
import com.fendavik.makeover.makeuptry.statistics.EventStatistics;
import com.fendavik.makeover.makeuptry.tryhome.category.widget.DividerDecoration;
import com.fendavik.makeover.makeuptry.tryhome.category.data.ProductHolder;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.net.NetworkUtils;
import com.renvozo.library.util.res.DimensionUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TryMakeupCategoryFragment extends BaseFragment implements TryMakeupCategoryView.Callback {

    private LoadMoreRecyclerView recyclerView;
    /**
     * Shared with the adapter by reference: the adapter renders exactly this list, so items are
     * added or removed here and then announced with a notify call.
     */
    private List<Product> products = new ArrayList<>();
    private ProductAdapter adapter;
    private RequestOptions imageOptions = GlideOptions.defaultOptions();
    private TryMakeupCategoryPresenter presenter = new TryMakeupCategoryPresenter(this);
    private ProductRemovedSubscriber eventSubscriber = new ProductRemovedSubscriber();
    /**
     * Stays true until the first page arrives; while true the list holds placeholders, load-more
     * is off and each showing of the page retries the load.
     */
    private boolean firstLoad = true;
    private MakeupMainGridLayoutManager layoutManager;
    private ProductTracker exposureReporter = new ProductTracker();
    public String categoryId;

    /**
     * Sets the field for immediate use and also stores the id in the arguments, which onCreateView
     * reads back.
     */
    public static TryMakeupCategoryFragment newInstance(String id) {
        TryMakeupCategoryFragment fragment = new TryMakeupCategoryFragment();
        fragment.setCategoryId(id);
        Bundle args = new Bundle();
        args.putString("categoryId", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(getLayoutId(), container, false);
        // A page that the system made again after a restart keeps its category in its arguments.
        if (getArguments() != null) {
            categoryId = getArguments().getString("categoryId");
        }
        initViews(contentView);
        return contentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager keeps every category alive: a page loads when it is first shown.
        if (isVisibleToUser && recyclerView != null) {
            refreshData(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated, so removals stop reaching a list whose
        // views are gone.
        EventBus.getDefault().unregister(eventSubscriber);
    }

    protected int getLayoutId() {
        return R.layout.try_makeup_home_vp_layout;
    }

    /**
     * Loads only when forced or when no page has arrived yet. For example, showing the page a
     * second time after a successful load does nothing, while a failed first load leaves firstLoad
     * true, so the next showing tries again. Only the first load shows the spinner.
     */
    protected void refreshData(boolean force) {
        if (force || firstLoad) {
            if (firstLoad) {
                recyclerView.showLoading();
            }
            presenter.loadProducts(categoryId);
        }
    }

    protected void initViews(View contentView) {
        recyclerView = (LoadMoreRecyclerView) contentView.findViewById(R.id.try_makeup_home_category_rv);
        layoutManager = new MakeupMainGridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        DividerDecoration divider = new DividerDecoration(BaseApplication.getApplication());
        divider.setDivider(getResources().getDrawable(R.drawable.try_makeup_product_item_divider));
        divider.setSkipCount(2);
        recyclerView.addItemDecoration(divider);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setLoadMoreListener(loadMoreListener);
        recyclerView.addOnScrollListener(scrollListener);
        adapter = new ProductAdapter(products);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(itemClickListener);
        // Placeholders from the presenter are shown until showProducts clears them on the first
        // page.
        products.addAll(presenter.getProducts());
        // Load-more stays off during the first load; showProducts turns it on when the first page
        // lands.
        recyclerView.setCanLoadMore(false);
    }

    @Override
    public void showProducts(@NonNull List<Product> products, boolean isNext) {
        // The first page clears the placeholders before appending, so they are never mixed with
        // real products.
        if (firstLoad) {
            firstLoad = false;
            recyclerView.setCanLoadMore(true);
            this.products.clear();
            adapter.notifyDataSetChanged();
        }
        // Appends after the current end: with 20 products shown and 10 new ones, pos is 20 and
        // items 20 to 29 are announced.
        int pos = this.products.size();
        this.products.addAll(products);
        adapter.notifyItemRangeInserted(pos, products.size());
        recyclerView.loadMoreComplete();
        // isNext false means the category has nothing further, so the list stops asking for more
        // and shows its end marker.
        if (!isNext) {
            adapter.notifyDataSetChanged();
            recyclerView.showNoMoreData();
        }
    }

    @Override
    public void showError(boolean isNext,@Nullable String error) {
        if (!TextUtils.isEmpty(error)) {
            ToastUtils.show(error);
        }
        recyclerView.loadMoreComplete();
        if (!isNext) {
            adapter.notifyDataSetChanged();
            recyclerView.showNoMoreData();
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(eventSubscriber);
        if (getUserVisibleHint()) {
            refreshData(false);
        }
    }

    public void setCategoryId(String id) {
        this.categoryId = id;
    }

    /**
     * Runs on the main thread, so it can change the list and adapter directly. A negative id or an
     * empty list is ignored, and only the first product with the matching id is removed.
     */
    public class ProductRemovedSubscriber {

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(ProductDeleteEvent event) {
            long productId = event.getProductId();
            if (productId < 0) {
                return;
            }

            if (ListUtils.isEmpty(products)) {
                return;
            }

            for (int index = 0; index < products.size(); ++index) {
                Product product = products.get(index);
                if (product.getId() == productId) {
                    products.remove(product);
                    adapter.notifyItemRemoved(index);
                    break;
                }
            }
        }
    }

    /**
     * Binds each product to a grid cell. The product that ProductHolder marks as current is drawn
     * as grey blocks with blank text and no hot badge, and clicks on it are ignored.
     */
    private class ProductAdapter extends BaseRecyclerAdapter<Product> {

        ProductAdapter(List<Product> products) {
            super(products);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.try_makeup_all_item;
        }

        @Override
        public void convert(RecyclerViewHolder holder, int position, Product product) {
            if (product == null) {
                return;
            }
            ImageView ivIcon = (ImageView) holder.getView(R.id.iv_item_try_makeup_all_icon);
            TextView tvHotView = holder.getTextView(R.id.tv_item_try_makeup_all_hot);
            TextView tvProductName = holder.getTextView(R.id.tv_item_try_makeup_all_product_name);
            TextView tvBrandName = holder.getTextView(R.id.tv_item_try_makeup_all_brand_name);
            TextView tvTry = holder.getTextView(R.id.tv_item_try_makeup_all_try);

            boolean isCurrentProduct = ProductHolder.getInstance().isCurrentProduct(product);
            if (isCurrentProduct) {
                GlideImageLoader.with(ivIcon).load(DimensionUtils.getColor(R.color.colorf5f5f5), imageOptions);

                tvProductName.setText("         ");
                tvProductName.setBackgroundColor(DimensionUtils.getColor(R.color.colorf5f5f5));
                tvBrandName.setText("       ");
                tvBrandName.setBackgroundColor(DimensionUtils.getColor(R.color.colorf5f5f5));
                tvHotView.setVisibility(View.GONE);

            } else {
                GlideImageLoader.with(ivIcon).load((Object) product.getDefault_pic(), imageOptions);

                // A null or empty is_hot counts as 0; only the parsed value 1 shows the hot badge.
                int isHot = 0;
                if(!TextUtils.isEmpty(product.getIs_hot())){
                    isHot =Integer.parseInt(product.getIs_hot());
                }
                tvHotView.setVisibility((isHot == 1) ? View.VISIBLE : View.GONE);

                tvProductName.setText(product.getName());
                // Color 0 is transparent, clearing the grey a recycled cell may keep from the
                // current-product branch.
                tvProductName.setBackgroundColor(0);
                tvBrandName.setText(product.getBrand_name());
                tvBrandName.setBackgroundColor(0);
                tvTry.setVisibility(View.VISIBLE);
            }
        }
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    reportVisibleProducts();
                    break;

            }
        }
    };

    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    private OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {

        @Override
        public void onLoadMore() {
            if (!NetworkUtils.isNetworkAvailable(BaseApplication.getApplication())) {
                ToastUtils.show(R.string.error_network);
                recyclerView.loadMoreComplete();
                recyclerView.showLoadMoreError();
                return;
            }
            presenter.fetchProducts(categoryId);
        }
    };

    private BaseRecyclerAdapter.OnItemClickListener itemClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // A click after the fragment has left its activity is dropped, since the launcher
            // needs an activity.
            if (getActivity() == null) {
                return;
            }
            Product product = products.get(position);
            if (product == null) {
                return;
            }

            if (ProductHolder.getInstance().isCurrentProduct(product)) {
                return;
            }

            TryMakeupLauncher.start(getActivity(), product.getBrand_id(), product.getId(),product.getCategory_id(), -1L);
            EventStatistics.ProductClick.log(product.getCategory_id(), "", product.getProduct_id());

        }
    };

    /**
     * Collects the products whose cells are fully on screen and hands them to the exposure
     * tracker. Nothing is reported when the view is missing, the list is empty or no cell is fully
     * visible.
     */
    public void reportVisibleProducts() {
        if (recyclerView == null) {
            return;
        }
        if (ListUtils.isEmpty(products)) {
            return;
        }
        int firstPos = layoutManager.findFirstCompletelyVisibleItemPosition();
        int lastPos = layoutManager.findLastCompletelyVisibleItemPosition();
        if (lastPos == RecyclerView.NO_POSITION || firstPos == RecyclerView.NO_POSITION) {
            return;
        }
        List<Product> list = new ArrayList<>();
        // Clamps to the last product so no index past the list is read: positions 4 to 11 with 10
        // products read 4 to 9.
        lastPos = Math.min(lastPos, products.size() - 1);
        for (int pos = firstPos; pos <= lastPos; ++pos) {
            list.add(products.get(pos));
        }
        exposureReporter.update(list, "");
    }


}
