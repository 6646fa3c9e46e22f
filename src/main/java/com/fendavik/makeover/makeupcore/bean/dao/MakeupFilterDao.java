/*
 * Maps MakeupFilter objects to rows of the Makeup_Filter SQLite table through greenDAO.
 * createTable and dropTable manage the schema, both bindValues overloads copy an entity into
 * statement parameters for inserts and updates, and readEntity copies a cursor row back into an
 * entity. Table columns, Property ordinals, bind indexes and cursor offsets share one order (_id,
 * NAME, ALPHA, USER_ALPHA, SORT), so a column change must touch all of them. A null id at insert
 * lets SQLite pick the row id, which updateKeyAfterInsert then writes back into the entity.
 */
package com.fendavik.makeover.makeupcore.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.fendavik.makeover.makeupcore.bean.MakeupFilter;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "Makeup_Filter".
 */
public class MakeupFilterDao extends AbstractDao<MakeupFilter, Long> {

    public static final String TABLENAME = "Makeup_Filter";

    /**
     * Properties of entity MakeupFilter.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name. The
         * ordinal is the cursor offset used in readEntity and one less than the bind index; for
         * example, Sort is ordinal 4 and is bound at 5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Alpha = new Property(2, int.class, "alpha", false, "ALPHA");
        public final static Property UserAlpha = new Property(3, Integer.class, "userAlpha", false, "USER_ALPHA");
        public final static Property Sort = new Property(4, int.class, "sort", false, "SORT");
    }

    public MakeupFilterDao(DaoConfig config) {
        super(config);
    }

    public MakeupFilterDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ALPHA and SORT are NOT NULL because they hold primitive ints that bindValues always
        // binds. With ifNotExists true, running this against an existing table is not an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"Makeup_Filter\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT ," + // 1: name
                "\"ALPHA\" INTEGER NOT NULL ," + // 2: alpha
                "\"USER_ALPHA\" INTEGER ," + // 3: userAlpha
                "\"SORT\" INTEGER NOT NULL );"); // 4: sort
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Makeup_Filter\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MakeupFilter entity) {
        // Clearing matters because the statement is reused: a null field skips its bind, and only
        // the clear makes that parameter NULL rather than the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // An unbound id stays NULL, so SQLite assigns the INTEGER PRIMARY KEY itself.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // The NAME column holds the entity's filterId value.
        String filterId = entity.getFilterId();
        if (filterId != null) {
            stmt.bindString(2, filterId);
        }

        stmt.bindLong(3, entity.getAlpha());

        Integer userAlpha = entity.getUserAlpha();
        if (userAlpha != null) {
            stmt.bindLong(4, userAlpha);
        }

        stmt.bindLong(5, entity.getSort());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MakeupFilter entity) {
        // Same bindings for Android's SQLiteStatement; both overloads must stay identical.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String filterId = entity.getFilterId();
        if (filterId != null) {
            stmt.bindString(2, filterId);
        }

        stmt.bindLong(3, entity.getAlpha());

        Integer userAlpha = entity.getUserAlpha();
        if (userAlpha != null) {
            stmt.bindLong(4, userAlpha);
        }

        stmt.bindLong(5, entity.getSort());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MakeupFilter readEntity(Cursor cursor, int offset) {
        MakeupFilter entity = new MakeupFilter();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MakeupFilter entity, int offset) {
        // offset is where this entity's columns start in the cursor. Nullable columns are checked
        // with isNull first, since getLong or getInt would turn NULL into 0.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFilterId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAlpha(cursor.getInt(offset + 2));
        entity.setUserAlpha(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setSort(cursor.getInt(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(MakeupFilter entity, long rowId) {
        // Example: an entity inserted with a null id that SQLite stores as row 7 gets id 7, and 7
        // is returned as its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MakeupFilter entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MakeupFilter entity) {
        // A null id means the entity has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
