/*
 * Reads and writes brand rows in the local greenDAO database through the DAO from MakeupDatabase,
 * with each query built fresh by brandQuery. Lookups sort by id so results come back in a stable
 * order. replaceByType swaps out the brands of one type by deleting the current rows in one
 * transaction and then inserting the new list in another. The write methods are static
 * synchronized, so they share the class lock and one writer finishes before the next starts.
 */
package com.fendavik.makeover.makeuptry.cache;

import android.support.annotation.Nullable;

import com.fendavik.makeover.makeupcore.bean.Brand;
import com.fendavik.makeover.makeupcore.bean.MakeupDatabase;
import com.fendavik.makeover.makeupcore.bean.dao.BrandDao;
import com.fendavik.makeover.makeupcore.util.ListUtils;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class BrandCache {
    @Nullable
    public static Brand findByName(String name) {
        List<Brand> list = brandQuery()
                .orderAsc(BrandDao.Properties.Id)
                .where(BrandDao.Properties.Name.eq(name))
                .list();
        if (!ListUtils.isEmpty(list)) {
            return list.get(0);
        }
        return null;
    }

    public static List<Brand> loadByType(int type) {
        return brandQuery()
                .orderAsc(BrandDao.Properties.Id)
                .where(BrandDao.Properties.Type.eq(type))
                .list();
    }

    private static QueryBuilder<Brand> brandQuery() {
        return MakeupDatabase.getBrandDao().queryBuilder();
    }

    /**
     * Holding the class lock across both steps keeps other synchronized writers out between the
     * delete and the insert; readers take no lock and can briefly see the type with no brands.
     */
    public static synchronized void replaceByType(int type, List<Brand> brands) {
        deleteByType(type);
        insertByType(type, brands);
    }

    /**
     * Insert-or-replace keyed on the brand's primary key, so saving a brand that already exists
     * overwrites its row.
     */
    public static synchronized void save(Brand brand) {
        BrandDao dao = MakeupDatabase.getBrandDao();
        dao.insertOrReplace(brand);
    }

    private static void deleteByType(int type) {
        List<Brand> list = brandQuery()
                .orderAsc(BrandDao.Properties.Id)
                .where(BrandDao.Properties.Type.eq(type))
                .list();
        // Returning early when nothing matches skips opening a delete transaction for an empty
        // list.
        if (list == null || list.isEmpty()) {
            return;
        }

        MakeupDatabase.getBrandDao().deleteInTx(list);
    }

    private static synchronized void insertByType(int type, List<Brand> brands) {
        // Null or empty input inserts nothing, so replaceByType with an empty list leaves the type
        // with no brands.
        if (brands == null || brands.isEmpty()) {
            return;
        }

        // Unlike save, this is a plain insert, so a brand whose key is still in the table (for
        // example one stored under another type) makes the insert throw and the transaction roll
        // back.
        MakeupDatabase.getBrandDao().insertInTx(brands);
    }
}
