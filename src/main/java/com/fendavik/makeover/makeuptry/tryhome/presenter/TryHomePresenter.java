/*
 * Fetches the try-on home data, writes it into local caches and reports it to an optional
 * Callback; buildMainBeanFromCache rebuilds the same kind of bean from those caches. In
 * loadHomeWithCallback, onBackgroundSuccess merges hot products, stamps types and sort orders,
 * replaces the brand, subject, banner, hot-product and category caches and records the update
 * time, then the later callbacks deliver the bean or onEmpty. refreshTryOnSwitch stores the server
 * switch, reloads the home only when try-on is on and a refresh is forced or due, and posts
 * TryOnSwitchChangedEvent. invalidateCache zeroes the update time and clears the product cache on
 * another thread.
 */
package com.fendavik.makeover.makeuptry.tryhome.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;

import com.fendavik.makeover.makeupcore.bean.Brand;
import com.fendavik.makeover.makeupcore.bean.ErrorBean;
import com.fendavik.makeover.makeupcore.bean.MakeupDatabase;
import com.fendavik.makeover.makeupcore.bean.Product;
import com.fendavik.makeover.makeupcore.bean.Subject;
import com.fendavik.makeover.makeupcore.bean.TryHomeCategoryBean;
import com.fendavik.makeover.makeupcore.bean.TryMakeupBanner;
import com.fendavik.makeover.makeupcore.modular.data.TryOnSwitchChangedEvent;
import com.fendavik.makeover.makeupcore.net.APIException;
import com.fendavik.makeover.makeupcore.net.ApiCallback;
import com.fendavik.makeover.makeupcore.util.ListUtils;
import com.fendavik.makeover.makeupcore.util.ParseUtils;
import com.fendavik.makeover.makeupcore.util.ThreadUtils;
import com.fendavik.makeover.makeuptry.bean.ProductTypeConstant;
import com.fendavik.makeover.makeuptry.cache.BrandCache;
import com.fendavik.makeover.makeuptry.cache.ProductCache;
import com.fendavik.makeover.makeuptry.cache.ProductMerger;
import com.fendavik.makeover.makeuptry.tryhome.api.TryHomeRequest;
import com.fendavik.makeover.makeuptry.tryhome.bean.TryHomeResponseBean;
import com.fendavik.makeover.makeuptry.tryhome.bean.TryHomeSwitchBean;
import com.fendavik.makeover.makeuptry.tryhome.bean.TryHomeSwitchReSponseBean;
import com.fendavik.makeover.makeuptry.tryhome.bean.TryMakeupMainBean;
import com.fendavik.makeover.makeuptry.tryhome.cache.TryHomeCategoryCache;
import com.fendavik.makeover.makeuptry.tryhome.prefs.TryHomePrefs;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class TryHomePresenter {

    /**
     * Runs the hot products through ProductMerger and returns the same bean, so the merged list is
     * what gets cached and delivered.
     */
    private TryMakeupMainBean fillHotProducts(TryMakeupMainBean bean) {
        bean.setHot(ProductMerger.mergeProducts(bean.getHot()));
        return bean;
    }

    @UiThread
    private void notifyResult(TryMakeupMainBean mainBean, @Nullable Callback callback) {
        // mainBean is set only in onBackgroundSuccess, so error and exception paths without parsed
        // data end in onEmpty.
        if(mainBean != null) {
            if(callback != null) {
                callback.onLoaded(mainBean);
            }
        } else {
            if(callback != null) {
                callback.onEmpty();
            }
        }
    }

    private void processMainBean(TryMakeupMainBean mainBean) {
        List<Brand> brands = mainBean.getBrand();
        if(brands != null) {
            for(Brand brand : brands) {
                // Brands from this response are tagged type 1, the same type used to store them in
                // BrandCache and load them in buildMainBeanFromCache.
                brand.setType(1);
            }
        }
        List<Subject> subjects = mainBean.getSubject();
        if(!ListUtils.isEmpty(subjects)) {
            // Each item's sort is its index in the response, e.g. the third subject gets 2, which
            // keeps the server's order in the stored rows.
            for (int i = 0, count = subjects.size(); i < count; i++) {
                Subject subject = subjects.get(i);
                subject.setSort(i);
            }
        }
        List<TryMakeupBanner> banners = mainBean.getBanner();
        if(!ListUtils.isEmpty(banners)) {
            for (int i = 0, count = banners.size(); i < count; i++) {
                TryMakeupBanner banner = banners.get(i);
                banner.setSort(i);
            }
        }
        List<TryHomeCategoryBean> categories = mainBean.getCategories();
        if(!ListUtils.isEmpty(categories)) {
            for (int i = 0, count = categories.size(); i < count; i++) {
                TryHomeCategoryBean category = categories.get(i);
                category.setSort(i);
            }
        }

        BrandCache.replaceByType(1, brands);
        MakeupDatabase.replaceSubjects(subjects);
        MakeupDatabase.replaceTryMakeupBanners(banners);

        // Hot products are deleted by type before the replace, so none from an earlier load
        // remain.
        ProductCache.deleteByType(ProductTypeConstant.TRY_MAKEUP_HOME_HOT);
        ProductCache.replaceByType(ProductTypeConstant.TRY_MAKEUP_HOME_HOT, mainBean.getHot());

        // Category rows are cleared and saved again with next reset to 0, and all cached category
        // products are deleted, so every category starts paging from the server again after a home
        // reload.
        TryHomeCategoryCache.clearAll();
        if(categories != null) {
            for(TryHomeCategoryBean category : categories) {
                category.setNext(0);
            }
        }
        TryHomeCategoryCache.saveAll(categories);
        ProductCache.deleteByType(ProductTypeConstant.TRY_MAKEUP_HOME_CATEGORY_PRODUCT);
    }

    public void loadHome() {
        loadHomeWithCallback(null);
    }

    public void loadHomeWithCallback(@Nullable final Callback callback) {
        TryHomeRequest request = new TryHomeRequest();
        request.fetchIndex(new ApiCallback<TryHomeResponseBean>() {
            private TryMakeupMainBean mainBean;

            @Override
            public void onBackgroundSuccess(int responseCode, @NonNull TryHomeResponseBean bean) {
                super.onBackgroundSuccess(responseCode, bean);
                // The processed bean is kept in the field that the later callbacks pass to
                // notifyResult.
                mainBean = fillHotProducts(bean.getData());
                processMainBean(mainBean);
                // The update time is written only after all cache writes succeed;
                // TryHomePrefs.shouldRefresh is checked in refreshTryOnSwitch.
                TryHomePrefs.setLastUpdateTime(System.currentTimeMillis());
            }

            @Override
            public void onError(ErrorBean errorBean) {
                super.onError(errorBean);
                notifyResult(mainBean, callback);
            }

            @Override
            public void onException(APIException apiException) {
                super.onException(apiException);
                notifyResult(mainBean, callback);
            }

            @Override
            public void onSuccess(int responseCode, @NonNull TryHomeResponseBean bean) {
                super.onSuccess(responseCode, bean);
                notifyResult(mainBean, callback);
            }
        });
    }

    public void refreshTryOnSwitch(final boolean forceRefresh) {
        TryHomeRequest request = new TryHomeRequest();
        request.fetchSwitches(new ApiCallback<TryHomeSwitchReSponseBean>() {
            @Override
            public void onBackgroundSuccess(int responseCode, @NonNull TryHomeSwitchReSponseBean bean) {
                super.onBackgroundSuccess(responseCode, bean);
                TryHomeSwitchBean switchBean = bean.getData();
                if(switchBean != null) {
                    // Only a value that parses to 1 enables try-on; the fallback 2, or any other
                    // number, stores it as disabled.
                    int tryOn = ParseUtils.parseInt(switchBean.getTryOn(), 2);
                    TryHomePrefs.setTryOnEnabled(tryOn == 1);
                    if(tryOn == 1) {
                        // loadHome passes no callback, so this reload only refreshes the caches.
                        if(forceRefresh || TryHomePrefs.shouldRefresh()) {
                            loadHome();
                        }
                    }
                    // The event is posted whenever switch data arrives, enabled or not, after any
                    // reload has been started.
                    EventBus.getDefault().post(new TryOnSwitchChangedEvent());
                }
            }
        });
    }

    public TryMakeupMainBean buildMainBeanFromCache() {
        List<TryMakeupBanner> banners = MakeupDatabase.getTryMakeupBanners();
        // Hot products and subjects are capped at 8 each; brands are read with type 1, as
        // processMainBean writes them.
        List<Product> products = ProductCache.loadProductsByType(ProductTypeConstant.TRY_MAKEUP_HOME_HOT, 8);
        List<Brand> brands = BrandCache.loadByType(1);
        List<Subject> subjects = MakeupDatabase.getSubjects(8);
        List<TryHomeCategoryBean> categories = TryHomeCategoryCache.getAll();
        TryMakeupMainBean cacheBean = new TryMakeupMainBean();
        cacheBean.setBrand(brands);
        cacheBean.setHot(products);
        cacheBean.setBanner(banners);
        cacheBean.setSubject(subjects);
        cacheBean.setCategories(categories);
        return cacheBean;
    }

    public void invalidateCache() {
        TryHomePrefs.setLastUpdateTime(0L);
        // Only the product cache is cleared, on the ThreadUtils executor; brands, subjects,
        // banners and categories stay stored.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                ProductCache.clearAll();
            }
        });
    }

    /**
     * onEmpty means that no bean was parsed, which includes network errors and exceptions.
     */
    public interface Callback {
        void onLoaded(@NonNull TryMakeupMainBean bean);

        void onEmpty();
    }
}
