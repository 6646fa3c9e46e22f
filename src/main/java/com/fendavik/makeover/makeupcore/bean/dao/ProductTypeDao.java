/*
 * Stores ProductType entities in Product_Type, a table whose only column, _id, is also the key.
 * bindValues writes that id into parameter 1 and readEntity reads it back from the cursor. When an
 * entity is inserted with a null id, updateKeyAfterInsert copies the rowid SQLite assigned into
 * the entity.
 */
package com.fendavik.makeover.makeupcore.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.fendavik.makeover.makeupcore.bean.ProductType;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "Product_Type".
 */
public class ProductTypeDao extends AbstractDao<ProductType, Long> {

    public static final String TABLENAME = "Product_Type";

    /**
     * Properties of entity ProductType.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is both the cursor offset used by readEntity and, plus one, the bind position
         * used by bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public ProductTypeDao(DaoConfig config) {
        super(config);
    }

    public ProductTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // As an INTEGER PRIMARY KEY, _id aliases SQLite's rowid, so a row inserted without an id
        // is numbered automatically.
        db.execSQL("CREATE TABLE " + constraint + "\"Product_Type\" (" + //
                "\"_id\" INTEGER PRIMARY KEY );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Product_Type\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ProductType entity) {
        // After clearBindings, a null id leaves parameter 1 unbound, that is NULL, which triggers
        // the automatic numbering.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ProductType entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this entity's columns, starting at offset; NULL gives
        // null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ProductType readEntity(Cursor cursor, int offset) {
        ProductType entity = new ProductType();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ProductType entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected final Long updateKeyAfterInsert(ProductType entity, long rowId) {
        // Writes the assigned rowid back. For example, an entity inserted with a null id ends up
        // with id 5 if SQLite assigns rowid 5.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ProductType entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ProductType entity) {
        // A null id means the entity has no row yet, which is what greenDAO checks before choosing
        // insert or update.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
