/*
 * Maps EyeBrow objects to rows of the Eye_Brow table for greenDAO. createTable and dropTable hold
 * the table's SQL. bindValues writes an entity's six fields into a prepared statement in column
 * order, and readEntity reads them back from a cursor starting at a given offset; the string list
 * goes through StringListConverter both ways. The Long rowId, stored in _id, is the key: a null
 * rowId marks a new entity, and after insert, updateKeyAfterInsert writes the row id from the
 * database back into the entity.
 */
package com.fendavik.makeover.makeupcore.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.fendavik.makeover.makeupcore.bean.EyeBrow;
import com.fendavik.makeover.makeupcore.bean.StringListConverter;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.List;

/**
 * DAO for table "Eye_Brow".
 */
public class EyeBrowDao extends AbstractDao<EyeBrow, Long> {

    public static final String TABLENAME = "Eye_Brow";

    /**
     * Properties of entity EyeBrow.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 5 follow the column order of createTable and the cursor offsets used in
         * readEntity. rowId is the only property flagged as primary key.
         */
        public final static Property RowId = new Property(0, Long.class, "rowId", true, "_id");
        public final static Property Id = new Property(1, long.class, "id", false, "ID");
        public final static Property ProductId = new Property(2, long.class, "productId", false, "PRODUCT_ID");
        public final static Property Intensity = new Property(3, int.class, "intensity", false, "INTENSITY");
        public final static Property Pre_intensity = new Property(4, int.class, "pre_intensity", false, "PRE_INTENSITY");
        public final static Property Pre_intensities = new Property(5, String.class, "pre_intensities", false, "PRE_INTENSITIES");
    }

    /**
     * Turns the whole List<String> into one TEXT value and back. One instance serves every bind
     * and read of this DAO.
     */
    private final StringListConverter pre_intensitiesConverter = new StringListConverter();

    public EyeBrowDao(DaoConfig config) {
        super(config);
    }

    public EyeBrowDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With false, creating a table that already exists makes execSQL throw.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"Eye_Brow\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: rowId
                "\"ID\" INTEGER NOT NULL ," + // 1: id
                "\"PRODUCT_ID\" INTEGER NOT NULL ," + // 2: productId
                "\"INTENSITY\" INTEGER NOT NULL ," + // 3: intensity
                "\"PRE_INTENSITY\" INTEGER NOT NULL ," + // 4: pre_intensity
                "\"PRE_INTENSITIES\" TEXT );"); // 5: pre_intensities
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Eye_Brow\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EyeBrow entity) {
        // Bindings are cleared first because statements are reused between entities; without this,
        // a null rowId or list would keep the previous entity's value. For example, rowId null, id
        // 5, p_id 12, intensity 60, pre_intensity 40 and a null list bind slots 2 to 5 and leave
        // slots 1 and 6 NULL, so the database assigns a new _id.
        stmt.clearBindings();

        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }

        stmt.bindLong(2, entity.getId());

        // The value from getP_id goes into the PRODUCT_ID column. The int fields are bound with
        // bindLong, which widens them without loss.
        stmt.bindLong(3, entity.getP_id());

        stmt.bindLong(4, entity.getIntensity());

        stmt.bindLong(5, entity.getPre_intensity());

        List<String> pre_intensities = entity.getPre_intensities();
        if (pre_intensities != null) {
            stmt.bindString(6, pre_intensitiesConverter.convertToDatabaseValue(pre_intensities));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EyeBrow entity) {
        // Same binding for the raw Android SQLiteStatement; the slot numbers start at 1, unlike
        // the cursor offsets below.
        stmt.clearBindings();

        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }

        stmt.bindLong(2, entity.getId());

        stmt.bindLong(3, entity.getP_id());

        stmt.bindLong(4, entity.getIntensity());

        stmt.bindLong(5, entity.getPre_intensity());

        List<String> pre_intensities = entity.getPre_intensities();
        if (pre_intensities != null) {
            stmt.bindString(6, pre_intensitiesConverter.convertToDatabaseValue(pre_intensities));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when _id is NULL, so only a stored row id counts as a key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public EyeBrow readEntity(Cursor cursor, int offset) {
        EyeBrow entity = new EyeBrow();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, EyeBrow entity, int offset) {
        // Every column is read at offset plus its ordinal, so the same code can read this entity
        // from a wider cursor whose Eye_Brow columns start later.
        entity.setRowId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.getLong(offset + 1));
        entity.setP_id(cursor.getLong(offset + 2));
        entity.setIntensity(cursor.getInt(offset + 3));
        entity.setPre_intensity(cursor.getInt(offset + 4));
        // A NULL column becomes a null list, matching bindValues, which leaves slot 6 unbound for
        // a null list.
        entity.setPre_intensities(cursor.isNull(offset + 5) ? null : pre_intensitiesConverter.convertToEntityProperty(cursor.getString(offset + 5)));
    }

    @Override
    protected final Long updateKeyAfterInsert(EyeBrow entity, long rowId) {
        // Called with the row id that the database assigned on insert, so the entity and the
        // identity scope both see the same key afterwards.
        entity.setRowId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(EyeBrow entity) {
        if (entity != null) {
            return entity.getRowId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EyeBrow entity) {
        // False for an entity that has not been inserted yet, since its rowId is still null.
        return entity.getRowId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
