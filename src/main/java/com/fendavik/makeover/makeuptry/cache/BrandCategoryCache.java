/*
 * Keeps brand-category links in the local database: they are read per category in id order, saved
 * in bulk with insert-or-replace, and removed either for one category or all at once. Write
 * methods are static synchronized and share the class lock.
 */
package com.fendavik.makeover.makeuptry.cache;

import com.fendavik.makeover.makeupcore.bean.BrandCategory;
import com.fendavik.makeover.makeupcore.bean.MakeupDatabase;
import com.fendavik.makeover.makeupcore.bean.dao.BrandCategoryDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class BrandCategoryCache {
    public static List<BrandCategory> loadByCategory(long categoryId) {
        return brandCategoryQuery()
                .where(BrandCategoryDao.Properties.CategoryId.eq(categoryId))
                .orderAsc(BrandCategoryDao.Properties.Id)
                .list();
    }

    public static synchronized void clearAll() {
        MakeupDatabase.getBrandCategoryDao().deleteAll();
    }

    public static synchronized void saveAll(List<BrandCategory> categoryList) {
        if (categoryList == null || categoryList.isEmpty()) {
            return;
        }
        // One transaction for the whole list; rows whose key already exists are overwritten rather
        // than duplicated.
        MakeupDatabase.getBrandCategoryDao().insertOrReplaceInTx(categoryList);
    }

    private static QueryBuilder<BrandCategory> brandCategoryQuery() {
        return MakeupDatabase.getBrandCategoryDao().queryBuilder();
    }

    public static synchronized void deleteByCategory(long categoryId) {
        // Runs a single SQL delete; entities loaded earlier stay attached to the DAO's identity
        // scope, so cached objects may still be returned by key.
        brandCategoryQuery()
                .where(BrandCategoryDao.Properties.CategoryId.eq(categoryId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }
}
