/*
 * Maps Brand objects to the seven-column Brand table for greenDAO. The columns are a row id key, a
 * required numeric BRAND_ID, four optional text columns and a required TYPE integer. createTable's
 * column order, the Properties indexes, the 1-based parameters in bindValues and the offset-based
 * reads in readEntity describe one layout and must change together. A new entity gets its key from
 * SQLite on insert through updateKeyAfterInsert.
 */
package com.fendavik.makeover.makeupcore.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.fendavik.makeover.makeupcore.bean.Brand;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "Brand".
 */
public class BrandDao extends AbstractDao<Brand, Long> {

    public static final String TABLENAME = "Brand";

    /**
     * Properties of entity Brand.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Property names and columns do not line up by name: Name is the long BRAND_ID column and
         * Title is the NAME text column, matching getBrand_id() and getName() in bindValues.
         */
        public final static Property Name = new Property(1, long.class, "name", false, "BRAND_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "NAME");
        public final static Property Logo = new Property(3, String.class, "logo", false, "LOGO");
        public final static Property Banner = new Property(4, String.class, "banner", false, "BANNER");
        public final static Property Descript = new Property(5, String.class, "descript", false, "DESCRIPT");
        /**
         * TYPE, like BRAND_ID, is NOT NULL and held as a primitive, so both are bound on every
         * write and read without a null check.
         */
        public final static Property Type = new Property(6, int.class, "type", false, "TYPE");
    }

    public BrandDao(DaoConfig config) {
        super(config);
    }

    public BrandDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the clause turns a repeat call on an existing table into a no-op
        // instead of an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"Brand\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"BRAND_ID\" INTEGER NOT NULL ," + // 1: name
                "\"NAME\" TEXT ," + // 2: title
                "\"LOGO\" TEXT ," + // 3: logo
                "\"BANNER\" TEXT ," + // 4: banner
                "\"DESCRIPT\" TEXT ," + // 5: descript
                "\"TYPE\" INTEGER NOT NULL );"); // 6: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Brand\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Brand entity) {
        // Bindings persist on a statement, so clearing first makes each optional field skipped
        // below go in as NULL, not as a value left over from an earlier entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // BRAND_ID is bound unconditionally to match its NOT NULL column. The four text fields
        // after it are bound only when non-null and otherwise stay NULL after the clear.
        stmt.bindLong(2, entity.getBrand_id());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(4, logo);
        }

        String banner = entity.getBanner();
        if (banner != null) {
            stmt.bindString(5, banner);
        }

        String descript = entity.getDescript();
        if (descript != null) {
            stmt.bindString(6, descript);
        }

        stmt.bindLong(7, entity.getType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Brand entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        stmt.bindLong(2, entity.getBrand_id());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(4, logo);
        }

        String banner = entity.getBanner();
        if (banner != null) {
            stmt.bindString(5, banner);
        }

        String descript = entity.getDescript();
        if (descript != null) {
            stmt.bindString(6, descript);
        }

        stmt.bindLong(7, entity.getType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Brand readEntity(Cursor cursor, int offset) {
        Brand entity = new Brand();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Brand entity, int offset) {
        // With offset 0, cursor column 6 holds TYPE, which bindValues wrote at parameter 7. A
        // non-zero offset lets the Brand columns start later in a wider row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBrand_id(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLogo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBanner(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDescript(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setType(cursor.getInt(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(Brand entity, long rowId) {
        // Writes back the row id SQLite assigned when the entity had no id, so the same object can
        // then be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Brand entity) {
        // A null entity yields a null key here instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Brand entity) {
        // Dereferences the entity, so a null argument throws.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
