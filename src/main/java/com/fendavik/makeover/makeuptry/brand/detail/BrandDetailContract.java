/*
 * Callbacks through which the brand detail presenter hands the view an empty result, the loaded
 * data or a failure.
 */
package com.fendavik.makeover.makeuptry.brand.detail;

import com.fendavik.makeover.makeupcore.bean.Brand;
import com.fendavik.makeover.makeupcore.bean.Product;

import java.util.List;

public interface BrandDetailContract {
	interface BrandDetailView {
		void onEmpty();

		void onLoaded(Brand brand, List<Product> products);

		void onError();
	}
}
