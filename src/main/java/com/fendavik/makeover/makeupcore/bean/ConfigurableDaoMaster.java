/*
 * Subclasses the generated DaoMaster only to expose its inherited daoConfigMap, so SchemaMigrator
 * can walk every registered DAO's table name and properties.
 */
package com.fendavik.makeover.makeupcore.bean;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;

import com.fendavik.makeover.makeupcore.bean.dao.DaoMaster;

public class ConfigurableDaoMaster extends DaoMaster {

    public ConfigurableDaoMaster(SQLiteDatabase db) {
        super(db);
    }

    public Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> getDaoConfigMap() {
        return daoConfigMap;
    }
}
