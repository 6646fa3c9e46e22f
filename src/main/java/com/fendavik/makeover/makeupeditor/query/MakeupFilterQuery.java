/*
 * Reads and writes makeup filter rows through the greenDAO DAO held by MakeupDatabase. Every read
 * starts a new QueryBuilder, and writes are synchronized on this class while reads are not.
 */
package com.fendavik.makeover.makeupeditor.query;

import android.text.TextUtils;

import com.fendavik.makeover.makeupcore.bean.MakeupDatabase;
import com.fendavik.makeover.makeupcore.bean.MakeupFilter;
import com.fendavik.makeover.makeupcore.bean.dao.MakeupFilterDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class MakeupFilterQuery {
    public static MakeupFilter findByName(String filterName) {
        // A null or empty name returns null without running a query.
        if (TextUtils.isEmpty(filterName)) {
            return null;
        }

        List<MakeupFilter> concreteGroups = queryFilters()
                .where(MakeupFilterDao.Properties.Name.eq(filterName))
                .list();
        // If several rows share the name, the first one the database returns is used; no match
        // gives null.
        if (concreteGroups != null && !concreteGroups.isEmpty()) {
            return concreteGroups.get(0);
        }

        return null;
    }

    public static List<MakeupFilter> listSorted() {
        QueryBuilder<MakeupFilter> filterQuery = queryFilters();
        filterQuery.orderAsc(MakeupFilterDao.Properties.Sort);
        return filterQuery.list();
    }

    public synchronized static void updateFilter(MakeupFilter filter) {
        MakeupDatabase.getMakeupFilterDao().update(filter);
    }

    /**
     * Rows whose key already exists are overwritten, all inside one transaction.
     */
    public synchronized static void saveFilters(List<MakeupFilter> filters) {
        MakeupDatabase.getMakeupFilterDao().insertOrReplaceInTx(filters);
    }

    private static QueryBuilder<MakeupFilter> queryFilters() {
        return MakeupDatabase.getMakeupFilterDao().queryBuilder();
    }
}
