/*
 * Maps ProductShape objects to rows of the Product_Shape table and back, for greenDAO's
 * AbstractDao to use. createTable and dropTable manage the schema. The two bindValues overloads
 * copy an entity's fields into statement parameters, and readEntity copies cursor columns back.
 * All of them rely on one fixed column order: _id, ID, PRODUCT_ID, THUMBNAIL, DOWNLOAD_STATE. The
 * nullable _id column is the key, and updateKeyAfterInsert writes it back into the entity after an
 * insert.
 */
package com.fendavik.makeover.makeupcore.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.fendavik.makeover.makeupcore.bean.ProductShape;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "Product_Shape".
 */
public class ProductShapeDao extends AbstractDao<ProductShape, Long> {

    public static final String TABLENAME = "Product_Shape";

    /**
     * Properties of entity ProductShape.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark the primary key. Each ordinal is also the column's
         * position in createTable and its cursor offset in readEntity, so reordering one place
         * means reordering all three.
         */
        public final static Property RowId = new Property(0, Long.class, "rowId", true, "_id");
        public final static Property Id = new Property(1, long.class, "id", false, "ID");
        /**
         * The property is named productId, but bindValues and readEntity go through getP_id and
         * setP_id on the entity.
         */
        public final static Property ProductId = new Property(2, long.class, "productId", false, "PRODUCT_ID");
        public final static Property Thumbnail = new Property(3, String.class, "thumbnail", false, "THUMBNAIL");
        public final static Property DownloadState = new Property(4, int.class, "downloadState", false, "DOWNLOAD_STATE");
    }

    public ProductShapeDao(DaoConfig config) {
        super(config);
    }

    public ProductShapeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // INTEGER PRIMARY KEY makes _id an alias of SQLite's rowid, so a row inserted with no _id
        // bound gets a fresh number. Only _id and THUMBNAIL accept NULL; the other columns back
        // primitive fields.
        db.execSQL("CREATE TABLE " + constraint + "\"Product_Shape\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: rowId
                "\"ID\" INTEGER NOT NULL ," + // 1: id
                "\"PRODUCT_ID\" INTEGER NOT NULL ," + // 2: productId
                "\"THUMBNAIL\" TEXT ," + // 3: thumbnail
                "\"DOWNLOAD_STATE\" INTEGER NOT NULL );"); // 4: downloadState
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Product_Shape\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ProductShape entity) {
        // Statements are reused, so old values are cleared first. A parameter left unbound is
        // NULL, which is how a null rowId or thumbnail gets stored.
        stmt.clearBindings();

        Long rowId = entity.getRowId();
        if (rowId != null) {
            // Bind positions are one-based, so each one is the Property ordinal plus one; for
            // example, DOWNLOAD_STATE has ordinal 4 and binds at 5.
            stmt.bindLong(1, rowId);
        }

        stmt.bindLong(2, entity.getId());

        stmt.bindLong(3, entity.getP_id());

        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(4, thumbnail);
        }

        stmt.bindLong(5, entity.getDownloadState());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ProductShape entity) {
        // Must bind exactly like the DatabaseStatement overload, since either statement type may
        // carry the same insert.
        stmt.clearBindings();

        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }

        stmt.bindLong(2, entity.getId());

        stmt.bindLong(3, entity.getP_id());

        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(4, thumbnail);
        }

        stmt.bindLong(5, entity.getDownloadState());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row. It is nonzero when they follow
        // other columns in the same cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ProductShape readEntity(Cursor cursor, int offset) {
        ProductShape entity = new ProductShape();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ProductShape entity, int offset) {
        entity.setRowId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.getLong(offset + 1));
        entity.setP_id(cursor.getLong(offset + 2));
        // Only rowId and thumbnail are null-checked, matching the columns created without NOT
        // NULL.
        entity.setThumbnail(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDownloadState(cursor.getInt(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(ProductShape entity, long rowId) {
        // Stores the rowid SQLite assigned, so later updates and deletes by key find this row.
        entity.setRowId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ProductShape entity) {
        if (entity != null) {
            return entity.getRowId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ProductShape entity) {
        // A null rowId marks an entity not yet stored; greenDAO checks this to choose between
        // insert and update.
        return entity.getRowId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
