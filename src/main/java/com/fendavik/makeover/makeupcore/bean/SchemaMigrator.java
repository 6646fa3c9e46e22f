/*
 * Brings an existing greenDAO schema up to the current entity definitions without dropping rows.
 * migrate first creates any missing tables; then, for every DAO config exposed by
 * ConfigurableDaoMaster, it compares the table's actual columns with the entity's properties and
 * issues ALTER TABLE ADD COLUMN for each one that is absent. Column types are reduced to INTEGER
 * or TEXT. If adding columns throws for any table, every table is dropped and recreated, which
 * loses all stored data.
 */
package com.fendavik.makeover.makeupcore.bean;

import android.database.Cursor;
import android.support.annotation.NonNull;

import com.fendavik.makeover.makeupcore.bean.dao.DaoMaster;
import com.renvozo.library.util.Debug.Debug;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public class SchemaMigrator {
    private static String logTag = "GREENDAO";

    /**
     * Integral and boolean Java types map to INTEGER and everything else to TEXT; for example, a
     * Boolean becomes INTEGER, while a String or a Double becomes TEXT.
     */
    private static String getColumnType(Property property) {
        Class<?> propertyType = property.type;
        String type;
        if (propertyType.equals(long.class) ||
                propertyType.equals(Long.class) ||
                propertyType.equals(int.class) ||
                propertyType.equals(Integer.class) ||
                propertyType.equals(short.class) ||
                propertyType.equals(Short.class) ||
                propertyType.equals(byte.class) ||
                propertyType.equals(Byte.class) ||
                propertyType.equals(boolean.class) ||
                propertyType.equals(Boolean.class)) {
            type = "INTEGER";
        } else {
            type = "TEXT";
        }
        return type;
    }

    private static List<String> getExistingColumnNames(Database db, @NonNull DaoConfig classConfig) {
        Cursor c = null;
        List<String> columnNames = null;

        try {
            // an empty result still carries the table's column names
            c = db.rawQuery("SELECT * FROM " + classConfig.tablename + " limit 0", null);
            // A null cursor or zero columns yields an empty list, and that makes every property
            // look missing to addMissingColumns.
            if (c != null && c.getColumnCount() > 0) {
                columnNames = Arrays.asList(c.getColumnNames());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The exception is rethrown after logging so that addMissingColumnsForAll can fall
            // back to a full rebuild; the finally block still closes the cursor.
            throw e;
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return columnNames == null ? new ArrayList<String>() : columnNames;
    }

    public static void migrate(Database db) {
        // Tables are created with "if not exists", so existing tables stay untouched and new ones
        // exist before their columns are compared.
        DaoMaster.createAllTables(db, true);
        addMissingColumnsForAll(db);
    }

    private static void addMissingColumns(Database db, Class<? extends AbstractDao<?, ?>> daoClass, DaoConfig classConfig) {
        List<String> existingColumns = getExistingColumnNames(db, classConfig);
        for (Property property : classConfig.properties) {
            String type = getColumnType(property);
            // List.contains makes the comparison exact and case-sensitive, so a column that
            // differs only in letter case is treated as missing and the ALTER will likely fail.
            if (!existingColumns.contains(property.columnName)) {
                String sql = "ALTER TABLE " + classConfig.tablename + " ADD COLUMN "
                        + "'" + property.columnName + "' " + type;
                Debug.c(logTag, sql);
                db.execSQL(sql);
            }
        }
    }

    private static void addMissingColumnsForAll(Database database) {
        // The master is built with a null database only so its config map can be read; no DAO from
        // it is used.
        ConfigurableDaoMaster configurableDaoMaster = new ConfigurableDaoMaster(null);
        Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap = configurableDaoMaster.getDaoConfigMap();
        if (daoConfigMap == null || daoConfigMap.size() <= 0) {
            return;
        }

        try {
            Set<Map.Entry<Class<? extends AbstractDao<?, ?>>, DaoConfig>> entries = daoConfigMap.entrySet();
            for (Map.Entry<Class<? extends AbstractDao<?, ?>>, DaoConfig> entry : entries) {
                addMissingColumns(database, entry.getKey(), entry.getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();

            // rebuild all tables
            DaoMaster.dropAllTables(database, true);
            DaoMaster.createAllTables(database, true);
        }
    }
}
