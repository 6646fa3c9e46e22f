/*
 * Loads a category's products page by page and reports each result to a Callback. The page field
 * is shared state: getCachedProducts sets it to 2 when cached products exist, each non-empty
 * result advances it, and loadProducts sends its current value as the requested page. The
 * background callback parses and merges the products and, on page 1, also rewrites the product
 * cache and stores the category's next value; the later callbacks then report success or failure
 * through notifyResult. createPlaceholders supplies a fixed list of the shared placeholder for
 * display before data arrives.
 */
package com.fendavik.makeover.makeuptry.tryhome.category.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;

import com.fendavik.makeover.makeupcore.bean.ErrorBean;
import com.fendavik.makeover.makeupcore.bean.Product;
import com.fendavik.makeover.makeupcore.net.APIException;
import com.fendavik.makeover.makeupcore.net.ApiCallback;
import com.fendavik.makeover.makeupcore.util.ListUtils;
import com.fendavik.makeover.makeupcore.util.ParseUtils;
import com.fendavik.makeover.makeuptry.R;
import com.fendavik.makeover.makeuptry.bean.ProductTypeConstant;
import com.fendavik.makeover.makeuptry.cache.ProductCache;
import com.fendavik.makeover.makeuptry.cache.ProductMerger;
import com.fendavik.makeover.makeuptry.tryhome.category.api.CategoryProductRequest;
import com.fendavik.makeover.makeuptry.tryhome.category.data.ProductHolder;
import com.fendavik.makeover.makeuptry.tryhome.category.bean.CategoryProductBean;
import com.fendavik.makeover.makeuptry.tryhome.category.bean.CategoryProductResponseBean;
import com.fendavik.makeover.makeuptry.tryhome.cache.TryHomeCategoryCache;
import com.renvozo.library.util.a.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

public class CategoryProductPresenter {
    /**
     * Next page to request, starting at 1; only getCachedProducts and notifyResult change it.
     */
    private int page = 1;

    @NonNull
    private List<Product> convertProducts(List<Product> products) {
        // Null or empty input gives a new empty list, so callers always get a non-null list;
        // otherwise the products go through ProductMerger.
        if(!ListUtils.isEmpty(products)) {
            return ProductMerger.mergeProducts(products);
        } else {
            return new ArrayList<>();
        }
    }

    @NonNull
    public List<Product> createPlaceholders() {
        List<Product> products = new ArrayList<>();
        int placeholderCount = 6;
        // All six entries are the same object, so ProductHolder.isCurrentProduct recognises any of
        // them.
        for (int i = 0; i < placeholderCount; i++) {
            products.add(ProductHolder.getInstance().getProduct());
        }
        return products;
    }

    @UiThread
    private void notifyResult(List<Product> products, Callback callback, boolean haveNextPage, String msg) {
        // A null or empty list counts as failure even when the response succeeded, and page
        // advances only when products arrived, so a failed page is asked for again next time.
        // Example: page 1 returns 10 products, then page becomes 2.
        if(!ListUtils.isEmpty(products)) {
            page++;
            if(callback != null) {
                callback.onSuccess(products, haveNextPage);
            }
        } else {
            if(callback != null) {
                callback.onFailure(haveNextPage, msg);
            }
        }
    }

    public List<Product> getCachedProducts(@NonNull String categoryId) {
        List<Product> products = ProductCache.loadProductsByTypeAndCategory(ProductTypeConstant.TRY_MAKEUP_HOME_CATEGORY_PRODUCT, categoryId);
        if(!ListUtils.isEmpty(products)) {
            // The cache holds the first page: the next request is for the second.
            page = 2;
        }
        return products;
    }

    public void loadProducts(@NonNull final String categoryId, @Nullable final Callback callback) {
        CategoryProductRequest request = new CategoryProductRequest();
        // The page value is read here, when the request is built; it moves forward only later, in
        // notifyResult.
        request.requestProductList(categoryId, page, new ApiCallback<CategoryProductResponseBean>() {
            // These fields carry results from onBackgroundSuccess to the later callbacks; if
            // onBackgroundSuccess never ran, products stays null and the caller gets onFailure.
            private List<Product> products;
            private boolean haveNextPage;
            private String errorMsg;

            @Override
            public void onBackgroundSuccess(int responseCode, @NonNull CategoryProductResponseBean bean) {
                super.onBackgroundSuccess(responseCode, bean);
                CategoryProductBean categoryProductBean = bean.getData();
                products = convertProducts(categoryProductBean.getProducts());
                haveNextPage = categoryProductBean.getHaveNextPage();
                // This reads the outer page field, which is still the page just requested because
                // notifyResult has not run yet. The delete clears the whole category-product type,
                // so cached products of other categories are dropped as well.
                if(page == 1) {
                    ProductCache.deleteByType(ProductTypeConstant.TRY_MAKEUP_HOME_CATEGORY_PRODUCT);
                    ProductCache.replaceByType(ProductTypeConstant.TRY_MAKEUP_HOME_CATEGORY_PRODUCT, products);
                    // This local page hides the field and holds the parsed next value, which is
                    // stored for this category id.
                    int page = ParseUtils.parseInt(categoryProductBean.getNext(), 0);
                    TryHomeCategoryCache.updateNext(categoryId, page);
                }
            }

            @Override
            public void onError(ErrorBean errorBean) {
                super.onError(errorBean);
                // Error and exception paths both use the network error string and still go through
                // notifyResult, so they share the success and failure rules there.
                errorMsg = ResourceHelper.getString(R.string.error_network);
                notifyResult(products, callback, haveNextPage, errorMsg);
            }

            @Override
            public void onException(APIException apiException) {
                super.onException(apiException);
                errorMsg = ResourceHelper.getString(R.string.error_network);
                notifyResult(products, callback, haveNextPage, errorMsg);
            }

            @Override
            public void onSuccess(int responseCode, @NonNull CategoryProductResponseBean bean) {
                super.onSuccess(responseCode, bean);
                // errorMsg is still null on this path, so a successful response with no products
                // calls onFailure with a null message.
                notifyResult(products, callback, haveNextPage, errorMsg);
            }
        });
    }

    /**
     * Called from notifyResult; onFailure also carries haveNextPage, so the caller can tell
     * whether further pages were reported.
     */
    public interface Callback {
        void onSuccess(@NonNull List<Product> products, boolean haveNextPage);

        void onFailure(boolean haveNextPage, @Nullable String msg);
    }
}
