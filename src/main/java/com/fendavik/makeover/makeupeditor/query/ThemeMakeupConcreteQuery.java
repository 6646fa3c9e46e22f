/*
 * Reads and writes theme makeup rows through the greenDAO DAO from MakeupDatabase, using the same
 * Flag split as the category queries: applyFlagFilter(true) keeps Flag = true, and
 * applyFlagFilter(false) keeps rows where Flag is false or NULL. Listings by visibility,
 * enablement and parent category build on that split, and listVisibleOrdered first calls
 * countPositive to choose its sort column. Writes are synchronized on this class; reads are not.
 */
package com.fendavik.makeover.makeupeditor.query;

import android.text.TextUtils;

import com.fendavik.makeover.makeupcore.bean.MakeupDatabase;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;
import com.fendavik.makeover.makeupcore.bean.dao.ThemeMakeupConcreteDao;
import com.fendavik.makeover.makeupcore.util.ListUtils;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class ThemeMakeupConcreteQuery {
    public static ThemeMakeupConcrete findByKey(String uniqueKey) {
        // A null or empty key returns null at once; if several rows share the key, the first one
        // the database returns is used.
        if (TextUtils.isEmpty(uniqueKey)) {
            return null;
        }

        List<ThemeMakeupConcrete> concreteGroups = queryConcretes()
                .where(ThemeMakeupConcreteDao.Properties.UniqueKey.eq(uniqueKey))
                .list();
        if (concreteGroups != null && !concreteGroups.isEmpty()) {
            return concreteGroups.get(0);
        }

        return null;
    }

    /**
     * Lists every row of the category, flagged or not, ordered by Sort ascending.
     */
    public static List<ThemeMakeupConcrete> listByParent(long categoryId) {
        QueryBuilder<ThemeMakeupConcrete> concreteQuery = queryConcretes();
        concreteQuery.where(ThemeMakeupConcreteDao.Properties.CategoryId.eq(categoryId))
                .orderAsc(ThemeMakeupConcreteDao.Properties.Sort);

        return concreteQuery.list();
    }

    /**
     * true drops flagged rows, and false leaves Flag unfiltered; either way only Enabled rows are
     * returned, with the highest EnabledSort first.
     */
    public static List<ThemeMakeupConcrete> listEnabled(boolean clearVisible) {
        QueryBuilder<ThemeMakeupConcrete> concreteQuery = queryConcretes();
        if (clearVisible)
            applyFlagFilter(concreteQuery, false);

        concreteQuery.where(ThemeMakeupConcreteDao.Properties.Enabled.eq(true))
                .orderDesc(ThemeMakeupConcreteDao.Properties.EnabledSort);

        return concreteQuery.list();
    }

    /**
     * flagSetOnly true adds Flag = true; false adds (Flag = false OR Flag IS NULL) as one ORed
     * condition, which is ANDed with the rest.
     */
    private static QueryBuilder<ThemeMakeupConcrete> applyFlagFilter(QueryBuilder<ThemeMakeupConcrete> concreteQuery, boolean flagSetOnly) {
        WhereCondition condition = ThemeMakeupConcreteDao.Properties.Flag.eq(flagSetOnly);
        if (flagSetOnly) {
            concreteQuery.where(condition);
        } else {
            concreteQuery.whereOr(condition, ThemeMakeupConcreteDao.Properties.Flag.isNull());
        }
        return concreteQuery;
    }

    /**
     * Runs one SQL DELETE on the unflagged rows; entities already loaded stay attached to the
     * DAO's identity scope.
     */
    public synchronized static void deleteUnflagged() {
        final QueryBuilder<ThemeMakeupConcrete> concreteQuery = queryConcretes();
        applyFlagFilter(concreteQuery, false)
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    public synchronized static void updateConcrete(ThemeMakeupConcrete concrete) {
        MakeupDatabase.getThemeMakeupConcreteDao().update(concrete);
    }

    public synchronized static void updateConcretes(Iterable<ThemeMakeupConcrete> concretes) {
        MakeupDatabase.getThemeMakeupConcreteDao().updateInTx(concretes);
    }

    public synchronized static void saveConcretes(List<ThemeMakeupConcrete> concretes) {
        MakeupDatabase.getThemeMakeupConcreteDao().insertOrReplaceInTx(concretes);
    }

    public synchronized static void updateConcreteArray(ThemeMakeupConcrete... concretes) {
        MakeupDatabase.getThemeMakeupConcreteDao().updateInTx(concretes);
    }

    /**
     * Removes the rows whose Flag is true and leaves the unflagged ones.
     */
    public synchronized static void deleteFlagged() {
        final QueryBuilder<ThemeMakeupConcrete> concreteQuery = queryConcretes();
        applyFlagFilter(concreteQuery, true)
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * The count runs as its own query before this one. If any unflagged row has CustomSort above
     * 0, visible unflagged rows are sorted by CustomSort ascending; otherwise they are sorted by
     * DefaultSort descending. With CustomSort values 0, 0 and 4 the count is 1, so the two rows
     * with 0 come before the 4. The count ignores Visible, so a hidden row with CustomSort 4 still
     * switches the order.
     */
    public static List<ThemeMakeupConcrete> listVisibleOrdered() {
        final boolean sortEnabled = countPositive() > 0;
        final QueryBuilder<ThemeMakeupConcrete> queryBuilder = queryConcretes();
        applyFlagFilter(queryBuilder, false)
                .where(ThemeMakeupConcreteDao.Properties.Visible.eq(true));
        if (sortEnabled) {
            queryBuilder.orderAsc(ThemeMakeupConcreteDao.Properties.CustomSort);
        } else {
            queryBuilder.orderDesc(ThemeMakeupConcreteDao.Properties.DefaultSort);
        }
        return queryBuilder.list();
    }

    public static int countPositive() {
        final QueryBuilder<ThemeMakeupConcrete> queryBuilder = queryConcretes();
        applyFlagFilter(queryBuilder, false)
                .where(ThemeMakeupConcreteDao.Properties.CustomSort.gt(0));
        // Counts by loading the matching entities and taking the list size; only unflagged rows
        // are counted, and Visible is not checked.
        List<ThemeMakeupConcrete> positiveElements = queryBuilder.list();
        return !ListUtils.isEmpty(positiveElements) ? positiveElements.size() : 0;
    }

    public static List<ThemeMakeupConcrete> listFlagged() {
        final QueryBuilder<ThemeMakeupConcrete> queryBuilder = queryConcretes();
        applyFlagFilter(queryBuilder, true)
                .orderAsc(ThemeMakeupConcreteDao.Properties.Sort);
        return queryBuilder.list();
    }

    /**
     * Deletes every makeup row, flagged or not.
     */
    public synchronized static void clearCache() {
        MakeupDatabase.getThemeMakeupConcreteDao().deleteAll();
    }

    private static QueryBuilder<ThemeMakeupConcrete> queryConcretes() {
        return MakeupDatabase.getThemeMakeupConcreteDao().queryBuilder();
    }
}
