/*
 * Reads and writes theme makeup category rows through the greenDAO DAO from MakeupDatabase. Rows
 * are split by Flag: true means flagged, and false or NULL means unflagged, and filterVisible is
 * the one place that builds that split. Every listing shows only unflagged rows, each bulk delete
 * removes one side, and clearCache removes both. Writes are synchronized on this class; reads are
 * not.
 */
package com.fendavik.makeover.makeupeditor.query;

import com.fendavik.makeover.makeupcore.bean.MakeupDatabase;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupCategory;
import com.fendavik.makeover.makeupcore.bean.dao.ThemeMakeupCategoryDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class ThemeMakeupCategoryQuery {
    /**
     * unique returns null when no row has this id and throws a greenDAO exception if more than one
     * row does.
     */
    public static ThemeMakeupCategory findById(long id) {
        return queryCategories()
                .where(ThemeMakeupCategoryDao.Properties.Id.eq(id))
                .unique();
    }

    /**
     * Returns unflagged rows of the given Group, ordered by GroupSort ascending.
     */
    public static List<ThemeMakeupCategory> listByGroup(int sorter) {
        QueryBuilder<ThemeMakeupCategory> categoryQuery = queryCategories();
        filterVisible(categoryQuery, false)
                .where(ThemeMakeupCategoryDao.Properties.Group.eq(sorter))
                .orderAsc(ThemeMakeupCategoryDao.Properties.GroupSort);
        return categoryQuery.list();
    }

    /**
     * Returns unflagged Top rows whose Group is any of the sorters, ordered by TopSort ascending
     * and capped at limit; with limit 3 and five matches, only the first three by TopSort are
     * returned.
     */
    public static List<ThemeMakeupCategory> listTopByGroups(int limit, Object... sorters) {
        QueryBuilder<ThemeMakeupCategory> categoryQuery = queryCategories();
        filterVisible(categoryQuery, false)
                .where(ThemeMakeupCategoryDao.Properties.Top.eq(true))
                .where(ThemeMakeupCategoryDao.Properties.Group.in(sorters))
                .orderAsc(ThemeMakeupCategoryDao.Properties.TopSort)
                .limit(limit);
        return categoryQuery.list();
    }

    /**
     * With true, adds Flag = true; with false, adds (Flag = false OR Flag IS NULL), so rows that
     * never got a flag count as unflagged. whereOr bundles both tests into one condition, which is
     * ANDed with the caller's other conditions in whatever order they are added.
     */
    private static QueryBuilder<ThemeMakeupCategory> filterVisible(QueryBuilder<ThemeMakeupCategory> categoryQuery, boolean clearVisible) {
        WhereCondition condition = ThemeMakeupCategoryDao.Properties.Flag.eq(clearVisible);
        if (clearVisible) {
            categoryQuery.where(condition);
        } else {
            categoryQuery.whereOr(condition, ThemeMakeupCategoryDao.Properties.Flag.isNull());
        }
        return categoryQuery;
    }

    /**
     * Removes the unflagged rows in one SQL DELETE; entities loaded earlier stay in the DAO's
     * identity scope instead of being detached.
     */
    public synchronized static void deleteUnselected() {
        final QueryBuilder<ThemeMakeupCategory> filter = queryCategories();
        filterVisible(filter, false)
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    public synchronized static void saveCategory(ThemeMakeupCategory category) {
        MakeupDatabase.getThemeMakeupCategoryDao().insertOrReplace(category);
    }

    public synchronized static void updateCategories(Iterable<ThemeMakeupCategory> categories) {
        MakeupDatabase.getThemeMakeupCategoryDao().updateInTx(categories);
    }

    public synchronized static void saveCategories(List<ThemeMakeupCategory> categories) {
        MakeupDatabase.getThemeMakeupCategoryDao().insertOrReplaceInTx(categories);
    }

    /**
     * Counterpart of deleteUnselected: removes only the rows whose Flag is true.
     */
    public synchronized static void deleteSelected() {
        final QueryBuilder<ThemeMakeupCategory> filter = queryCategories();
        filterVisible(filter, true)
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    public synchronized static void updateCategory(ThemeMakeupCategory category) {
        MakeupDatabase.getThemeMakeupCategoryDao().update(category);
    }

    public static List<ThemeMakeupCategory> listOrdered() {
        QueryBuilder<ThemeMakeupCategory> categoryQuery = queryCategories();
        filterVisible(categoryQuery, false)
                .orderAsc(ThemeMakeupCategoryDao.Properties.Sort);
        return categoryQuery.list();
    }

    /**
     * Both where arguments are ANDed with the visibility condition, so this lists unflagged,
     * active, non-featured rows with the highest ActiveSort first.
     */
    public static List<ThemeMakeupCategory> listActiveDesc() {
        QueryBuilder<ThemeMakeupCategory> builder = queryCategories();
        builder.where(ThemeMakeupCategoryDao.Properties.Featured.eq(false),
                ThemeMakeupCategoryDao.Properties.Active.eq(true));
        filterVisible(builder, false);
        builder.orderDesc(ThemeMakeupCategoryDao.Properties.ActiveSort);
        return builder.list();
    }

    public static List<ThemeMakeupCategory> listFeatured() {
        final QueryBuilder<ThemeMakeupCategory> queryBuilder = queryCategories();
        filterVisible(queryBuilder, false)
                .where(ThemeMakeupCategoryDao.Properties.Featured.eq(true));
        // Every row here already has Featured true, so the order is decided by Sort ascending.
        queryBuilder.orderDesc(ThemeMakeupCategoryDao.Properties.Featured)
                .orderAsc(ThemeMakeupCategoryDao.Properties.Sort);
        return queryBuilder.list();
    }

    /**
     * Deletes every category row, flagged or not.
     */
    public synchronized static void clearCache() {
        MakeupDatabase.getThemeMakeupCategoryDao().deleteAll();
    }

    private static QueryBuilder<ThemeMakeupCategory> queryCategories() {
        return MakeupDatabase.getThemeMakeupCategoryDao().queryBuilder();
    }
}
