/*
 * Maps MaterialCourseAd objects to rows of the Material_Course_Ad SQLite table through greenDAO,
 * with the columns _id, MAKEUP_ID, PIC and URL. createTable and dropTable manage the schema, the
 * bindValues overloads fill an insert or update statement from an entity, and readEntity fills an
 * entity from a cursor row. Every column, including id, is nullable, so each value is bound only
 * when non-null and read back through an isNull check. The Properties ordinals, one-based bind
 * indexes and cursor offsets follow the same order and must change together.
 */
package com.fendavik.makeover.makeupcore.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.fendavik.makeover.makeupcore.bean.MaterialCourseAd;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "Material_Course_Ad".
 */
public class MaterialCourseAdDao extends AbstractDao<MaterialCourseAd, Long> {

    public static final String TABLENAME = "Material_Course_Ad";

    /**
     * Properties of entity MaterialCourseAd.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 marks the primary key. For each property the bind index is the ordinal plus
         * one; for example, Url is ordinal 3, is bound at 4 and is read at offset + 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MakeupId = new Property(1, String.class, "makeupId", false, "MAKEUP_ID");
        public final static Property Pic = new Property(2, String.class, "pic", false, "PIC");
        public final static Property Url = new Property(3, String.class, "url", false, "URL");
    }

    public MaterialCourseAdDao(DaoConfig config) {
        super(config);
    }

    public MaterialCourseAdDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No column is NOT NULL, which matches bindValues skipping every null field.
        db.execSQL("CREATE TABLE " + constraint + "\"Material_Course_Ad\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MAKEUP_ID\" TEXT ," + // 1: makeupId
                "\"PIC\" TEXT ," + // 2: pic
                "\"URL\" TEXT );"); // 3: url
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Material_Course_Ad\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MaterialCourseAd entity) {
        // Clearing resets parameters left over from the previous entity, so a skipped null field
        // is stored as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, and SQLite picks the row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String makeupId = entity.getMakeupId();
        if (makeupId != null) {
            stmt.bindString(2, makeupId);
        }

        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(3, pic);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MaterialCourseAd entity) {
        // Must mirror the DatabaseStatement overload above.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String makeupId = entity.getMakeupId();
        if (makeupId != null) {
            stmt.bindString(2, makeupId);
        }

        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(3, pic);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets the same read work when this entity's columns start later in a wider cursor
        // row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MaterialCourseAd readEntity(Cursor cursor, int offset) {
        MaterialCourseAd entity = new MaterialCourseAd();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MaterialCourseAd entity, int offset) {
        // Each string column maps SQL NULL to a Java null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMakeupId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPic(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(MaterialCourseAd entity, long rowId) {
        // Writes SQLite's new row id into the entity so that later updates and deletes find the
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MaterialCourseAd entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MaterialCourseAd entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
