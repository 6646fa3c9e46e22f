/*
 * Persists RecentMakeupConcrete entities in Recent_Makeup_Concrete, keyed by a text KEY column
 * instead of a rowid. bindValues writes the concrete id, insert order, name, thumbnail, half-face
 * flag and download state into parameters 1 to 6. readEntity reads them back from offsets 0 to 5
 * in the same order. Because the key is a string supplied by the caller, the entity must carry its
 * concrete id before insert, and updateKeyAfterInsert only returns it. The DAO also keeps its
 * DaoSession and passes it to each attached entity.
 */
package com.fendavik.makeover.makeupcore.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.fendavik.makeover.makeupcore.bean.RecentMakeupConcrete;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "Recent_Makeup_Concrete".
 */
public class RecentMakeupConcreteDao extends AbstractDao<RecentMakeupConcrete, String> {

    public static final String TABLENAME = "Recent_Makeup_Concrete";

    /**
     * Properties of entity RecentMakeupConcrete.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key property is named key, but it is read and written through getConcreteId and
         * setConcreteId.
         */
        public final static Property Key = new Property(0, String.class, "key", true, "KEY");
        /**
         * The time column is filled from getInsertOrder and read back through setInsertOrder.
         */
        public final static Property Time = new Property(1, long.class, "time", false, "TIME");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Thumbnail = new Property(3, String.class, "thumbnail", false, "THUMBNAIL");
        public final static Property IsHalfFace = new Property(4, boolean.class, "isHalfFace", false, "IS_HALF_FACE");
        public final static Property DownloadState = new Property(5, int.class, "downloadState", false, "DOWNLOAD_STATE");
    }

    /**
     * Set only by the two-argument constructor; otherwise it stays null, and attachEntity passes
     * null on.
     */
    private DaoSession daoSession;

    public RecentMakeupConcreteDao(DaoConfig config) {
        super(config);
    }

    public RecentMakeupConcreteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // KEY is TEXT PRIMARY KEY NOT NULL. An insert with a null concrete id, which leaves
        // parameter 1 unbound, fails the constraint, and a second insert with the same key
        // conflicts with the first.
        db.execSQL("CREATE TABLE " + constraint + "\"Recent_Makeup_Concrete\" (" + //
                "\"KEY\" TEXT PRIMARY KEY NOT NULL ," + // 0: key
                "\"TIME\" INTEGER NOT NULL ," + // 1: time
                "\"NAME\" TEXT ," + // 2: name
                "\"THUMBNAIL\" TEXT ," + // 3: thumbnail
                "\"IS_HALF_FACE\" INTEGER NOT NULL ," + // 4: isHalfFace
                "\"DOWNLOAD_STATE\" INTEGER NOT NULL );"); // 5: downloadState
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Recent_Makeup_Concrete\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RecentMakeupConcrete entity) {
        // Clearing makes each skipped bind below mean NULL rather than a leftover value.
        stmt.clearBindings();

        String concreteId = entity.getConcreteId();
        if (concreteId != null) {
            stmt.bindString(1, concreteId);
        }

        stmt.bindLong(2, entity.getInsertOrder());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(4, thumbnail);
        }

        // SQLite has no boolean type, so the flag is stored as 1 or 0 in an INTEGER column.
        stmt.bindLong(5, entity.getIsHalfFace() ? 1L : 0L);

        stmt.bindLong(6, entity.getDownloadState());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RecentMakeupConcrete entity) {
        // Binds the same way as the DatabaseStatement overload; the two must stay identical.
        stmt.clearBindings();

        String concreteId = entity.getConcreteId();
        if (concreteId != null) {
            stmt.bindString(1, concreteId);
        }

        stmt.bindLong(2, entity.getInsertOrder());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(4, thumbnail);
        }

        stmt.bindLong(5, entity.getIsHalfFace() ? 1L : 0L);

        stmt.bindLong(6, entity.getDownloadState());
    }

    @Override
    protected final void attachEntity(RecentMakeupConcrete entity) {
        // After the base hook, the session reference is handed to the entity.
        super.attachEntity(entity);
        entity.attach(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns and is read as a string, not a long.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public RecentMakeupConcrete readEntity(Cursor cursor, int offset) {
        RecentMakeupConcrete entity = new RecentMakeupConcrete();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RecentMakeupConcrete entity, int offset) {
        entity.setConcreteId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setInsertOrder(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setThumbnail(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Any nonzero stored value reads back as true; for example, 1 gives true and 0 gives
        // false.
        entity.setIsHalfFace(cursor.getShort(offset + 4) != 0);
        entity.setDownloadState(cursor.getInt(offset + 5));
    }

    @Override
    protected final String updateKeyAfterInsert(RecentMakeupConcrete entity, long rowId) {
        // The rowid SQLite assigns is ignored because it is not the key; the string already on the
        // entity is returned unchanged.
        return entity.getConcreteId();
    }

    @Override
    public String getKey(RecentMakeupConcrete entity) {
        if (entity != null) {
            return entity.getConcreteId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RecentMakeupConcrete entity) {
        // A null concrete id means the entity has no usable key, and greenDAO checks this before
        // choosing insert or update.
        return entity.getConcreteId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
