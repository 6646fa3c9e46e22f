/*
 * Maps TryColorMaterialProduct objects to the Try_Color_Material_Product table through greenDAO's
 * AbstractDao with a nullable Long key. Each row holds a text KEY filled from the entity's
 * color_uuid, a required P_ID long from getMaterialPid, a required SORT int from the insert order,
 * and eight optional text columns. The Properties ordinals, the createTable order, the bind
 * indices and the readEntity offsets must change together. A null id lets SQLite assign the rowid,
 * which updateKeyAfterInsert writes back.
 */
package com.fendavik.makeover.makeupcore.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.fendavik.makeover.makeupcore.bean.TryColorMaterialProduct;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "Try_Color_Material_Product".
 */
public class TryColorMaterialProductDao extends AbstractDao<TryColorMaterialProduct, Long> {

    /**
     * DaoConfig reads this static field by name, so it must match the quoted name in createTable
     * and dropTable.
     */
    public static final String TABLENAME = "Try_Color_Material_Product";

    /**
     * Properties of entity TryColorMaterialProduct.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is a boxed Long that stays null until the caller sets it or an insert assigns it.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The KEY column is filled from getColor_uuid and read back with setColor_uuid.
         */
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
        /**
         * P_id is a primitive long on a NOT NULL column, bound from getMaterialPid on every write.
         */
        public final static Property P_id = new Property(2, long.class, "p_id", false, "P_ID");
        public final static Property Sort = new Property(3, int.class, "sort", false, "SORT");
        public final static Property Product_id = new Property(4, String.class, "product_id", false, "PRODUCT_ID");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property Pic = new Property(6, String.class, "pic", false, "PIC");
        public final static Property Brand_id = new Property(7, String.class, "brand_id", false, "BRAND_ID");
        public final static Property Brand_name = new Property(8, String.class, "brand_name", false, "BRAND_NAME");
        public final static Property Color_id = new Property(9, String.class, "color_id", false, "COLOR_ID");
        public final static Property Color_name = new Property(10, String.class, "color_name", false, "COLOR_NAME");
        public final static Property Texture = new Property(11, String.class, "texture", false, "TEXTURE");
    }

    public TryColorMaterialProductDao(DaoConfig config) {
        super(config);
    }

    public TryColorMaterialProductDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Because _id is INTEGER PRIMARY KEY without NOT NULL, inserts can leave it to SQLite.
        // P_ID and SORT are the only other NOT NULL columns.
        db.execSQL("CREATE TABLE " + constraint + "\"Try_Color_Material_Product\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"KEY\" TEXT ," + // 1: key
                "\"P_ID\" INTEGER NOT NULL ," + // 2: p_id
                "\"SORT\" INTEGER NOT NULL ," + // 3: sort
                "\"PRODUCT_ID\" TEXT ," + // 4: product_id
                "\"NAME\" TEXT ," + // 5: name
                "\"PIC\" TEXT ," + // 6: pic
                "\"BRAND_ID\" TEXT ," + // 7: brand_id
                "\"BRAND_NAME\" TEXT ," + // 8: brand_name
                "\"COLOR_ID\" TEXT ," + // 9: color_id
                "\"COLOR_NAME\" TEXT ," + // 10: color_name
                "\"TEXTURE\" TEXT );"); // 11: texture
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Try_Color_Material_Product\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TryColorMaterialProduct entity) {
        // Clearing resets all 12 parameters to NULL, so a reused statement does not carry strings
        // over from the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // getColor_uuid goes to parameter 2, the KEY column; a null value leaves it NULL.
        String color_uuid = entity.getColor_uuid();
        if (color_uuid != null) {
            stmt.bindString(2, color_uuid);
        }

        // getMaterialPid fills P_ID and getInsertOrder fills SORT. Both are primitives and always
        // bound.
        stmt.bindLong(3, entity.getMaterialPid());

        stmt.bindLong(4, entity.getInsertOrder());

        // The eight strings from product_id to texture fill parameters 5 to 12, each skipped when
        // null.
        String product_id = entity.getProduct_id();
        if (product_id != null) {
            stmt.bindString(5, product_id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }

        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(7, pic);
        }

        String brand_id = entity.getBrand_id();
        if (brand_id != null) {
            stmt.bindString(8, brand_id);
        }

        String brand_name = entity.getBrand_name();
        if (brand_name != null) {
            stmt.bindString(9, brand_name);
        }

        String color_id = entity.getColor_id();
        if (color_id != null) {
            stmt.bindString(10, color_id);
        }

        String color_name = entity.getColor_name();
        if (color_name != null) {
            stmt.bindString(11, color_name);
        }

        String texture = entity.getTexture();
        if (texture != null) {
            stmt.bindString(12, texture);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TryColorMaterialProduct entity) {
        // Same mapping for SQLiteStatement. The base class uses one overload or the other
        // depending on the database it wraps, so edits must go into both.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String color_uuid = entity.getColor_uuid();
        if (color_uuid != null) {
            stmt.bindString(2, color_uuid);
        }

        stmt.bindLong(3, entity.getMaterialPid());

        stmt.bindLong(4, entity.getInsertOrder());

        String product_id = entity.getProduct_id();
        if (product_id != null) {
            stmt.bindString(5, product_id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }

        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(7, pic);
        }

        String brand_id = entity.getBrand_id();
        if (brand_id != null) {
            stmt.bindString(8, brand_id);
        }

        String brand_name = entity.getBrand_name();
        if (brand_name != null) {
            stmt.bindString(9, brand_name);
        }

        String color_id = entity.getColor_id();
        if (color_id != null) {
            stmt.bindString(10, color_id);
        }

        String color_name = entity.getColor_name();
        if (color_name != null) {
            stmt.bindString(11, color_name);
        }

        String texture = entity.getTexture();
        if (texture != null) {
            stmt.bindString(12, texture);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when _id is NULL, otherwise the id as a Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TryColorMaterialProduct readEntity(Cursor cursor, int offset) {
        // Creates an empty entity and fills it through the three-argument readEntity, so both read
        // paths share one column mapping.
        TryColorMaterialProduct entity = new TryColorMaterialProduct();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TryColorMaterialProduct entity, int offset) {
        // offset + n reads ordinal n: offset + 1 is KEY into setColor_uuid, offset + 2 is P_ID
        // read as a long, and offset + 3 is SORT read as an int.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setColor_uuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMaterialPid(cursor.getLong(offset + 2));
        entity.setInsertOrder(cursor.getInt(offset + 3));
        entity.setProduct_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPic(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBrand_id(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBrand_name(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setColor_id(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setColor_name(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTexture(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    }

    @Override
    protected final Long updateKeyAfterInsert(TryColorMaterialProduct entity, long rowId) {
        // Stores the rowid SQLite assigned to _id in the entity. For example, if the insert
        // returned 42, getId then yields 42.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TryColorMaterialProduct entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TryColorMaterialProduct entity) {
        // True once the id is set, either by the caller or after an insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets the base class write into entities, such as the key set after an insert.
        return true;
    }

}
