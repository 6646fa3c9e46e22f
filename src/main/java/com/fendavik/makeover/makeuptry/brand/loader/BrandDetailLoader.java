/*
 * Loads a brand's detail, categories and products from BrandDetailApi, writes them to the local
 * caches, and falls back to those caches when the request fails. Each request gets a callback
 * whose background handlers build a result. They parse the response on success, or read the caches
 * on an exception or error response. The foreground handlers pass that result to deliver, which
 * reports null as onEmpty and anything else as onLoaded. The callback's result field is the only
 * state the two halves share.
 */
package com.fendavik.makeover.makeuptry.brand.loader;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.annotation.WorkerThread;

import com.fendavik.makeover.makeupcore.bean.Brand;
import com.fendavik.makeover.makeupcore.bean.BrandCategory;
import com.fendavik.makeover.makeupcore.bean.ErrorBean;
import com.fendavik.makeover.makeupcore.bean.Product;
import com.fendavik.makeover.makeupcore.net.APIException;
import com.fendavik.makeover.makeupcore.net.ApiCallback;
import com.fendavik.makeover.makeupcore.util.ListUtils;
import com.fendavik.makeover.makeupcore.util.ParseUtils;
import com.fendavik.makeover.makeuptry.api.BrandDetailApi;
import com.fendavik.makeover.makeuptry.bean.BrandDetail;
import com.fendavik.makeover.makeuptry.bean.BrandDetailData;
import com.fendavik.makeover.makeuptry.cache.BrandCache;
import com.fendavik.makeover.makeuptry.cache.BrandCategoryCache;
import com.fendavik.makeover.makeuptry.cache.ProductCache;
import com.fendavik.makeover.makeuptry.cache.ProductMerger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BrandDetailLoader {
    public interface LoadCallback {
        void onEmpty();

        void onLoaded(@NonNull BrandDetailResult result);
    }

    /**
     * Called from onBackgroundSuccess. Returns null when the server lists no categories, after
     * deleting that brand's cached categories and products so the cache fallback then finds no
     * categories either.
     */
    private BrandDetailResult parseDetail(@NonNull BrandDetail brandDetail) {
		BrandDetailData data = brandDetail.getData();
		List<BrandCategory> ca = data.getList();
		Brand br = data.getBrand();
		long parentId = br.getBrand_id();
		if (ListUtils.isEmpty(ca)) {
			BrandCategoryCache.deleteByCategory(parentId);
			ProductCache.deleteByCategoryId("" + parentId);
			return null;
		}
		List<Product> prs = new ArrayList<>();
		List<BrandCategory> cas = new ArrayList<>();
		int index = 0;
		// Categories without products are dropped, and each kept category gets its merged product
		// list.
		for (BrandCategory c : ca) {
			List<Product> sp = c.getPro_list();
			if (!ListUtils.isEmpty(sp)) {
				// index is the running count of merged products, so if the first kept category has
				// 3, the second starts at 3.
				List<Product> mp = ProductMerger.mergeWithOrder(sp, index);
				prs.addAll(mp);
				index += mp.size();
				c.setPro_list(mp);
				cas.add(c);
			}
		}
		// The cache lookup takes the brand id as a string; a cached brand is updated from the
		// server copy and saved in its place.
		Brand dbBrand = BrandCache.findByName("" + parentId);
		if (dbBrand != null) {
			dbBrand.syncFromServer(br);
			br = dbBrand;
		}
		BrandCache.save(br);
		// The brand's categories and products are replaced, not merged, so afterwards the cache
		// holds just this response.
		BrandCategoryCache.deleteByCategory(parentId);
		BrandCategoryCache.saveAll(cas);
		ProductCache.deleteByCategoryId("" + parentId);
		ProductCache.saveAll(prs);
		// When every category had an empty product list, this still returns a non-null result with
		// empty lists.
		return new BrandDetailResult(br, prs, cas);
    }

    @Nullable
    @WorkerThread
    private BrandDetailResult loadFromCache(String brandId) {
        // Returns null when the brand itself was never cached.
        Brand brand = BrandCache.findByName(brandId);
        if (brand == null) {
            return null;
        }
        // All cached products of the brand; each category below gets its own list, looked up by
        // brand id and category id.
        List<Product> products = ProductCache.loadByCategoryId(brandId);
        List<BrandCategory> categories = BrandCategoryCache.loadByCategory(ParseUtils.parseLong(brandId));
        for (Iterator<BrandCategory> iterator = categories.iterator(); iterator.hasNext(); ) {
            BrandCategory category = iterator.next();
            List<Product> list = ProductCache.loadByIdAndCategory(brandId, String.valueOf(category.getCategory_id()));
            if (ListUtils.isEmpty(list)) {
                // A category without cached products is removed so it is not returned.
                iterator.remove();
            } else {
                category.setPro_list(list);
            }
        }
        // No remaining category means no usable cache, which deliver turns into onEmpty.
        if (ListUtils.isEmpty(categories)) {
            return null;
        }
        return new BrandDetailResult(brand, products, categories);
    }

    @UiThread
    private void deliver(BrandDetailResult result, @NonNull LoadCallback callback) {
        if (result == null) {
            callback.onEmpty();
        } else {
            callback.onLoaded(result);
        }
    }

    private void requestDetail(final String brandId, final LoadCallback callback) {
        new BrandDetailApi().fetch(brandId, new ApiCallback<BrandDetail>() {
            // Set by the background handlers and read by the foreground ones; a foreground handler
            // that runs while it is still null reports onEmpty.
            private BrandDetailResult result;

            @Override
			public void onSuccess(int from, @NonNull BrandDetail response) {
                super.onSuccess(from, response);
                deliver(result, callback);
            }

            @Override
			public void onBackgroundSuccess(int from, @NonNull BrandDetail response) {
				super.onBackgroundSuccess(from, response);
				result = parseDetail(response);
            }

            @Override
            public void onException(APIException e) {
                super.onException(e);
                deliver(result, callback);
            }

            @Override
            public void onExceptionInBackground(APIException e) {
                super.onExceptionInBackground(e);
                // After an exception, and after an error response below, the cache fallback
                // supplies the result.
                result = loadFromCache(brandId);
            }

            @Override
            public void onError(ErrorBean error) {
                super.onError(error);
                deliver(result, callback);
            }

            @Override
            public void onErrorInBackground(ErrorBean error) {
                super.onErrorInBackground(error);
                result = loadFromCache(brandId);
            }
        });
    }

    /**
     * Each call starts a new request with its own callback and result state.
     */
    public void load(String brandId, @NonNull LoadCallback callback) {
        requestDetail(brandId, callback);
    }

    /**
     * Holds the brand, the flat product list across all kept categories, and the categories
     * themselves; the presenter passes only the brand and the products to the view.
     */
    public static class BrandDetailResult {
        Brand brand;
        List<Product> products;
        List<BrandCategory> categories;

        BrandDetailResult(Brand brand, List<Product> products, List<BrandCategory> categories) {
            this.brand = brand;
            this.products = products;
            this.categories = categories;
        }

        public Brand getBrand() {
            return brand;
        }

        public List<Product> getProducts() {
            return products;
        }

        public List<BrandCategory> getCategories() {
            return categories;
        }
    }
}
