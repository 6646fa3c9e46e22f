/*
 * Maps TryHomeCategoryBean objects to rows of a three-column SQLite table keyed by the text
 * categoryId, for greenDAO's AbstractDao. createTable and dropTable manage the schema. The base
 * class calls bindValues to fill insert and update statements, and readKey or readEntity to turn
 * cursor rows back into beans. The Properties ordinals, the column order in createTable, the
 * 1-based statement slots and the 0-based cursor offsets all follow one sequence: categoryId,
 * next, sort.
 */
package com.fendavik.makeover.makeupcore.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.fendavik.makeover.makeupcore.bean.TryHomeCategoryBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "Try_Home_Category_Bean".
 */
public class TryHomeCategoryBeanDao extends AbstractDao<TryHomeCategoryBean, String> {

    public static final String TABLENAME = "Try_Home_Category_Bean";

    /**
     * Properties of entity TryHomeCategoryBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position in the table. Next, with ordinal 1, is bound to
         * statement slot 2 and read from cursor offset + 1, so reordering it in one place means
         * reordering it in all of them.
         */
        public final static Property CategoryId = new Property(0, String.class, "categoryId", true, "CATEGORY_ID");
        public final static Property Next = new Property(1, int.class, "next", false, "NEXT");
        public final static Property Sort = new Property(2, int.class, "sort", false, "SORT");
    }

    public TryHomeCategoryBeanDao(DaoConfig config) {
        super(config);
    }

    public TryHomeCategoryBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"Try_Home_Category_Bean\" (" + //
                "\"CATEGORY_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: categoryId
                "\"NEXT\" INTEGER NOT NULL ," + // 1: next
                "\"SORT\" INTEGER NOT NULL );"); // 2: sort
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Try_Home_Category_Bean\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TryHomeCategoryBean entity) {
        // Clearing first stops a value bound for an earlier entity from staying in a slot that
        // this entity leaves unbound.
        stmt.clearBindings();

        String categoryId = entity.getCategoryId();
        // A null categoryId leaves slot 1 unbound, which SQLite reads as NULL. The NOT NULL
        // primary key then rejects the row, so the id must be set before saving.
        if (categoryId != null) {
            stmt.bindString(1, categoryId);
        }

        stmt.bindLong(2, entity.getNext());

        stmt.bindLong(3, entity.getSort());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TryHomeCategoryBean entity) {
        // Same binding as the DatabaseStatement version, for the framework statement type; both
        // must change together.
        stmt.clearBindings();

        String categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindString(1, categoryId);
        }

        stmt.bindLong(2, entity.getNext());

        stmt.bindLong(3, entity.getSort());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, and the key is its first
        // column.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public TryHomeCategoryBean readEntity(Cursor cursor, int offset) {
        TryHomeCategoryBean entity = new TryHomeCategoryBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TryHomeCategoryBean entity, int offset) {
        entity.setCategoryId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // No null check is needed because NEXT and SORT are NOT NULL in the schema.
        entity.setNext(cursor.getInt(offset + 1));
        entity.setSort(cursor.getInt(offset + 2));
    }

    @Override
    protected final String updateKeyAfterInsert(TryHomeCategoryBean entity, long rowId) {
        // The key is the text id the entity already carries, so the SQLite row id is ignored.
        return entity.getCategoryId();
    }

    @Override
    public String getKey(TryHomeCategoryBean entity) {
        if (entity != null) {
            return entity.getCategoryId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TryHomeCategoryBean entity) {
        return entity.getCategoryId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
