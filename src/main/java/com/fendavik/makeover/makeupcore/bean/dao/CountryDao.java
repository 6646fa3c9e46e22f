/*
 * Maps Country objects to the Country table, which holds a row id key and three optional text
 * columns for code, language and name. greenDAO writes an entity through bindValues and rebuilds
 * one through readEntity. Both walk the columns in the order createTable declares, at parameter i
 * + 1 and cursor index offset + i, so that order must not change in one place only.
 */
package com.fendavik.makeover.makeupcore.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.fendavik.makeover.makeupcore.bean.Country;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "Country".
 */
public class CountryDao extends AbstractDao<Country, Long> {

    public static final String TABLENAME = "Country";

    /**
     * Properties of entity Country.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Code, Language and Name are all nullable text, so each is null-checked when bound and
         * when read.
         */
        public final static Property Code = new Property(1, String.class, "code", false, "CODE");
        public final static Property Language = new Property(2, String.class, "language", false, "LANGUAGE");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
    }

    public CountryDao(DaoConfig config) {
        super(config);
    }

    public CountryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the clause makes a repeat call on an existing table a no-op
        // instead of an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"Country\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CODE\" TEXT ," + // 1: code
                "\"LANGUAGE\" TEXT ," + // 2: language
                "\"NAME\" TEXT );"); // 3: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Country\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Country entity) {
        // Every non-key column is optional, so clearing first makes a skipped null field go in as
        // NULL instead of a value left from an earlier entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, and SQLite then assigns a row id, which
            // updateKeyAfterInsert stores on the entity.
            stmt.bindLong(1, id);
        }

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }

        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(3, language);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Country entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }

        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(3, language);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Country readEntity(Cursor cursor, int offset) {
        Country entity = new Country();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Country entity, int offset) {
        // With offset 0, LANGUAGE is cursor index 2 and was bound at parameter 3.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLanguage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(Country entity, long rowId) {
        // Copies the row id from the insert onto the entity so later updates and deletes can find
        // it.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Country entity) {
        // Returns null for a null entity instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Country entity) {
        // Dereferences the entity, so a null argument throws.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
