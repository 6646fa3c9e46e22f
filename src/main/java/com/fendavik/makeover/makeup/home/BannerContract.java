package com.fendavik.makeover.makeup.home;

import com.fendavik.makeover.makeupcore.bean.Banner;

import java.util.List;

/**
 * Banner 频道接口
 */
public interface BannerContract {

    /**
     * Banner加载回调
     */
    interface BannerCallback {

        /**
         * Banner加载完成
         *
         * @param bannerList 加载到的Banner
         */
        void onBannersLoaded(List<Banner> bannerList);
    }

}
