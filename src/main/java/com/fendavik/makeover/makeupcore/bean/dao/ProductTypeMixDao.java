/*
 * Maps ProductTypeMix entities to the Product_Type_Mix table, where each row holds a product id
 * and a type id under its own _id key. All three columns are nullable Longs. bindValues leaves a
 * parameter unbound for each null value, and readEntity turns NULL back into null. This DAO keeps
 * the DaoSession it was built with and hands it to each entity through attachEntity.
 */
package com.fendavik.makeover.makeupcore.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.fendavik.makeover.makeupcore.bean.ProductTypeMix;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "Product_Type_Mix".
 */
public class ProductTypeMixDao extends AbstractDao<ProductTypeMix, Long> {

    public static final String TABLENAME = "Product_Type_Mix";

    /**
     * Properties of entity ProductTypeMix.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Both ids use the boxed Long type, so a missing value is kept as null rather than 0.
         */
        public final static Property ProductId = new Property(1, Long.class, "productId", false, "PRODUCT_ID");
        public final static Property TypeId = new Property(2, Long.class, "typeId", false, "TYPE_ID");
    }

    /**
     * Set only by the two-argument constructor; after the config-only constructor it stays null,
     * and attachEntity passes that null on.
     */
    private DaoSession daoSession;

    public ProductTypeMixDao(DaoConfig config) {
        super(config);
    }

    public ProductTypeMixDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // There are no NOT NULL or foreign key constraints, so any of the three columns may hold
        // NULL, and the ids are not checked against other tables.
        db.execSQL("CREATE TABLE " + constraint + "\"Product_Type_Mix\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PRODUCT_ID\" INTEGER ," + // 1: productId
                "\"TYPE_ID\" INTEGER );"); // 2: typeId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Product_Type_Mix\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ProductTypeMix entity) {
        // Clearing first is what makes a skipped bind below mean NULL rather than a value left
        // over from the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long productId = entity.getProductId();
        if (productId != null) {
            // Positions are one-based, so PRODUCT_ID, with ordinal 1, binds at 2.
            stmt.bindLong(2, productId);
        }

        Long typeId = entity.getTypeId();
        if (typeId != null) {
            stmt.bindLong(3, typeId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ProductTypeMix entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long productId = entity.getProductId();
        if (productId != null) {
            stmt.bindLong(2, productId);
        }

        Long typeId = entity.getTypeId();
        if (typeId != null) {
            stmt.bindLong(3, typeId);
        }
    }

    @Override
    protected final void attachEntity(ProductTypeMix entity) {
        // The base class hook runs first, then the entity receives the stored session reference.
        super.attachEntity(entity);
        entity.attach(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ProductTypeMix readEntity(Cursor cursor, int offset) {
        ProductTypeMix entity = new ProductTypeMix();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ProductTypeMix entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Every column here gets an isNull check, because getLong alone cannot return null.
        entity.setProductId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTypeId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(ProductTypeMix entity, long rowId) {
        // Copies the rowid SQLite assigned into the entity's id, so the stored row can be found
        // again by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ProductTypeMix entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ProductTypeMix entity) {
        // A null id marks an unsaved entity, which greenDAO checks before choosing insert or
        // update.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
