/*
 * Stores ThemeMakeupWeight entries, a text id with an int weight, in the Theme_Makeup_Weight table
 * through greenDAO's AbstractDao keyed by String. Unlike the numeric-key DAOs, the key is not the
 * SQLite rowid. The caller must supply it, and the row id an insert returns plays no part in the
 * key.
 */
package com.fendavik.makeover.makeupcore.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.fendavik.makeover.makeupcore.bean.ThemeMakeupWeight;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "Theme_Makeup_Weight".
 */
public class ThemeMakeupWeightDao extends AbstractDao<ThemeMakeupWeight, String> {

    /**
     * DaoConfig reads this static field by name; it must match the quoted name in createTable and
     * dropTable.
     */
    public static final String TABLENAME = "Theme_Makeup_Weight";

    /**
     * Properties of entity ThemeMakeupWeight.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "_id");
        public final static Property Weight = new Property(1, int.class, "weight", false, "WEIGHT");
    }

    public ThemeMakeupWeightDao(DaoConfig config) {
        super(config);
    }

    public ThemeMakeupWeightDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is TEXT PRIMARY KEY NOT NULL, so each id appears at most once and a row without an
        // id is rejected.
        db.execSQL("CREATE TABLE " + constraint + "\"Theme_Makeup_Weight\" (" + //
                "\"_id\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"WEIGHT\" INTEGER NOT NULL );"); // 1: weight
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Theme_Makeup_Weight\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ThemeMakeupWeight entity) {
        stmt.clearBindings();

        String id = entity.getId();
        // A null id leaves parameter 1 NULL after clearBindings, which the NOT NULL key column
        // refuses on insert.
        if (id != null) {
            stmt.bindString(1, id);
        }

        // The weight is a primitive and is bound on every write.
        stmt.bindLong(2, entity.getWeight());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ThemeMakeupWeight entity) {
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        stmt.bindLong(2, entity.getWeight());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Returns null when the key column is NULL, otherwise the id string.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public ThemeMakeupWeight readEntity(Cursor cursor, int offset) {
        ThemeMakeupWeight entity = new ThemeMakeupWeight();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ThemeMakeupWeight entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setWeight(cursor.getInt(offset + 1));
    }

    @Override
    protected final String updateKeyAfterInsert(ThemeMakeupWeight entity, long rowId) {
        // The rowId is ignored because a text key is not the rowid; the entity's own id already is
        // its key and is returned unchanged.
        return entity.getId();
    }

    @Override
    public String getKey(ThemeMakeupWeight entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ThemeMakeupWeight entity) {
        // An entity counts as keyed whenever its id is non-null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
