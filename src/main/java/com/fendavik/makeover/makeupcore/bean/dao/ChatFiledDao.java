/*
 * Maps ChatFiled objects to the Chat_Filed table for greenDAO. The table has six columns: the row
 * id key, three optional text columns for the two keys and an image path, a required TYPE integer
 * and an optional upload state. createTable, the Properties indexes, the bindValues parameters and
 * the readEntity offsets all follow one column order and must be changed together. A new entity
 * without an id gets the SQLite row id written back after insert.
 */
package com.fendavik.makeover.makeupcore.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.fendavik.makeover.makeupcore.bean.ChatFiled;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "Chat_Filed".
 */
public class ChatFiledDao extends AbstractDao<ChatFiled, Long> {

    public static final String TABLENAME = "Chat_Filed";

    /**
     * Properties of entity ChatFiled.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FirstKey = new Property(1, String.class, "firstKey", false, "FIRST_KEY");
        public final static Property SecondKey = new Property(2, String.class, "secondKey", false, "SECOND_KEY");
        public final static Property ImagePath = new Property(3, String.class, "imagePath", false, "IMAGE_PATH");
        public final static Property Type = new Property(4, int.class, "type", false, "TYPE");
        /**
         * UploadState is a nullable Integer over a plain INTEGER column, while Type is a primitive
         * over a NOT NULL column. That is why only UploadState gets null checks in bindValues and
         * readEntity.
         */
        public final static Property UploadState = new Property(5, Integer.class, "uploadState", false, "UPLOAD_STATE");
    }

    public ChatFiledDao(DaoConfig config) {
        super(config);
    }

    public ChatFiledDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this when the table exists does nothing instead of
        // raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"Chat_Filed\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FIRST_KEY\" TEXT ," + // 1: firstKey
                "\"SECOND_KEY\" TEXT ," + // 2: secondKey
                "\"IMAGE_PATH\" TEXT ," + // 3: imagePath
                "\"TYPE\" INTEGER NOT NULL ," + // 4: type
                "\"UPLOAD_STATE\" INTEGER );"); // 5: uploadState
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping an absent table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Chat_Filed\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatFiled entity) {
        // Bindings persist until cleared, so this makes every null field skipped below go in as
        // NULL, not as a value from an earlier entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves the INTEGER PRIMARY KEY parameter NULL, so SQLite assigns the next
            // row id, which updateKeyAfterInsert copies back.
            stmt.bindLong(1, id);
        }

        String firstKey = entity.getFirstKey();
        if (firstKey != null) {
            stmt.bindString(2, firstKey);
        }

        String secondKey = entity.getSecondKey();
        if (secondKey != null) {
            stmt.bindString(3, secondKey);
        }

        String imagePath = entity.getImagePath();
        if (imagePath != null) {
            stmt.bindString(4, imagePath);
        }

        // TYPE is always bound because the column is NOT NULL and the getter returns a primitive.
        stmt.bindLong(5, entity.getType());

        Integer uploadState = entity.getUploadState();
        if (uploadState != null) {
            stmt.bindLong(6, uploadState);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatFiled entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String firstKey = entity.getFirstKey();
        if (firstKey != null) {
            stmt.bindString(2, firstKey);
        }

        String secondKey = entity.getSecondKey();
        if (secondKey != null) {
            stmt.bindString(3, secondKey);
        }

        String imagePath = entity.getImagePath();
        if (imagePath != null) {
            stmt.bindString(4, imagePath);
        }

        stmt.bindLong(5, entity.getType());

        Integer uploadState = entity.getUploadState();
        if (uploadState != null) {
            stmt.bindLong(6, uploadState);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ChatFiled readEntity(Cursor cursor, int offset) {
        ChatFiled entity = new ChatFiled();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChatFiled entity, int offset) {
        // With offset 0, cursor index 4 holds TYPE, written at parameter 5. The offset lets these
        // columns start later in a wider cursor row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFirstKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSecondKey(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImagePath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.getInt(offset + 4));
        // The null check keeps a missing upload state as null rather than 0.
        entity.setUploadState(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(ChatFiled entity, long rowId) {
        // Saving the assigned row id lets a later update or delete of the same object find its
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChatFiled entity) {
        // Returns null for a null entity, where hasKey would throw.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChatFiled entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
