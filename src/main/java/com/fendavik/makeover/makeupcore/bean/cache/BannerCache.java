package com.fendavik.makeover.makeupcore.bean.cache;

import com.fendavik.makeover.makeupcore.bean.MakeupDatabase;

/**
 * The stored home page banners.
 */
public class BannerCache {

    /**
     * Deletes every stored banner.
     */
    public static synchronized void clear() {
        MakeupDatabase.getBannerDao().deleteAll();
    }
}
