/*
 * Maps MaterialError objects to the Material_Error SQLite table through greenDAO. The table holds
 * a single nullable _id column, so each row carries only its key. createTable and dropTable manage
 * the schema, bindValues and readEntity move the id between the entity and the database, and
 * updateKeyAfterInsert copies the row id SQLite assigns back into the entity.
 */
package com.fendavik.makeover.makeupcore.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.fendavik.makeover.makeupcore.bean.MaterialError;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "Material_Error".
 */
public class MaterialErrorDao extends AbstractDao<MaterialError, Long> {

    public static final String TABLENAME = "Material_Error";

    /**
     * Properties of entity MaterialError.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public MaterialErrorDao(DaoConfig config) {
        super(config);
    }

    public MaterialErrorDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is an INTEGER PRIMARY KEY, so an inserted NULL becomes a fresh row id chosen by
        // SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"Material_Error\" (" + //
                "\"_id\" INTEGER PRIMARY KEY );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Material_Error\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MaterialError entity) {
        // Clearing first keeps a stale id from the statement's previous use when this entity's id
        // is null.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    /**
     * Must stay identical to the DatabaseStatement overload.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MaterialError entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MaterialError readEntity(Cursor cursor, int offset) {
        MaterialError entity = new MaterialError();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MaterialError entity, int offset) {
        // isNull is checked first because getLong would turn NULL into 0.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected final Long updateKeyAfterInsert(MaterialError entity, long rowId) {
        // Example: an entity inserted with a null id that lands in row 3 leaves here with id 3.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MaterialError entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MaterialError entity) {
        // True only once an id is set, either by the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
