/*
 * Passes a brand id to BrandDetailLoader and relays the loader's outcome to the attached view,
 * dropping it when getView returns null.
 */
package com.fendavik.makeover.makeuptry.brand.detail;

import android.support.annotation.NonNull;

import com.fendavik.makeover.makeupcore.mvp.BasePresenter;
import com.fendavik.makeover.makeuptry.brand.loader.BrandDetailLoader;

public class BrandDetailPresenter extends BasePresenter<BrandDetailContract.BrandDetailView> {
	private BrandDetailLoader loader = new BrandDetailLoader();

	public BrandDetailPresenter(BrandDetailContract.BrandDetailView view) {
		super(view);
	}

	public void loadBrand(String brandId) {
		loader.load(brandId, new BrandDetailLoader.LoadCallback() {
			@Override
			public void onEmpty() {
				BrandDetailContract.BrandDetailView view = getView();
				if (view == null) {
					return;
				}
				// An empty loader result, whether it came from the server or from the cache
				// fallback, reaches the view as onError, so the view shows its retry view.
				view.onError();
			}

			@Override
			public void onLoaded(@NonNull BrandDetailLoader.BrandDetailResult result) {
				BrandDetailContract.BrandDetailView view = getView();
				if (view == null) {
					return;
				}
				view.onLoaded(result.getBrand(), result.getProducts());
			}
		});
	}
}
