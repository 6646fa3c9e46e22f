/*
 * Maps TryColorMaterial objects to the Try_Color_Material table through greenDAO's AbstractDao
 * with a nullable Long key. The Properties ordinals, the createTable column order, the bind
 * indices (ordinal + 1) and the readEntity offsets describe the same 14 columns and must change
 * together. An entity inserted with a null id gets its id from SQLite. bindValues leaves _id NULL,
 * SQLite assigns a rowid, and updateKeyAfterInsert stores it in the entity.
 */
package com.fendavik.makeover.makeupcore.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.fendavik.makeover.makeupcore.bean.TryColorMaterial;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "Try_Color_Material".
 */
public class TryColorMaterialDao extends AbstractDao<TryColorMaterial, Long> {

    /**
     * DaoConfig reads this static field by name, so it must equal the quoted name used in
     * createTable and dropTable.
     */
    public static final String TABLENAME = "Try_Color_Material";

    /**
     * Properties of entity TryColorMaterial.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is a boxed Long so that null can mean no key yet. The property names keep the
         * underscore form of their fields, such as Material_id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Material_id = new Property(1, String.class, "material_id", false, "MATERIAL_ID");
        /**
         * Sort is a NOT NULL int column, filled from getInsertOrder on write and read back through
         * setInsertOrder.
         */
        public final static Property Sort = new Property(2, int.class, "sort", false, "SORT");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Thumbnail = new Property(4, String.class, "thumbnail", false, "THUMBNAIL");
        public final static Property Color = new Property(5, String.class, "color", false, "COLOR");
        public final static Property Down_url = new Property(6, String.class, "down_url", false, "DOWN_URL");
        public final static Property Maxversion = new Property(7, String.class, "maxversion", false, "MAXVERSION");
        public final static Property Minversion = new Property(8, String.class, "minversion", false, "MINVERSION");
        public final static Property Show_maxversion = new Property(9, String.class, "show_maxversion", false, "SHOW_MAXVERSION");
        public final static Property Show_minversion = new Property(10, String.class, "show_minversion", false, "SHOW_MINVERSION");
        public final static Property Real_filter = new Property(11, int.class, "real_filter", false, "REAL_FILTER");
        public final static Property Update_version = new Property(12, int.class, "update_version", false, "UPDATE_VERSION");
        /**
         * DownloadState has the last ordinal, 13, and so the last bind index, 14.
         */
        public final static Property DownloadState = new Property(13, int.class, "downloadState", false, "DOWNLOAD_STATE");
    }

    public TryColorMaterialDao(DaoConfig config) {
        super(config);
    }

    public TryColorMaterialDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Because _id is INTEGER PRIMARY KEY without NOT NULL, an insert may pass NULL and SQLite
        // picks the rowid. Usually this is one more than the largest, so after rows 1 to 5 a new
        // row gets 6.
        db.execSQL("CREATE TABLE " + constraint + "\"Try_Color_Material\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MATERIAL_ID\" TEXT ," + // 1: material_id
                "\"SORT\" INTEGER NOT NULL ," + // 2: sort
                "\"TITLE\" TEXT ," + // 3: title
                "\"THUMBNAIL\" TEXT ," + // 4: thumbnail
                "\"COLOR\" TEXT ," + // 5: color
                "\"DOWN_URL\" TEXT ," + // 6: down_url
                "\"MAXVERSION\" TEXT ," + // 7: maxversion
                "\"MINVERSION\" TEXT ," + // 8: minversion
                "\"SHOW_MAXVERSION\" TEXT ," + // 9: show_maxversion
                "\"SHOW_MINVERSION\" TEXT ," + // 10: show_minversion
                "\"REAL_FILTER\" INTEGER NOT NULL ," + // 11: real_filter
                "\"UPDATE_VERSION\" INTEGER NOT NULL ," + // 12: update_version
                "\"DOWNLOAD_STATE\" INTEGER NOT NULL );"); // 13: downloadState
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Try_Color_Material\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TryColorMaterial entity) {
        // Clearing resets all 14 parameters to NULL, so values bound for an earlier entity on a
        // reused statement cannot leak into parameters skipped below.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound, which asks SQLite for a new rowid; a set id is stored as
        // given.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String material_id = entity.getMaterial_id();
        if (material_id != null) {
            stmt.bindString(2, material_id);
        }

        // Parameter 3 is SORT, taken from getInsertOrder. It is always bound because the column is
        // NOT NULL.
        stmt.bindLong(3, entity.getInsertOrder());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(5, thumbnail);
        }

        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(6, color);
        }

        String down_url = entity.getDown_url();
        if (down_url != null) {
            stmt.bindString(7, down_url);
        }

        // The version strings fill parameters 8 to 11 in the order maxversion, minversion,
        // show_maxversion, show_minversion, matching ordinals 7 to 10.
        String maxversion = entity.getMaxversion();
        if (maxversion != null) {
            stmt.bindString(8, maxversion);
        }

        String minversion = entity.getMinversion();
        if (minversion != null) {
            stmt.bindString(9, minversion);
        }

        String show_maxversion = entity.getShow_maxversion();
        if (show_maxversion != null) {
            stmt.bindString(10, show_maxversion);
        }

        String show_minversion = entity.getShow_minversion();
        if (show_minversion != null) {
            stmt.bindString(11, show_minversion);
        }

        // The three trailing ints, real_filter, update_version and downloadState, fill parameters
        // 12 to 14 and are never left NULL.
        stmt.bindLong(12, entity.getReal_filter());

        stmt.bindLong(13, entity.getUpdate_version());

        stmt.bindLong(14, entity.getDownloadState());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TryColorMaterial entity) {
        // Same mapping for Android's SQLiteStatement. The base class picks one overload depending
        // on the database it wraps, so both must stay identical.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String material_id = entity.getMaterial_id();
        if (material_id != null) {
            stmt.bindString(2, material_id);
        }

        stmt.bindLong(3, entity.getInsertOrder());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(5, thumbnail);
        }

        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(6, color);
        }

        String down_url = entity.getDown_url();
        if (down_url != null) {
            stmt.bindString(7, down_url);
        }

        String maxversion = entity.getMaxversion();
        if (maxversion != null) {
            stmt.bindString(8, maxversion);
        }

        String minversion = entity.getMinversion();
        if (minversion != null) {
            stmt.bindString(9, minversion);
        }

        String show_maxversion = entity.getShow_maxversion();
        if (show_maxversion != null) {
            stmt.bindString(10, show_maxversion);
        }

        String show_minversion = entity.getShow_minversion();
        if (show_minversion != null) {
            stmt.bindString(11, show_minversion);
        }

        stmt.bindLong(12, entity.getReal_filter());

        stmt.bindLong(13, entity.getUpdate_version());

        stmt.bindLong(14, entity.getDownloadState());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when _id is NULL, matching the nullable Long key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TryColorMaterial readEntity(Cursor cursor, int offset) {
        // Creates an empty entity and delegates to the filling overload, so both read paths share
        // one column mapping.
        TryColorMaterial entity = new TryColorMaterial();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TryColorMaterial entity, int offset) {
        // offset + n reads the column with ordinal n. For an entity starting at offset 0, offset +
        // 2 is SORT, which goes into setInsertOrder.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMaterial_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setInsertOrder(cursor.getInt(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setThumbnail(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setColor(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDown_url(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMaxversion(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMinversion(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setShow_maxversion(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setShow_minversion(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setReal_filter(cursor.getInt(offset + 11));
        entity.setUpdate_version(cursor.getInt(offset + 12));
        entity.setDownloadState(cursor.getInt(offset + 13));
    }

    @Override
    protected final Long updateKeyAfterInsert(TryColorMaterial entity, long rowId) {
        // The row id SQLite assigned to the INTEGER PRIMARY KEY becomes the entity's id. For
        // example, if SQLite chose 6, setId(6) runs and 6 is returned as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TryColorMaterial entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TryColorMaterial entity) {
        // True once the entity has an id, whether set by the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets the base class write into entities, as updateKeyAfterInsert does with the new key.
        return true;
    }

}
