/*
 * Maps CustomMakeupConcrete objects to the Custom_Makeup_Concrete table, keyed by a text value in
 * column KEY rather than by a row id. Unlike the other DAOs here, it keeps the DaoSession and
 * hands it to each entity greenDAO attaches. Column order in createTable, the Properties indexes,
 * the bindValues parameters and the readEntity offsets must stay in step.
 */
package com.fendavik.makeover.makeupcore.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.fendavik.makeover.makeupcore.bean.CustomMakeupConcrete;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "Custom_Makeup_Concrete".
 */
public class CustomMakeupConcreteDao extends AbstractDao<CustomMakeupConcrete, String> {

    public static final String TABLENAME = "Custom_Makeup_Concrete";

    /**
     * Properties of entity CustomMakeupConcrete.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * ConcreteId is the primary-key property, stored in the column named KEY. The property
         * named Key reads the NAME column.
         */
        public final static Property ConcreteId = new Property(0, String.class, "concreteId", true, "KEY");
        /**
         * The TIME column is filled from getInsertOrder() and restored through setInsertOrder().
         */
        public final static Property Time = new Property(1, long.class, "time", false, "TIME");
        /** The set's name, which CustomMakeupRepository.findByKey looks up. */
        public final static Property Key = new Property(2, String.class, "name", false, "NAME");
        public final static Property DownloadState = new Property(3, int.class, "downloadState", false, "DOWNLOAD_STATE");
    }

    /**
     * Set only by the two-argument constructor. With the one-argument constructor it stays null,
     * and attachEntity then passes null to the entity.
     */
    private DaoSession daoSession;

    public CustomMakeupConcreteDao(DaoConfig config) {
        super(config);
    }

    public CustomMakeupConcreteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // A TEXT PRIMARY KEY is not an alias for the row id, and NOT NULL makes SQLite reject an
        // insert whose key is NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"Custom_Makeup_Concrete\" (" + //
                "\"KEY\" TEXT PRIMARY KEY NOT NULL ," + // 0: key
                "\"TIME\" INTEGER NOT NULL ," + // 1: time
                "\"NAME\" TEXT ," + // 2: name
                "\"DOWNLOAD_STATE\" INTEGER NOT NULL );"); // 3: downloadState
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Custom_Makeup_Concrete\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CustomMakeupConcrete entity) {
        stmt.clearBindings();

        String concreteId = entity.getConcreteId();
        // A null concreteId leaves parameter 1 NULL, so an insert fails on the NOT NULL key
        // instead of getting a generated key.
        if (concreteId != null) {
            stmt.bindString(1, concreteId);
        }

        // TIME and DOWNLOAD_STATE are NOT NULL primitives, so both are bound on every write.
        stmt.bindLong(2, entity.getInsertOrder());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        stmt.bindLong(4, entity.getDownloadState());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CustomMakeupConcrete entity) {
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

        stmt.bindLong(4, entity.getDownloadState());
    }

    @Override
    protected final void attachEntity(CustomMakeupConcrete entity) {
        // Runs the base class's attach step first, then gives the entity the session kept by the
        // constructor.
        super.attachEntity(entity);
        entity.attach(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public CustomMakeupConcrete readEntity(Cursor cursor, int offset) {
        CustomMakeupConcrete entity = new CustomMakeupConcrete();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CustomMakeupConcrete entity, int offset) {
        // With offset 0, cursor index 2 holds NAME, bound at parameter 3; index 1 holds the insert
        // order.
        entity.setConcreteId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setInsertOrder(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDownloadState(cursor.getInt(offset + 3));
    }

    @Override
    protected final String updateKeyAfterInsert(CustomMakeupConcrete entity, long rowId) {
        // The text key is already on the entity, so the SQLite rowId is ignored and the bound
        // concreteId is returned as the key.
        return entity.getConcreteId();
    }

    @Override
    public String getKey(CustomMakeupConcrete entity) {
        if (entity != null) {
            return entity.getConcreteId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CustomMakeupConcrete entity) {
        // Dereferences the entity, so a null argument throws, unlike getKey.
        return entity.getConcreteId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
