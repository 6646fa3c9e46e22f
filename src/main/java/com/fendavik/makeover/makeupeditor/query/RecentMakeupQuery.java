/*
 * Keeps the recent makeup table, listed in descending Time order; each write is synchronized on
 * this class, so writes from different threads run one at a time.
 */
package com.fendavik.makeover.makeupeditor.query;

import com.fendavik.makeover.makeupcore.bean.MakeupDatabase;
import com.fendavik.makeover.makeupcore.bean.RecentMakeupConcrete;
import com.fendavik.makeover.makeupcore.bean.dao.RecentMakeupConcreteDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class RecentMakeupQuery {
    public static List<RecentMakeupConcrete> listRecent() {
        // The largest Time comes first: Time values 5, 9 and 7 are listed as 9, 7, 5.
        return queryRecent()
                .orderDesc(RecentMakeupConcreteDao.Properties.Time)
                .list();
    }

    public static synchronized void saveRecent(RecentMakeupConcrete concrete) {
        // An entity whose key already exists replaces that row instead of adding a second one.
        MakeupDatabase.getRecentMakeupConcreteDao().insertOrReplace(concrete);
    }

    private static QueryBuilder<RecentMakeupConcrete> queryRecent() {
        return MakeupDatabase.getRecentMakeupConcreteDao().queryBuilder();
    }

    public static synchronized void updateRecent(RecentMakeupConcrete concrete) {
        MakeupDatabase.getRecentMakeupConcreteDao().update(concrete);
    }

    public static synchronized void deleteRecent(RecentMakeupConcrete concrete) {
        MakeupDatabase.getRecentMakeupConcreteDao().delete(concrete);
    }
}
