/*
 * Maps Banner entities to the SQLite table Banner for greenDAO. createTable and dropTable manage
 * the schema, the two bindValues overloads write an entity into an insert or update statement, and
 * the readKey and readEntity methods read one back from a cursor. The property ordinals, the
 * CREATE TABLE column order, the bind indexes and the cursor offsets all follow one order: id,
 * type, pic, url, maxversion, minversion. A new column must be added at the same place in each of
 * them.
 */
package com.fendavik.makeover.makeupcore.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.fendavik.makeover.makeupcore.bean.Banner;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "Banner".
 */
public class BannerDao extends AbstractDao<Banner, Long> {

    public static final String TABLENAME = "Banner";

    /**
     * Properties of entity Banner.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key column _id. Each ordinal is also that column's cursor
         * offset and is one less than its bind index.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property Pic = new Property(2, String.class, "pic", false, "PIC");
        public final static Property Url = new Property(3, String.class, "url", false, "URL");
        public final static Property Maxversion = new Property(4, String.class, "maxversion", false, "MAXVERSION");
        public final static Property Minversion = new Property(5, String.class, "minversion", false, "MINVERSION");
    }

    public BannerDao(DaoConfig config) {
        super(config);
    }

    public BannerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating the table again is a no-op instead of an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY, so in SQLite it is the rowid and gets a new value when a row
        // is inserted with NULL there. TYPE is NOT NULL because it maps to a primitive int.
        db.execSQL("CREATE TABLE " + constraint + "\"Banner\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"PIC\" TEXT ," + // 2: pic
                "\"URL\" TEXT ," + // 3: url
                "\"MAXVERSION\" TEXT ," + // 4: maxversion
                "\"MINVERSION\" TEXT );"); // 5: minversion
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table fails with an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Banner\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Banner entity) {
        // Clearing first leaves every skipped parameter NULL, so a null field cannot keep a value
        // bound for a previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        // Example: a new banner with id null, type 2 and a pic binds nothing at 1, 2 at 2 and the
        // pic at 3. SQLite then picks the rowid, and updateKeyAfterInsert copies it back.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Always bound, because an int field cannot be null.
        stmt.bindLong(2, entity.getType());

        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(3, pic);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }

        String maxversion = entity.getMaxversion();
        if (maxversion != null) {
            stmt.bindString(5, maxversion);
        }

        String minversion = entity.getMinversion();
        if (minversion != null) {
            stmt.bindString(6, minversion);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Banner entity) {
        // Makes the same bindings as the DatabaseStatement overload; the two must stay identical.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        stmt.bindLong(2, entity.getType());

        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(3, pic);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }

        String maxversion = entity.getMaxversion();
        if (maxversion != null) {
            stmt.bindString(5, maxversion);
        }

        String minversion = entity.getMinversion();
        if (minversion != null) {
            stmt.bindString(6, minversion);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL _id. offset lets the row start at any column, as when a query
        // selects other columns first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Banner readEntity(Cursor cursor, int offset) {
        Banner entity = new Banner();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Banner entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // TYPE is read without a null check, matching its NOT NULL column.
        entity.setType(cursor.getInt(offset + 1));
        entity.setPic(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMaxversion(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMinversion(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(Banner entity, long rowId) {
        // Writes the new rowid into the entity so it can later be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Banner entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Banner entity) {
        // Unlike getKey, this dereferences entity directly, so it needs a non-null argument.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows stored rows to be changed through update calls.
        return true;
    }

}
