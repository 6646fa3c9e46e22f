package com.fendavik.makeover.makeupcore.bean.dao;

import com.fendavik.makeover.makeupcore.bean.Banner;
import com.fendavik.makeover.makeupcore.bean.MakeupDatabase;

import java.util.List;

/**
 * Reads the home page banners stored in the database.
 */
public class BannerRepository {

    /**
     * Banners of one type (1 home page, 7 Halloween), in insertion order.
     */
    public static List<Banner> getBanners(int type) {
        return MakeupDatabase.getBannerDao().queryBuilder()
                .where(BannerDao.Properties.Type.eq(type))
                .orderAsc(BannerDao.Properties.Id)
                .list();
    }
}
