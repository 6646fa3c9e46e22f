/*
 * Sits between the category screen and CategoryProductPresenter: loadProducts serves a category
 * from its cache when one exists and otherwise fetches, while fetchProducts always asks the data
 * source and is what load-more uses. Each result reaches the view callback only if getView still
 * returns a screen, so a result arriving after the screen is gone is dropped.
 */
package com.fendavik.makeover.makeuptry.tryhome.category;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.fendavik.makeover.makeupcore.bean.Product;
import com.fendavik.makeover.makeupcore.mvp.BasePresenter;
import com.fendavik.makeover.makeupcore.util.ListUtils;
import com.fendavik.makeover.makeuptry.tryhome.cache.TryHomeCategoryCache;
import com.fendavik.makeover.makeuptry.tryhome.category.presenter.CategoryProductPresenter;

import java.util.List;

public class TryMakeupCategoryPresenter extends BasePresenter<TryMakeupCategoryView.Callback> {

    private CategoryProductPresenter dataSource;

    TryMakeupCategoryPresenter(TryMakeupCategoryView.Callback callback) {
        super(callback);
        dataSource = new CategoryProductPresenter();
    }

    /**
     * Returns placeholder items, not real products; the fragment shows them before the first page.
     */
    @NonNull
    public List<Product> getProducts() {
        return dataSource.createPlaceholders();
    }


    public void loadProducts(@NonNull String categoryId) {
        // An empty id returns without calling the view, so whatever spinner is showing stays.
        if (TextUtils.isEmpty(categoryId)) {
            return;
        }
        // A cached category is shown at once with its stored next flag; an empty result falls
        // through to fetchProducts.
        List<Product> products = dataSource.getCachedProducts(categoryId);
        if (!ListUtils.isEmpty(products)) {
            boolean isNext = TryHomeCategoryCache.isNext(categoryId);
            TryMakeupCategoryView.Callback callback = getView();
            if (callback == null) {
                return;
            }
            callback.showProducts(products,isNext);

        } else {
            fetchProducts(categoryId);
        }
    }

    public void fetchProducts(@NonNull String categoryId) {
        if (TextUtils.isEmpty(categoryId)) {
            return;
        }
        dataSource.loadProducts(categoryId, new CategoryProductPresenter.Callback() {
            @Override
            public void onSuccess(@NonNull List<Product> products, boolean isNext) {
                TryMakeupCategoryView.Callback callback = getView();
                if (callback == null) {
                    return;
                }
                callback.showProducts(products,isNext);
            }

            @Override
            public void onFailure(boolean isNext,String error) {
                TryMakeupCategoryView.Callback callback = getView();
                if (callback == null) {
                    return;
                }
                callback.showError(isNext,error);
            }
        });
    }

}
