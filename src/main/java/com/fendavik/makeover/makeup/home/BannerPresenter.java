/*
 * Loads the home banner list for a BannerCallback view, either from the banner API or from
 * BannerManager's cache, and passes it to the view. loadBanners is the once-only entry point: it
 * calls fetchBanners(true) until bannersLoaded is set. clearCache clears that flag along with both
 * caches, so the next loadBanners fetches again. The loading flag keeps at most one network
 * request in flight, and it is cleared only in the request's onComplete callback.
 */
package com.fendavik.makeover.makeup.home;

import android.support.annotation.NonNull;

import com.fendavik.makeover.makeup.api.BannerApi;
import com.fendavik.makeover.makeup.app.MakeupApplication;
import com.fendavik.makeover.makeup.home.banner.BannerManager;
import com.fendavik.makeover.makeup.home.halloween.HalloweenManager;
import com.fendavik.makeover.makeupcore.bean.Banner;
import com.fendavik.makeover.makeupcore.bean.BannerResultEntity;
import com.fendavik.makeover.makeupcore.bean.cache.BannerCache;
import com.fendavik.makeover.makeupcore.mvp.BasePresenter;
import com.fendavik.makeover.makeupcore.net.ApiCallback;
import com.fendavik.makeover.makeupcore.util.VersionUtils;
import com.renvozo.library.util.e.NetworkHelper;

import java.util.List;

/**
 * Banner频道Presenter
 */
public class BannerPresenter extends BasePresenter<BannerContract.BannerCallback> {

    private BannerApi apiService;
    private boolean loading;
    /**
     * Set by a background success or by a non-empty cached list; while it is true, loadBanners
     * does nothing.
     */
    private boolean bannersLoaded;

    public BannerPresenter(BannerContract.BannerCallback view) {
        super(view);
    }

    /**
     * 首次加载Banner
     */
    public void loadBanners() {
        if (bannersLoaded) {
            return;
        }

        fetchBanners(true);
    }

    /**
     * 加载Banner
     *
     * @param fromNetwork 是否从接口获取
     */
    public void fetchBanners(boolean fromNetwork) {
        if (fromNetwork) {
            // When NetworkHelper.isConnected(...) is false, nothing is called back and loading stays false, so a later
            // call can try again.
            if (!NetworkHelper.isConnected(MakeupApplication.getInstance())) {
                return;
            }

            // A request is already in flight, so this call is dropped rather than starting a
            // second request that would also call the view.
            if (loading) {
                return;
            }

            if (apiService == null) {
                apiService = new BannerApi();
            }

            loading = true;
            apiService.requestBanners(new ApiCallback<BannerResultEntity>() {

                @Override
                public void onComplete() {
                    super.onComplete();
                    loading = false;
                }

                @Override
                public void onBackgroundSuccess(int e, @NonNull BannerResultEntity entity) {
                    super.onBackgroundSuccess(e, entity);
                    // Any background success counts as loaded, even if onSuccess then finds no
                    // banner that passes the version filter.
                    bannersLoaded = true;
                }

                @Override
                public void onSuccess(int e, @NonNull BannerResultEntity entity) {
                    super.onSuccess(e, entity);
                    List<Banner> bannerList;

                    if (HalloweenManager.getInstance().isHalloween()) {
                        bannerList = entity.getHalloween();
                    } else {
                        bannerList = entity.getIndex();
                    }

                    if (bannerList != null && bannerList.size() > 0) {
                        // Walks from the end so that removing index i never shifts entries still
                        // to be checked. For three banners with index 1 unsupported, indices 2, 1
                        // and 0 are visited, and index 0 is unaffected by the removal.
                        for (int i = bannerList.size() - 1; i >= 0; i--) {
                            Banner banner = bannerList.get(i);
                            if (!VersionUtils.isVersionSupported(banner.getMaxversion(), banner.getMinversion())) {
                                bannerList.remove(i);
                            }
                        }

                        // If every banner was filtered out, the view is not called at all and
                        // keeps what it showed before.
                        if (bannerList.size() > 0) {
                            BannerContract.BannerCallback view = getView();
                            if (view == null) {
                                return;
                            }
                            view.onBannersLoaded(bannerList);
                        }
                    }
                }
            });
        } else {
            // The cached list goes to the view as it is, even when null or empty. Only a non-empty
            // list marks banners as loaded, so after an empty cache loadBanners still tries the
            // network.
            List<Banner> bannerList = BannerManager.getInstance().getCachedBanners();
            getView().onBannersLoaded(bannerList);
            if (bannerList != null && bannerList.size() > 0) {
                bannersLoaded = true;
            }
        }
    }

    /**
     * 删除缓存
     */
    public void clearCache() {
        BannerCache.clear();
        BannerManager.getInstance().clearCache();
        // Reset so that the next loadBanners call goes back to the network.
        bannersLoaded = false;
    }
}
