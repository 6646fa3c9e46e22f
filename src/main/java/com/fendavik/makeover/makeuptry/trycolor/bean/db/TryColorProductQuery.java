/*
 * Stores and looks up try-color products locally with greenDAO; each product points to its parent
 * material through P_id. A product is found singly by key, or with its siblings as a parent's list
 * sorted by Sort; products are saved in bulk in one transaction and removed by parent id.
 */
package com.fendavik.makeover.makeuptry.trycolor.bean.db;

import com.fendavik.makeover.makeupcore.bean.MakeupDatabase;
import com.fendavik.makeover.makeupcore.bean.TryColorMaterialProduct;
import com.fendavik.makeover.makeupcore.bean.dao.TryColorMaterialProductDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class TryColorProductQuery {

    public static TryColorMaterialProduct findByKey(String key) {
        List<TryColorMaterialProduct> products = newQuery().where(TryColorMaterialProductDao.Properties.Key.eq(key)).build().list();
        // Only the first match is returned, and no match gives null.
        return products != null && products.size() > 0 ? products.get(0) : null;
    }

    public static List<TryColorMaterialProduct> findByParentId(long p_id) {
        return newQuery()
                .where(TryColorMaterialProductDao.Properties.P_id.eq(p_id))
                .orderAsc(TryColorMaterialProductDao.Properties.Sort).build().list();
    }

    private static QueryBuilder<TryColorMaterialProduct> newQuery() {
        return MakeupDatabase.getTryColorMaterialProductDao().queryBuilder();
    }

    public synchronized static void saveAll(List<TryColorMaterialProduct> products) {
        MakeupDatabase.getTryColorMaterialProductDao().insertOrReplaceInTx(products);
    }

    /**
     * Removes all of a parent's products in one delete and leaves cached entities attached; a
     * parent with no products deletes nothing.
     */
    public static void deleteByParentId(long p_id) {
        newQuery()
                .where(TryColorMaterialProductDao.Properties.P_id.eq(p_id))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }
}
