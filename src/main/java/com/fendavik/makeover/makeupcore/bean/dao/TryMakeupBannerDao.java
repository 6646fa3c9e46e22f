/*
 * Maps TryMakeupBanner objects (picture, url and sort order) to a SQLite table for greenDAO's
 * AbstractDao, keyed by a Long stored in the INTEGER PRIMARY KEY column _id. createTable and
 * dropTable manage the schema. bindValues fills insert and update statements, and readKey and
 * readEntity turn cursor rows back into banners. updateKeyAfterInsert writes the row id that
 * SQLite assigned back into the banner. The column order is id, pic, url, sort in every place.
 */
package com.fendavik.makeover.makeupcore.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.fendavik.makeover.makeupcore.bean.TryMakeupBanner;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "Try_Makeup_Banner".
 */
public class TryMakeupBannerDao extends AbstractDao<TryMakeupBanner, Long> {

    public static final String TABLENAME = "Try_Makeup_Banner";

    /**
     * Properties of entity TryMakeupBanner.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Column _id is an INTEGER PRIMARY KEY, so in SQLite it is the row id itself; a banner
         * saved with a null id gets the next free row id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Pic = new Property(1, String.class, "pic", false, "PIC");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property Sort = new Property(3, int.class, "sort", false, "SORT");
    }

    public TryMakeupBannerDao(DaoConfig config) {
        super(config);
    }

    public TryMakeupBannerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"Try_Makeup_Banner\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PIC\" TEXT ," + // 1: pic
                "\"URL\" TEXT ," + // 2: url
                "\"SORT\" INTEGER NOT NULL );"); // 3: sort
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Try_Makeup_Banner\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TryMakeupBanner entity) {
        // Clearing first matters here: when pic or url is null its slot stays unbound, and without
        // clearing it would keep the text bound for the previous banner.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves slot 1 unbound, which SQLite reads as NULL and then replaces with a new
        // row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(2, pic);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }

        stmt.bindLong(4, entity.getSort());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TryMakeupBanner entity) {
        // Same binding as the DatabaseStatement version, for the framework statement type; both
        // must change together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(2, pic);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }

        stmt.bindLong(4, entity.getSort());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TryMakeupBanner readEntity(Cursor cursor, int offset) {
        TryMakeupBanner entity = new TryMakeupBanner();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TryMakeupBanner entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // PIC and URL are nullable columns, so NULL is read back as null rather than as an empty
        // string. SORT is NOT NULL and is read directly.
        entity.setPic(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSort(cursor.getInt(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(TryMakeupBanner entity, long rowId) {
        // Stores the new row id on the banner, so a banner inserted with a null id carries its key
        // afterwards. For example, row id 7 makes getId() return 7.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TryMakeupBanner entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TryMakeupBanner entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
