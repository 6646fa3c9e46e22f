/*
 * Maps NativeOnlineBean objects to the Native_Online_Bean SQLite table through greenDAO. The table
 * has only a nullable _id column, so storing an entity amounts to storing its key. The bindValues
 * overloads write the id into insert and update statements, readEntity and readKey read it back
 * from a cursor at a given column offset, and updateKeyAfterInsert stores the SQLite row id in the
 * entity after an insert.
 */
package com.fendavik.makeover.makeupcore.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.fendavik.makeover.makeupcore.bean.NativeOnlineBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "Native_Online_Bean".
 */
public class NativeOnlineBeanDao extends AbstractDao<NativeOnlineBean, Long> {

    public static final String TABLENAME = "Native_Online_Bean";

    /**
     * Properties of entity NativeOnlineBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public NativeOnlineBeanDao(DaoConfig config) {
        super(config);
    }

    public NativeOnlineBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // An INTEGER PRIMARY KEY column aliases SQLite's row id, which is why a NULL id is
        // accepted and replaced on insert.
        db.execSQL("CREATE TABLE " + constraint + "\"Native_Online_Bean\" (" + //
                "\"_id\" INTEGER PRIMARY KEY );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Native_Online_Bean\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NativeOnlineBean entity) {
        // Resetting bindings first means a null id leaves parameter 1 NULL rather than the last
        // bound value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NativeOnlineBean entity) {
        // Mirror of the overload above for Android's SQLiteStatement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the position of this entity's first column within the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public NativeOnlineBean readEntity(Cursor cursor, int offset) {
        NativeOnlineBean entity = new NativeOnlineBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NativeOnlineBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected final Long updateKeyAfterInsert(NativeOnlineBean entity, long rowId) {
        // Example: an insert with no id that SQLite stores as row 12 sets the entity's id to 12.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(NativeOnlineBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NativeOnlineBean entity) {
        // Tells greenDAO whether the entity already has a key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
