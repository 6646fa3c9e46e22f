/*
 * Maps BrandCategory objects to rows of the Brand_Category table for greenDAO. createTable fixes
 * the column order, and the Properties indexes name the same positions. bindValues writes an
 * entity by 1-based statement parameter, and readEntity reads it back at a 0-based cursor index
 * plus offset, so these four must change together. The Long key is the SQLite row id in "_id",
 * filled in after an insert when the entity had none.
 */
package com.fendavik.makeover.makeupcore.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.fendavik.makeover.makeupcore.bean.BrandCategory;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "Brand_Category".
 */
public class BrandCategoryDao extends AbstractDao<BrandCategory, Long> {

    public static final String TABLENAME = "Brand_Category";

    /**
     * Properties of entity BrandCategory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The CategoryId property points at the BRAND_ID column, which bindValues fills from
         * getBrand_id() and readEntity restores through setBrand_id().
         */
        public final static Property CategoryId = new Property(1, long.class, "categoryId", false, "BRAND_ID");
        public final static Property Category_id = new Property(2, long.class, "category_id", false, "CATEGORY_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
    }

    public BrandCategoryDao(DaoConfig config) {
        super(config);
    }

    public BrandCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on a database that already has the table does
        // nothing instead of raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"Brand_Category\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"BRAND_ID\" INTEGER NOT NULL ," + // 1: categoryId
                "\"CATEGORY_ID\" INTEGER NOT NULL ," + // 2: category_id
                "\"NAME\" TEXT );"); // 3: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Brand_Category\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BrandCategory entity) {
        // Bindings stay on a statement until cleared. Clearing first means a field skipped below
        // because it is null goes in as NULL, not as an earlier entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite picks a new row id for the INTEGER PRIMARY
        // KEY column, and updateKeyAfterInsert copies it back.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        stmt.bindLong(2, entity.getBrand_id());

        stmt.bindLong(3, entity.getCategory_id());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BrandCategory entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        stmt.bindLong(2, entity.getBrand_id());

        stmt.bindLong(3, entity.getCategory_id());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BrandCategory readEntity(Cursor cursor, int offset) {
        BrandCategory entity = new BrandCategory();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BrandCategory entity, int offset) {
        // Column i sits at cursor index offset + i and at statement parameter i + 1, so NAME is
        // read at offset + 3 and was bound at 4; the two NOT NULL columns are read with no null
        // check.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBrand_id(cursor.getLong(offset + 1));
        entity.setCategory_id(cursor.getLong(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(BrandCategory entity, long rowId) {
        // Storing the id SQLite gave the new row lets later updates and deletes of this object
        // find it.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BrandCategory entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BrandCategory entity) {
        // Unlike getKey, this dereferences the entity, so a null argument throws
        // NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
