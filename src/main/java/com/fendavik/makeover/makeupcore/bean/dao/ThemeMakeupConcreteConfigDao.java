/*
 * Maps ThemeMakeupConcreteConfig objects to rows of the Theme_Makeup_Concrete_Config table. The
 * key is a nullable Long, so an entity with no id lets SQLite assign the rowid, and
 * updateKeyAfterInsert writes that rowid back. The bindValues overloads and readEntity share one
 * column order, set by the Properties ordinals. Entities loaded through this DAO are also handed
 * the DaoSession stored at construction.
 */
package com.fendavik.makeover.makeupcore.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcreteConfig;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "Theme_Makeup_Concrete_Config".
 */
public class ThemeMakeupConcreteConfigDao extends AbstractDao<ThemeMakeupConcreteConfig, Long> {

    public static final String TABLENAME = "Theme_Makeup_Concrete_Config";

    /**
     * Properties of entity ThemeMakeupConcreteConfig.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The Id property uses a boxed Long because null means the row has not been stored yet,
         * and hasKey tests exactly that.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ConfigId = new Property(1, String.class, "configId", false, "CONFIG_ID");
        public final static Property ConcreteId = new Property(2, String.class, "concreteId", false, "CONCRETE_ID");
        public final static Property PartMaterialId = new Property(3, long.class, "partMaterialId", false, "PART_MATERIAL_ID");
        public final static Property Filter = new Property(4, int.class, "filter", false, "FILTER");
        public final static Property RealFilter = new Property(5, int.class, "realFilter", false, "REAL_FILTER");
        public final static Property MouthType = new Property(6, int.class, "mouthType", false, "MOUTH_TYPE");
        public final static Property RemoveEyebrow = new Property(7, boolean.class, "removeEyebrow", false, "REMOVE_EYEBROW");
        public final static Property SupportReal = new Property(8, boolean.class, "supportReal", false, "SUPPORT_REAL");
    }

    /**
     * Only set by the two-argument constructor. Otherwise it stays null and attachEntity passes
     * null to the entity.
     */
    private DaoSession daoSession;

    public ThemeMakeupConcreteConfigDao(DaoConfig config) {
        super(config);
    }

    public ThemeMakeupConcreteConfigDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is an INTEGER PRIMARY KEY without NOT NULL, so SQLite fills it with a new rowid when
        // the bound value is NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"Theme_Makeup_Concrete_Config\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CONFIG_ID\" TEXT ," + // 1: configId
                "\"CONCRETE_ID\" TEXT ," + // 2: concreteId
                "\"PART_MATERIAL_ID\" INTEGER NOT NULL ," + // 3: partMaterialId
                "\"FILTER\" INTEGER NOT NULL ," + // 4: filter
                "\"REAL_FILTER\" INTEGER NOT NULL ," + // 5: realFilter
                "\"MOUTH_TYPE\" INTEGER NOT NULL ," + // 6: mouthType
                "\"REMOVE_EYEBROW\" INTEGER NOT NULL ," + // 7: removeEyebrow
                "\"SUPPORT_REAL\" INTEGER NOT NULL );"); // 8: supportReal
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Theme_Makeup_Concrete_Config\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ThemeMakeupConcreteConfig entity) {
        stmt.clearBindings();

        // When id is null the first parameter stays unbound, so the insert takes an auto-assigned
        // rowid instead of a fixed key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String configId = entity.getConfigId();
        if (configId != null) {
            stmt.bindString(2, configId);
        }

        String concreteId = entity.getConcreteId();
        if (concreteId != null) {
            stmt.bindString(3, concreteId);
        }

        stmt.bindLong(4, entity.getPartMaterialId());

        stmt.bindLong(5, entity.getFilter());

        stmt.bindLong(6, entity.getRealFilter());

        stmt.bindLong(7, entity.getMouthType());

        // REMOVE_EYEBROW and SUPPORT_REAL are stored as 1 or 0.
        stmt.bindLong(8, entity.getRemoveEyebrow() ? 1L : 0L);

        stmt.bindLong(9, entity.getSupportReal() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ThemeMakeupConcreteConfig entity) {
        // Must stay in step with the DatabaseStatement overload, column for column.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String configId = entity.getConfigId();
        if (configId != null) {
            stmt.bindString(2, configId);
        }

        String concreteId = entity.getConcreteId();
        if (concreteId != null) {
            stmt.bindString(3, concreteId);
        }

        stmt.bindLong(4, entity.getPartMaterialId());

        stmt.bindLong(5, entity.getFilter());

        stmt.bindLong(6, entity.getRealFilter());

        stmt.bindLong(7, entity.getMouthType());

        stmt.bindLong(8, entity.getRemoveEyebrow() ? 1L : 0L);

        stmt.bindLong(9, entity.getSupportReal() ? 1L : 0L);
    }

    @Override
    protected final void attachEntity(ThemeMakeupConcreteConfig entity) {
        // The base-class attach runs first, then the session is handed to the entity.
        super.attachEntity(entity);
        entity.attach(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL _id instead of the 0 that getLong would give.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ThemeMakeupConcreteConfig readEntity(Cursor cursor, int offset) {
        ThemeMakeupConcreteConfig entity = new ThemeMakeupConcreteConfig();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ThemeMakeupConcreteConfig entity, int offset) {
        // The nullable columns go through isNull checks. The NOT NULL numeric and boolean columns
        // are read directly at offset plus their ordinal.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setConfigId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setConcreteId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPartMaterialId(cursor.getLong(offset + 3));
        entity.setFilter(cursor.getInt(offset + 4));
        entity.setRealFilter(cursor.getInt(offset + 5));
        entity.setMouthType(cursor.getInt(offset + 6));
        entity.setRemoveEyebrow(cursor.getShort(offset + 7) != 0);
        entity.setSupportReal(cursor.getShort(offset + 8) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(ThemeMakeupConcreteConfig entity, long rowId) {
        // After an insert with a null id this stores the SQLite rowid, so the same object can
        // later be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ThemeMakeupConcreteConfig entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ThemeMakeupConcreteConfig entity) {
        // Reports a key only when id is non-null. A null entity is not handled here and would
        // throw.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
