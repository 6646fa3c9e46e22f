/*
 * Maps Subject entities to the Subject table, whose columns are _id, PIC and SORT. bindValues
 * writes them into parameters 1 to 3, and readEntity reads them from offsets 0 to 2, so both
 * orders must match createTable. _id is a nullable rowid alias; updateKeyAfterInsert fills it
 * after an insert that left it empty. PIC may be null, while SORT is a primitive int stored as NOT
 * NULL.
 */
package com.fendavik.makeover.makeupcore.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.fendavik.makeover.makeupcore.bean.Subject;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "Subject".
 */
public class SubjectDao extends AbstractDao<Subject, Long> {

    public static final String TABLENAME = "Subject";

    /**
     * Properties of entity Subject.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Pic = new Property(1, String.class, "pic", false, "PIC");
        /**
         * sort is a primitive int, so it is always bound and is read without a null check.
         */
        public final static Property Sort = new Property(2, int.class, "sort", false, "SORT");
    }

    public SubjectDao(DaoConfig config) {
        super(config);
    }

    public SubjectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only PIC may hold NULL besides the rowid key; SORT is NOT NULL, matching its primitive
        // field.
        db.execSQL("CREATE TABLE " + constraint + "\"Subject\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PIC\" TEXT ," + // 1: pic
                "\"SORT\" INTEGER NOT NULL );"); // 2: sort
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Subject\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Subject entity) {
        // Clearing first means a null id or pic leaves its parameter as NULL rather than a
        // leftover value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(2, pic);
        }

        // Bound at 3, one more than the SORT property's ordinal 2.
        stmt.bindLong(3, entity.getSort());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Subject entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(2, pic);
        }

        stmt.bindLong(3, entity.getSort());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this entity's columns, starting at offset; NULL gives
        // null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Subject readEntity(Cursor cursor, int offset) {
        Subject entity = new Subject();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Subject entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // pic is null-checked because its column allows NULL, whereas sort below is read directly.
        entity.setPic(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSort(cursor.getInt(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(Subject entity, long rowId) {
        // Copies the rowid SQLite assigned into the entity, so later updates and deletes target
        // this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Subject entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Subject entity) {
        // A null id marks a Subject not yet inserted, which greenDAO checks before choosing insert
        // or update.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
