/*
 * Loads trend product pages for the view through one HotProductLoader, whose page position both
 * loads share. refresh resets that position and sends the result to showRefreshedProducts, while
 * loadMore continues from it and appends through showMoreProducts. An empty result becomes
 * showError in both cases. Every callback first checks getView() and drops the result when it is
 * null. getCachedProducts lets the view fill the list while offline.
 */
package com.fendavik.makeover.makeuptry.trylist.trend;

import android.support.annotation.NonNull;

import com.fendavik.makeover.makeupcore.bean.Product;
import com.fendavik.makeover.makeupcore.mvp.BasePresenter;
import com.fendavik.makeover.makeuptry.trylist.trend.loader.HotProductLoader;

import java.util.List;

public class TrendPresenter extends BasePresenter<TrendContract.TrendView> {
    private HotProductLoader dataModel = new HotProductLoader();

    TrendPresenter(TrendContract.TrendView view) {
        super(view);
    }

    public void refresh() {
        // Resetting first makes the refresh fetch the first page again, which is why its result
        // can replace the whole list.
        dataModel.resetPage();

        dataModel.loadPage(new HotProductLoader.LoadCallback() {
            @Override
            public void onEmpty() {
                TrendContract.TrendView view = getView();
                if (view == null) {
                    return;
                }
                view.showError();
            }

            @Override
            public void onLoaded(@NonNull List<Product> products, boolean hasMore) {
                TrendContract.TrendView view = getView();
                if (view == null) {
                    return;
                }
                view.showRefreshedProducts(products, hasMore);
            }
        });
    }

    public void loadMore() {
        dataModel.loadPage(new HotProductLoader.LoadCallback() {
            @Override
            public void onEmpty() {
                TrendContract.TrendView view = getView();
                if (view == null) {
                    return;
                }
                view.showError();
            }

            @Override
            public void onLoaded(@NonNull List<Product> products, boolean hasMore) {
                TrendContract.TrendView view = getView();
                if (view == null) {
                    return;
                }
                view.showMoreProducts(products, hasMore);
            }
        });


    }


    //获取缓存的list数据
    public List<Product> getCachedProducts() {
        return dataModel.getCachedList();
    }
}
