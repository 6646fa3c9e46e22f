/*
 * Maps UploadPicBean objects to a seven-column SQLite table for greenDAO's AbstractDao, keyed by a
 * Long in the INTEGER PRIMARY KEY column _id. Each row holds three nullable text fields (picPath,
 * points, logs) and three NOT NULL integers (type, state, successFlag). createTable and dropTable
 * manage the schema. The base class calls bindValues when writing, readKey and readEntity when
 * reading, and updateKeyAfterInsert to put the SQLite-assigned row id back on the bean. The
 * Properties ordinals, column order, statement slots and cursor offsets follow the same sequence.
 */
package com.fendavik.makeover.makeupcore.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.fendavik.makeover.makeupcore.bean.UploadPicBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "Upload_Pic_Bean".
 */
public class UploadPicBeanDao extends AbstractDao<UploadPicBean, Long> {

    public static final String TABLENAME = "Upload_Pic_Bean";

    /**
     * Properties of entity UploadPicBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is cursor offset + n and statement slot n + 1. SuccessFlag, with ordinal 6,
         * goes to slot 7 and is read from offset + 6.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PicPath = new Property(1, String.class, "picPath", false, "PIC_PATH");
        public final static Property Points = new Property(2, String.class, "points", false, "POINTS");
        public final static Property Logs = new Property(3, String.class, "logs", false, "LOGS");
        public final static Property Type = new Property(4, int.class, "type", false, "TYPE");
        public final static Property State = new Property(5, int.class, "state", false, "STATE");
        public final static Property SuccessFlag = new Property(6, int.class, "successFlag", false, "SUCCESS_FLAG");
    }

    public UploadPicBeanDao(DaoConfig config) {
        super(config);
    }

    public UploadPicBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The three text columns have no NOT NULL constraint, so a bean that has only a type,
        // state and flag can still be stored.
        db.execSQL("CREATE TABLE " + constraint + "\"Upload_Pic_Bean\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PIC_PATH\" TEXT ," + // 1: picPath
                "\"POINTS\" TEXT ," + // 2: points
                "\"LOGS\" TEXT ," + // 3: logs
                "\"TYPE\" INTEGER NOT NULL ," + // 4: type
                "\"STATE\" INTEGER NOT NULL ," + // 5: state
                "\"SUCCESS_FLAG\" INTEGER NOT NULL );"); // 6: successFlag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Upload_Pic_Bean\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UploadPicBean entity) {
        // Clearing first stops text bound for a previous bean from staying in slots 1 to 4 when
        // this bean's matching field is null.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves slot 1 unbound, so SQLite stores NULL there and assigns the next row
        // id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String picPath = entity.getPicPath();
        if (picPath != null) {
            stmt.bindString(2, picPath);
        }

        String points = entity.getPoints();
        if (points != null) {
            stmt.bindString(3, points);
        }

        String logs = entity.getLogs();
        if (logs != null) {
            stmt.bindString(4, logs);
        }

        // The three int fields are always bound, since their columns are NOT NULL.
        stmt.bindLong(5, entity.getType());

        stmt.bindLong(6, entity.getState());

        stmt.bindLong(7, entity.getSuccessFlag());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UploadPicBean entity) {
        // Same binding as the DatabaseStatement version, for the framework statement type; both
        // must change together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String picPath = entity.getPicPath();
        if (picPath != null) {
            stmt.bindString(2, picPath);
        }

        String points = entity.getPoints();
        if (points != null) {
            stmt.bindString(3, points);
        }

        String logs = entity.getLogs();
        if (logs != null) {
            stmt.bindString(4, logs);
        }

        stmt.bindLong(5, entity.getType());

        stmt.bindLong(6, entity.getState());

        stmt.bindLong(7, entity.getSuccessFlag());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UploadPicBean readEntity(Cursor cursor, int offset) {
        UploadPicBean entity = new UploadPicBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UploadPicBean entity, int offset) {
        // Nullable columns are checked with isNull so that NULL comes back as null. The int
        // columns are read directly because the schema keeps them NOT NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPicPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPoints(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLogs(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.getInt(offset + 4));
        entity.setState(cursor.getInt(offset + 5));
        entity.setSuccessFlag(cursor.getInt(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(UploadPicBean entity, long rowId) {
        // Writes the row id that SQLite assigned back onto the bean and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UploadPicBean entity) {
        // Returns null for a null bean instead of failing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UploadPicBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
