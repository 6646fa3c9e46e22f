/*
 * Stores and loads CustomMakeupConcrete rows through the greenDAO DAO supplied by MakeupDatabase.
 * Reads build a fresh QueryBuilder each time, while all writes are synchronized on the class so
 * they never run at the same time as each other; reads take no lock.
 */
package com.fendavik.makeover.makeupselfie.makeupdata;

import com.fendavik.makeover.makeupcore.bean.CustomMakeupConcrete;
import com.fendavik.makeover.makeupcore.bean.MakeupDatabase;
import com.fendavik.makeover.makeupcore.bean.dao.CustomMakeupConcreteDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class CustomMakeupRepository {

    public static CustomMakeupConcrete findByKey(String key) {
        List<CustomMakeupConcrete> builds = newQuery()
                .where(CustomMakeupConcreteDao.Properties.Key.eq(key)).list();
        // A null or empty result gives null; if several rows share the key, the first one the
        // query returns wins.
        return builds == null || builds.isEmpty() ? null : builds.get(0);
    }

    public static List<CustomMakeupConcrete> loadAllNewestFirst() {
        // Sorted by Time, largest first.
        return newQuery().orderDesc(CustomMakeupConcreteDao.Properties.Time).list();
    }

    public synchronized static void save(CustomMakeupConcrete build) {
        // Inserts the row, or overwrites an existing row with the same primary key.
        MakeupDatabase.getCustomMakeupConcreteDao().insertOrReplace(build);
    }

    public synchronized static void deleteAll(Iterable<CustomMakeupConcrete> builds) {
        // All deletions run in one transaction.
        MakeupDatabase.getCustomMakeupConcreteDao().deleteInTx(builds);
    }

    private static QueryBuilder<CustomMakeupConcrete> newQuery() {
        // A new builder per call keeps where and order conditions from piling up across queries.
        return MakeupDatabase.getCustomMakeupConcreteDao().queryBuilder();
    }

    public synchronized static void update2(CustomMakeupConcrete build) {
        MakeupDatabase.getCustomMakeupConcreteDao().update(build);
    }

    public synchronized static void delete2(CustomMakeupConcrete build) {
        MakeupDatabase.getCustomMakeupConcreteDao().delete(build);
    }
}
