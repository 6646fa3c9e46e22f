/*
 * Loads the brand categories for one brand id through a BrandDetailLoader and drives a BrandView.
 * It shows loading first, then hides it and either shows the categories or, on the empty case,
 * shows a network error toast. Every view access goes through getView and is skipped when no view
 * is attached.
 */
package com.fendavik.makeover.makeuptry.mirror;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.fendavik.makeover.makeupcore.mvp.BasePresenter;
import com.fendavik.makeover.makeuptry.R;
import com.fendavik.makeover.makeuptry.brand.loader.BrandDetailLoader;

public class TryMakeupBrandPresenter extends BasePresenter<BrandContract.BrandView> {

    private BrandDetailLoader brandRepository = new BrandDetailLoader();

    TryMakeupBrandPresenter(BrandContract.BrandView view) {
        super(view);
    }

    /**
     * Does nothing when getView returns null.
     */
    private void setLoading(boolean loading){
        BrandContract.BrandView view = getView();
        if(view == null){
            return;
        }
        if(loading){
            view.showLoading();
        }else{
            view.hideLoading();
        }
    }

    /**
     * A null or empty brandId returns at once, so no loading is shown and no request starts.
     */
    public void searchBrands(String brandId){
        if (TextUtils.isEmpty(brandId)){
            return;
        }
        setLoading(true);
        brandRepository.load(brandId, new BrandDetailLoader.LoadCallback() {
            @Override
            public void onLoaded(@NonNull BrandDetailLoader.BrandDetailResult result) {
                setLoading(false);
                BrandContract.BrandView view = getView();
                if(view == null){
                    return;
                }
                view.showBrands(result.getCategories());
            }

            @Override
            public void onEmpty() {
                // Loading is hidden first on this path too. The empty result reaches the user as a
                // network error message, not as an empty list.
                setLoading(false);
                BrandContract.BrandView view = getView();
                if(view == null){
                    return;
                }
                view.showToast(com.renvozo.library.util.a.ResourceHelper.getString(R.string.error_network));
            }
        });
    }
}
