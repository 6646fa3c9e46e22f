/*
 * Reads and writes try-color materials in the local greenDAO table, with a fresh query builder for
 * each call. A lookup by material id takes the first matching row, the full listing is sorted by
 * the Sort column, and writes insert or replace by key. The write methods lock on the class, so no
 * two of them run at once.
 */
package com.fendavik.makeover.makeuptry.trycolor.bean.db;

import com.fendavik.makeover.makeupcore.bean.MakeupDatabase;
import com.fendavik.makeover.makeupcore.bean.TryColorMaterial;
import com.fendavik.makeover.makeupcore.bean.dao.TryColorMaterialDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 试色列表查询
 */

public class TryColorMaterialQuery {

    /** 根据materialid查询一个材料 */
    public static TryColorMaterial findByMaterialId(String materialId) {
        List<TryColorMaterial> tryColorMaterials = newQuery()
                .where(TryColorMaterialDao.Properties.Material_id.eq(materialId))
                .build().list();
        // An empty result gives null, so callers must check before use.
        return (tryColorMaterials != null && tryColorMaterials.size() > 0
                ? tryColorMaterials.get(0)
                : null);
    }

    /** 查询所有试色列表 */
    public static List<TryColorMaterial> loadAll() {
        return newQuery()
                .orderAsc(TryColorMaterialDao.Properties.Sort)
                .build().list();
    }

    public synchronized static void save(TryColorMaterial tryColorMaterial) {
        MakeupDatabase.getTryColorMaterialDao().insertOrReplace(tryColorMaterial);
    }

    public synchronized static void saveAll(List<TryColorMaterial> tryColorMaterials) {
        MakeupDatabase.getTryColorMaterialDao().insertOrReplaceInTx(tryColorMaterials);
    }

    public synchronized static void deleteAll() {
        // Deletes every row in one statement; entities already loaded stay attached in greenDAO's
        // identity scope.
        newQuery().buildDelete().executeDeleteWithoutDetachingEntities();
    }

    private static QueryBuilder<TryColorMaterial> newQuery() {
        return MakeupDatabase.getTryColorMaterialDao().queryBuilder();
    }
}
