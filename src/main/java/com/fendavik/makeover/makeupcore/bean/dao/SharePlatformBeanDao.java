/*
 * Stores SharePlatformBean entities in Share_Platform_Bean, a table whose only column is the _id
 * key. bindValues binds the id when it is present, and readEntity restores it from a cursor. When
 * no id was given, updateKeyAfterInsert gives the entity the rowid SQLite assigned.
 */
package com.fendavik.makeover.makeupcore.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.fendavik.makeover.makeupcore.bean.SharePlatformBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "Share_Platform_Bean".
 */
public class SharePlatformBeanDao extends AbstractDao<SharePlatformBean, Long> {

    public static final String TABLENAME = "Share_Platform_Bean";

    /**
     * Properties of entity SharePlatformBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * This lone property is the key. Its ordinal 0 drives both the cursor offset and, plus
         * one, the bind position.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public SharePlatformBeanDao(DaoConfig config) {
        super(config);
    }

    public SharePlatformBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is an INTEGER PRIMARY KEY, so it aliases the rowid and gets a value automatically
        // when inserted as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"Share_Platform_Bean\" (" + //
                "\"_id\" INTEGER PRIMARY KEY );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Share_Platform_Bean\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SharePlatformBean entity) {
        // A null id leaves parameter 1 unbound after clearing, so NULL is inserted and SQLite
        // picks the number.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SharePlatformBean entity) {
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
    public SharePlatformBean readEntity(Cursor cursor, int offset) {
        SharePlatformBean entity = new SharePlatformBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SharePlatformBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected final Long updateKeyAfterInsert(SharePlatformBean entity, long rowId) {
        // For example, after an insert where SQLite assigns rowid 3, the entity's id becomes 3.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SharePlatformBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SharePlatformBean entity) {
        // Without an id the entity counts as unsaved, which decides between insert and update.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
