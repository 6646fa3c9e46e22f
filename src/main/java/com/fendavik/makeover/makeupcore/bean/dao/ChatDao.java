/*
 * Maps Chat objects to the Chat table for greenDAO, but this table has no primary key. "_id" is a
 * nullable REAL column holding a Float, and the DAO's key type is Void. Every key method returns
 * null or false, so no entity handled here ever carries a key. Rows are written through bindValues
 * and read back through readEntity, and all eight columns may be NULL.
 */
package com.fendavik.makeover.makeupcore.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.fendavik.makeover.makeupcore.bean.Chat;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "Chat".
 */
public class ChatDao extends AbstractDao<Chat, Void> {

    public static final String TABLENAME = "Chat";

    /**
     * Properties of entity Chat.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The false argument marks "_id" as not the primary key, matching the REAL column that has
         * no PRIMARY KEY clause in createTable.
         */
        public final static Property Id = new Property(0, Float.class, "id", false, "_id");
        public final static Property Group = new Property(1, String.class, "group", false, "GROUP");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property Time = new Property(3, String.class, "time", false, "TIME");
        public final static Property Role = new Property(4, Integer.class, "role", false, "ROLE");
        public final static Property Hasimg = new Property(5, Integer.class, "hasimg", false, "HASIMG");
        public final static Property UploadState = new Property(6, Integer.class, "uploadState", false, "UPLOAD_STATE");
        public final static Property ChatFail = new Property(7, Boolean.class, "chatFail", false, "CHAT_FAIL");
    }

    public ChatDao(DaoConfig config) {
        super(config);
    }

    public ChatDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // GROUP is an SQL keyword, so the column names are double-quoted here, and GROUP must stay
        // quoted wherever it appears in SQL.
        db.execSQL("CREATE TABLE " + constraint + "\"Chat\" (" + //
                "\"_id\" REAL ," + // 0: id
                "\"GROUP\" TEXT ," + // 1: group
                "\"CONTENT\" TEXT ," + // 2: content
                "\"TIME\" TEXT ," + // 3: time
                "\"ROLE\" INTEGER ," + // 4: role
                "\"HASIMG\" INTEGER ," + // 5: hasimg
                "\"UPLOAD_STATE\" INTEGER ," + // 6: uploadState
                "\"CHAT_FAIL\" INTEGER );"); // 7: chatFail
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Chat\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Chat entity) {
        // Every column here is optional, so any null field is skipped below; clearing first makes
        // it go in as NULL instead of a value bound for an earlier row.
        stmt.clearBindings();

        Float id = entity.getId();
        if (id != null) {
            // The Float is widened to double for the REAL column. It is not a row id alias, so a
            // null id simply stays NULL.
            stmt.bindDouble(1, id);
        }

        String group = entity.getGroup();
        if (group != null) {
            stmt.bindString(2, group);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(4, time);
        }

        Integer role = entity.getRole();
        if (role != null) {
            stmt.bindLong(5, role);
        }

        Integer hasimg = entity.getHasimg();
        if (hasimg != null) {
            stmt.bindLong(6, hasimg);
        }

        Integer uploadState = entity.getUploadState();
        if (uploadState != null) {
            stmt.bindLong(7, uploadState);
        }

        Boolean chatFail = entity.getChatFail();
        if (chatFail != null) {
            // The Boolean is stored as 1 or 0 in an INTEGER column, and null leaves it NULL, so
            // the column holds three states.
            stmt.bindLong(8, chatFail ? 1L : 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Chat entity) {
        stmt.clearBindings();

        Float id = entity.getId();
        if (id != null) {
            stmt.bindDouble(1, id);
        }

        String group = entity.getGroup();
        if (group != null) {
            stmt.bindString(2, group);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(4, time);
        }

        Integer role = entity.getRole();
        if (role != null) {
            stmt.bindLong(5, role);
        }

        Integer hasimg = entity.getHasimg();
        if (hasimg != null) {
            stmt.bindLong(6, hasimg);
        }

        Integer uploadState = entity.getUploadState();
        if (uploadState != null) {
            stmt.bindLong(7, uploadState);
        }

        Boolean chatFail = entity.getChatFail();
        if (chatFail != null) {
            stmt.bindLong(8, chatFail ? 1L : 0L);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // No key column exists, so nothing is read and every row yields null.
        return null;
    }

    @Override
    public Chat readEntity(Cursor cursor, int offset) {
        Chat entity = new Chat();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Chat entity, int offset) {
        // The id comes back through getFloat, so it keeps only float precision even though the
        // column is REAL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getFloat(offset + 0));
        entity.setGroup(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRole(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setHasimg(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setUploadState(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        // Any non-zero value reads as true, so the 1 and 0 written by bindValues map back to true
        // and false, and NULL stays null.
        entity.setChatFail(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
    }

    /**
     * The rowId is not stored on the entity, so after an insert it still has no key.
     */
    @Override
    protected final Void updateKeyAfterInsert(Chat entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    @Override
    public Void getKey(Chat entity) {
        return null;
    }

    /**
     * Returns false for every entity, including ones read from the table.
     */
    @Override
    public boolean hasKey(Chat entity) {
        // TODO
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Updates are allowed even though no key identifies the row to update.
        return true;
    }

}
