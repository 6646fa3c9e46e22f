/*
 * Pages through the trending product list for the try-on home screen. loadPage asks BrandDetailApi
 * for the current page, and the response is merged in the background callback. For the first page
 * it is also written into ProductCache under the hot-list type. dispatchResult then reports the
 * result and advances the page. resetPage starts over from the first page, and getCachedList reads
 * back what a first-page load stored.
 */
package com.fendavik.makeover.makeuptry.trylist.trend.loader;

import android.support.annotation.NonNull;
import android.support.annotation.UiThread;

import com.fendavik.makeover.makeupcore.bean.ErrorBean;
import com.fendavik.makeover.makeupcore.bean.Product;
import com.fendavik.makeover.makeupcore.net.APIException;
import com.fendavik.makeover.makeupcore.net.ApiCallback;
import com.fendavik.makeover.makeupcore.util.ListUtils;
import com.fendavik.makeover.makeuptry.api.BrandDetailApi;
import com.fendavik.makeover.makeuptry.bean.ProductTypeConstant;
import com.fendavik.makeover.makeuptry.cache.ProductCache;
import com.fendavik.makeover.makeuptry.cache.ProductMerger;
import com.fendavik.makeover.makeuptry.trylist.trend.bean.ProductData;

import java.util.List;

/**
 * 体验首页热门的商品加载类
 *
 */

public class HotProductLoader {

    /**
     * 1-based number of the next page to request; it advances only when a page actually returned
     * products.
     */
    private int page = 1;
    private BrandDetailApi api;

    public HotProductLoader() {
        api = new BrandDetailApi();
    }


    public interface LoadCallback {
        void onLoaded(@NonNull List<Product> products, boolean hasMore);

        void onEmpty();
    }

    @UiThread
    private void dispatchResult(final List<Product> products, LoadCallback callback,
                                boolean hasMore) {
        if (!ListUtils.isEmpty(products)) {
            // Incremented here rather than when the request is sent, so an empty or failed page is
            // requested again by the next loadPage.
            page++;
            if (callback != null) callback.onLoaded(products, hasMore);
        } else {
            if (callback != null) callback.onEmpty();
        }
    }

    //首页
    public void resetPage() {
        page = 1;
    }

    public void loadPage(@NonNull final LoadCallback callback) {
        api.loadHotProducts(page, new ApiCallback<ProductData>() {
            // Filled by onBackgroundSuccess and read by the foreground callbacks, which rely on it
            // having run first; on error or exception these stay null and false, so the caller
            // gets onEmpty.
            private List<Product> products;
            private boolean hasNext;

            @Override
            public void onSuccess(int statusCode, @NonNull ProductData responseBean) {
                super.onSuccess(statusCode, responseBean);
                dispatchResult(products, callback, hasNext);
            }

            @Override
            public void onError(ErrorBean errorBean) {
                super.onError(errorBean);
                dispatchResult(products, callback, hasNext);
            }

            @Override
            public void onException(APIException e) {
                super.onException(e);
                dispatchResult(products, callback, hasNext);
            }

            @Override
            public void onBackgroundSuccess(int statusCode, @NonNull ProductData responseBean) {
                super.onBackgroundSuccess(statusCode, responseBean);
                products = ProductMerger.mergeProducts(responseBean.getData().getList());
                // A next of 1 means more pages exist; any other value ends paging.
                hasNext = responseBean.getData().getNext() == 1;

                // page still holds the requested number here, because it is only incremented later
                // in dispatchResult; so only a first-page load clears and replaces the cached hot
                // list.
                if (page == 1) {
                    //首页
                    ProductCache.deleteByType(ProductTypeConstant.TRY_MAKEUP_LIST_HOT);
                    ProductCache.replaceByType(ProductTypeConstant.TRY_MAKEUP_LIST_HOT,
                            products);
                }
            }
        });
    }

    public List<Product> getCachedList() {
        return ProductCache.loadProductsByType(ProductTypeConstant.TRY_MAKEUP_LIST_HOT, -1);
    }

}
