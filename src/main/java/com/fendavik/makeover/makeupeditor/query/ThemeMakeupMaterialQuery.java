/*
 * Queries and saves theme makeup material rows through the greenDAO DAO from MakeupDatabase. Most
 * listings require Available true. listByCode and listByCodeGroups build one result from three
 * separate queries whose conditions do not overlap, and they append each tier in turn. Writes are
 * synchronized on this class; reads are not.
 */
package com.fendavik.makeover.makeupeditor.query;

import com.fendavik.makeover.makeupcore.bean.MakeupDatabase;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupMaterial;
import com.fendavik.makeover.makeupcore.bean.dao.ThemeMakeupMaterialDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class ThemeMakeupMaterialQuery {
    /**
     * unique yields null for an unknown id and throws if the id matches more than one row.
     */
    public static ThemeMakeupMaterial findById(long id) {
        return queryMaterials()
                .where(ThemeMakeupMaterialDao.Properties.Id.eq(id))
                .unique();
    }

    public static List<ThemeMakeupMaterial> listActive() {
        return queryMaterials()
                .where(ThemeMakeupMaterialDao.Properties.Active.eq(true))
                .list();
    }

    public static List<ThemeMakeupMaterial> listByType(int type) {
        // Passing -1 makes the category check below skip the Category condition.
        return listByTypeAndCategory(type, -1 /** ignore */);
    }

    public static List<ThemeMakeupMaterial> listByTypeAndCategory(int type, int category) {
        QueryBuilder<ThemeMakeupMaterial> materialQuery = queryMaterials()
                .where(ThemeMakeupMaterialDao.Properties.Type.eq(type),
                        ThemeMakeupMaterialDao.Properties.Available.eq(true));
        // Any negative category means no Category filter; 0 and above are matched exactly, so
        // category 0 is a real filter.
        if (category >= 0) {
            materialQuery.where(ThemeMakeupMaterialDao.Properties.Category.eq(category));
        }

        return materialQuery.orderAsc(ThemeMakeupMaterialDao.Properties.TypeSort).list();
    }

    /**
     * Builds three tiers, each ordered by Sort ascending: flagged rows, then unflagged preferred
     * rows, then unflagged non-preferred rows. With flagged A (Sort 2) and B (Sort 1), preferred C
     * and plain D, the result is B, A, C, D.
     */
    public static List<ThemeMakeupMaterial> listByCode(String code) {
        List<ThemeMakeupMaterial> materials = new ArrayList<>();

        List<ThemeMakeupMaterial> content = queryMaterials()
                .where(ThemeMakeupMaterialDao.Properties.Code.eq(code),
                        ThemeMakeupMaterialDao.Properties.Available.eq(true),
                        ThemeMakeupMaterialDao.Properties.Flag.eq(true))
                .orderAsc(ThemeMakeupMaterialDao.Properties.Sort)
                .list();
        // When no tier matches, the new list is returned empty, not null.
        if (content != null) {
            materials.addAll(content);
        }

        // notEq is rendered as SQL <>, which is never true for NULL, so a row whose Flag or
        // Preferred is NULL falls into neither this tier nor the next.
        content = queryMaterials()
                .where(ThemeMakeupMaterialDao.Properties.Code.eq(code),
                        ThemeMakeupMaterialDao.Properties.Available.eq(true),
                        ThemeMakeupMaterialDao.Properties.Flag.notEq(true),
                        ThemeMakeupMaterialDao.Properties.Preferred.eq(true))
                .orderAsc(ThemeMakeupMaterialDao.Properties.Sort)
                .list();
        if (content != null) {
            materials.addAll(content);
        }

        content = queryMaterials()
                .where(ThemeMakeupMaterialDao.Properties.Code.eq(code),
                        ThemeMakeupMaterialDao.Properties.Available.eq(true),
                        ThemeMakeupMaterialDao.Properties.Flag.notEq(true),
                        ThemeMakeupMaterialDao.Properties.Preferred.notEq(true))
                .orderAsc(ThemeMakeupMaterialDao.Properties.Sort)
                .list();
        if (content != null) {
            materials.addAll(content);
        }

        return materials;
    }

    /**
     * No ordering is applied, so rows come back in the database's default order.
     */
    public static List<ThemeMakeupMaterial> listByFlag(boolean flag) {
        return queryMaterials()
                .where(ThemeMakeupMaterialDao.Properties.Flag.eq(flag))
                .list();
    }

    public synchronized static void saveMaterial(ThemeMakeupMaterial material) {
        MakeupDatabase.getThemeMakeupMaterialDao().insertOrReplace(material);
    }

    public synchronized static void saveMaterials(List<ThemeMakeupMaterial> materials) {
        MakeupDatabase.getThemeMakeupMaterialDao().insertOrReplaceInTx(materials);
    }

    /**
     * Rows must be Active, Available and in the given category; they are ordered by CategorySort
     * ascending.
     */
    public static List<ThemeMakeupMaterial> listByCategory(int categoryId) {
        return queryMaterials()
                .where(ThemeMakeupMaterialDao.Properties.Active.eq(true),
                        ThemeMakeupMaterialDao.Properties.Category.eq(categoryId),
                        ThemeMakeupMaterialDao.Properties.Available.eq(true))
                .orderAsc(ThemeMakeupMaterialDao.Properties.CategorySort)
                .list();
    }

    /**
     * Uses the same three tiers as listByCode, but the flagged tier and the last tier also require
     * Status 2, while the preferred tier has no Status condition. The tiers still cannot overlap,
     * so no row is appended twice.
     */
    public static List<ThemeMakeupMaterial> listByCodeGroups(String concreteCode) {
        List<ThemeMakeupMaterial> content;
        final List<ThemeMakeupMaterial> concretes = new ArrayList<>();

        content = queryMaterials()
                .where(ThemeMakeupMaterialDao.Properties.Code.eq(concreteCode),
                        ThemeMakeupMaterialDao.Properties.Available.eq(true),
                        ThemeMakeupMaterialDao.Properties.Status.eq(2),
                        ThemeMakeupMaterialDao.Properties.Flag.eq(true))
                .orderAsc(ThemeMakeupMaterialDao.Properties.Sort)
                .list();
        if (content != null) {
            concretes.addAll(content);
        }

        content = queryMaterials()
                .where(ThemeMakeupMaterialDao.Properties.Code.eq(concreteCode),
                        ThemeMakeupMaterialDao.Properties.Available.eq(true),
                        ThemeMakeupMaterialDao.Properties.Flag.notEq(true),
                        ThemeMakeupMaterialDao.Properties.Preferred.eq(true))
                .orderAsc(ThemeMakeupMaterialDao.Properties.Sort)
                .list();
        if (content != null) {
            concretes.addAll(content);
        }

        content = queryMaterials()
                .where(ThemeMakeupMaterialDao.Properties.Code.eq(concreteCode),
                        ThemeMakeupMaterialDao.Properties.Available.eq(true),
                        ThemeMakeupMaterialDao.Properties.Status.eq(2),
                        ThemeMakeupMaterialDao.Properties.Flag.notEq(true),
                        ThemeMakeupMaterialDao.Properties.Preferred.notEq(true))
                .orderAsc(ThemeMakeupMaterialDao.Properties.Sort)
                .list();
        if (content != null) {
            concretes.addAll(content);
        }
        return concretes;
    }

    private static QueryBuilder<ThemeMakeupMaterial> queryMaterials() {
        return MakeupDatabase.getThemeMakeupMaterialDao().queryBuilder();
    }

    public synchronized static void updateMaterial(ThemeMakeupMaterial material) {
        MakeupDatabase.getThemeMakeupMaterialDao().update(material);
    }
}
