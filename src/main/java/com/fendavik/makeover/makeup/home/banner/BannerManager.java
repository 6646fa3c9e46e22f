/*
 * Keeps, for the whole process, the current banner list and a small LruCache of drawables keyed by
 * picture URL. load reads banners from BannerRepository while setBanners takes them from the
 * caller; both then preload only the first banner's image, which BannerController reads through
 * getCachedDrawable for page 0. clearCache drops both the list and the images.
 */
package com.fendavik.makeover.makeup.home.banner;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fendavik.makeover.makeup.home.halloween.HalloweenManager;
import com.fendavik.makeover.makeup.home.halloween.HalloweenTransform;
import com.fendavik.makeover.makeupcore.bean.Banner;
import com.fendavik.makeover.makeupcore.bean.dao.BannerRepository;
import com.fendavik.makeover.makeupcore.glide.GlideImageLoader;
import com.fendavik.makeover.makeupcore.glide.GlideOptions;
import com.renvozo.library.application.BaseApplication;

import java.util.List;
import java.util.concurrent.ExecutionException;

public class BannerManager {
    private List<Banner> banners;
    /**
     * Created lazily on the first getInstance call.
     */
    private static BannerManager INSTANCE;
    private LruCache<String, Drawable> imageCache;
    private RequestOptions requestOptions;

    private BannerManager() {
        requestOptions = GlideOptions.defaultOptions();
        if (HalloweenManager.getInstance().isHalloween()) {
            requestOptions = requestOptions.transform(new HalloweenTransform());
        }
        // sizeOf is not overridden, so the limit of 3 counts entries: at most three drawables stay
        // cached.
        imageCache = new LruCache<>(3);
    }

    public static BannerManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new BannerManager();
        }
        return INSTANCE;
    }

    @SuppressLint("CheckResult")
    private void preloadImages() {
        if (banners != null && banners.size() > 0) {
            final Banner banner = banners.get(0);
            if (GlideImageLoader.isDirectLoad()) {
                Glide.with(BaseApplication.getApplication()).load(banner.getPic())
                        .apply(requestOptions).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource
                            , Transition<? super Drawable> transition) {
                        cacheResource(resource, transition);
                    }

                    @SuppressWarnings("UnusedParameters")
                    public void cacheResource(Drawable resource
                            , Transition<? super Drawable> transition) {
                        // Keyed by the same getPic() value that BannerController passes to
                        // getCachedDrawable.
                        imageCache.put(banner.getPic(), resource);
                    }

                });
            } else {
                try {
                    Drawable drawable = Glide.with(BaseApplication.getApplication()).load(banner.getPic())
                            .apply(requestOptions).submit().get();
                    if (drawable != null) {
                        imageCache.put(banner.getPic(), drawable);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public Drawable getCachedDrawable(String url) {
        return imageCache.get(url);
    }

    public void setBanners(List<Banner> banners) {
        this.banners = banners;
        preloadImages();
    }

    /**
     * After clearCache, getCachedBanners returns null until setBanners or load runs.
     */
    public void clearCache() {
        imageCache.evictAll();
        banners = null;
    }

    public List<Banner> getCachedBanners() {
        // Returns the held list reference itself, which is null before any load or setBanners.
        return banners;
    }

    public void load() {
        // The repository is queried with 7 in Halloween mode and with 1 otherwise.
        int key = HalloweenManager.getInstance().isHalloween() ? 7 : 1;
        banners = BannerRepository.getBanners(key);
        preloadImages();
    }
}
