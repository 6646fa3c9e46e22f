/*
 * Stores per-makeup config rows keyed by a configId string and a concreteId; replaceConfigs swaps
 * the whole set of rows for one configId.
 */
package com.fendavik.makeover.makeupeditor.query;

import com.fendavik.makeover.makeupcore.bean.MakeupDatabase;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcreteConfig;
import com.fendavik.makeover.makeupcore.bean.dao.ThemeMakeupConcreteConfigDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class ThemeMakeupConfigQuery {
    /**
     * Both conditions are ANDed; unique gives null when nothing matches and throws if the pair
     * matches several rows.
     */
    public static ThemeMakeupConcreteConfig findConfig(String configId, long concreteId) {
        QueryBuilder<ThemeMakeupConcreteConfig> configQuery = queryConfigs();
        return configQuery.where(ThemeMakeupConcreteConfigDao.Properties.ConfigId.eq(configId),
                ThemeMakeupConcreteConfigDao.Properties.ConcreteId.eq(concreteId))
                .unique();
    }

    private static QueryBuilder<ThemeMakeupConcreteConfig> queryConfigs() {
        return MakeupDatabase.getThemeMakeupConcreteConfigDao().queryBuilder();
    }

    public static void deleteConfigs(String configId) {
        final QueryBuilder<ThemeMakeupConcreteConfig> configQuery = queryConfigs();
        configQuery.where(ThemeMakeupConcreteConfigDao.Properties.ConfigId.eq(configId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * Deleting first leaves exactly the passed rows for this configId. The delete and the insert
     * transaction are separate steps, so a reader that runs between them finds no rows for that
     * configId.
     */
    public synchronized static void replaceConfigs( String configId, List<ThemeMakeupConcreteConfig> configs) {
        deleteConfigs(configId);
        MakeupDatabase.getThemeMakeupConcreteConfigDao().insertInTx(configs);
    }
}
