/*
 * Maps ThemeMakeupMaterial objects to and from rows of the Theme_Makeup_Material SQLite table
 * through greenDAO's AbstractDao, keyed by a primitive long. Four things describe the same 30
 * columns and must be changed together: the Properties ordinals, the column order in createTable,
 * the 1-based bind indices in both bindValues overloads, and the cursor offsets in readEntity. On
 * write, the base class binds an entity with bindValues, inserts it, then passes the new row id to
 * updateKeyAfterInsert. Reads go through readKey and readEntity.
 */
package com.fendavik.makeover.makeupcore.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.fendavik.makeover.makeupcore.bean.ThemeMakeupMaterial;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "Theme_Makeup_Material".
 */
public class ThemeMakeupMaterialDao extends AbstractDao<ThemeMakeupMaterial, Long> {

    /**
     * greenDAO's DaoConfig reads this static field by name, so it must stay equal to the quoted
     * table name in createTable and dropTable.
     */
    public static final String TABLENAME = "Theme_Makeup_Material";

    /**
     * Properties of entity ThemeMakeupMaterial.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds the column ordinal, Java type, field name, whether it is the primary
         * key, and the SQL column name. Ordinal n is cursor offset n and bind index n + 1, so Code
         * at ordinal 1 is bound at index 2. Id, a primitive long on "_id", is the only key column.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Code = new Property(1, String.class, "code", false, "CODE");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Thumbnail = new Property(3, String.class, "thumbnail", false, "THUMBNAIL");
        public final static Property RealThumbnail = new Property(4, String.class, "realThumbnail", false, "REAL_THUMBNAIL");
        public final static Property Color = new Property(5, String.class, "color", false, "COLOR");
        public final static Property DownUrl = new Property(6, String.class, "downUrl", false, "DOWN_URL");
        public final static Property StaticsId = new Property(7, String.class, "staticsId", false, "STATICS_ID");
        public final static Property AdPic = new Property(8, String.class, "adPic", false, "AD_PIC");
        public final static Property AdUrl = new Property(9, String.class, "adUrl", false, "AD_URL");
        public final static Property MaxVersion = new Property(10, String.class, "maxVersion", false, "MAX_VERSION");
        public final static Property MinVersion = new Property(11, String.class, "minVersion", false, "MIN_VERSION");
        /**
         * From here on, the int, long and boolean properties map to NOT NULL columns and are
         * always bound, while the String ones in between may stay NULL.
         */
        public final static Property UpdateVersion = new Property(12, int.class, "updateVersion", false, "UPDATE_VERSION");
        public final static Property UpdateFlag = new Property(13, String.class, "updateFlag", false, "UPDATE_FLAG");
        public final static Property Category = new Property(14, int.class, "category", false, "CATEGORY");
        public final static Property NativePosition = new Property(15, int.class, "nativePosition", false, "NATIVE_POSITION");
        public final static Property Type = new Property(16, int.class, "type", false, "TYPE");
        public final static Property TypeSort = new Property(17, int.class, "typeSort", false, "TYPE_SORT");
        public final static Property CategorySort = new Property(18, int.class, "categorySort", false, "CATEGORY_SORT");
        public final static Property Sort = new Property(19, long.class, "sort", false, "SORT");
        public final static Property Filter = new Property(20, int.class, "filter", false, "FILTER");
        public final static Property RealFilter = new Property(21, int.class, "realFilter", false, "REAL_FILTER");
        /**
         * The six booleans from Available to FollowFaceLift are stored as INTEGER 1 or 0, because
         * SQLite has no boolean column type.
         */
        public final static Property Available = new Property(22, boolean.class, "available", false, "AVAILABLE");
        public final static Property Active = new Property(23, boolean.class, "active", false, "ACTIVE");
        public final static Property Flag = new Property(24, boolean.class, "flag", false, "FLAG");
        public final static Property Preferred = new Property(25, boolean.class, "preferred", false, "PREFERRED");
        public final static Property IsNew = new Property(26, boolean.class, "isNew", false, "IS_NEW");
        public final static Property FollowFaceLift = new Property(27, boolean.class, "followFaceLift", false, "FOLLOW_FACE_LIFT");
        /**
         * UserRealTimeAlpha is the only boxed Integer, matching the one nullable INTEGER column,
         * so a null value is stored as NULL instead of becoming 0.
         */
        public final static Property UserRealTimeAlpha = new Property(28, Integer.class, "userRealTimeAlpha", false, "USER_REAL_TIME_ALPHA");
        public final static Property Status = new Property(29, int.class, "status", false, "STATUS");
    }

    public ThemeMakeupMaterialDao(DaoConfig config) {
        super(config);
    }

    public ThemeMakeupMaterialDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS
        // "Theme_Makeup_Material" (...) and does nothing if the table exists. With false, SQLite
        // reports an error for an existing table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // SQLite treats an INTEGER PRIMARY KEY as the rowid, so the row id returned by an insert
        // is this key.
        db.execSQL("CREATE TABLE " + constraint + "\"Theme_Makeup_Material\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"CODE\" TEXT ," + // 1: code
                "\"TITLE\" TEXT ," + // 2: title
                "\"THUMBNAIL\" TEXT ," + // 3: thumbnail
                "\"REAL_THUMBNAIL\" TEXT ," + // 4: realThumbnail
                "\"COLOR\" TEXT ," + // 5: color
                "\"DOWN_URL\" TEXT ," + // 6: downUrl
                "\"STATICS_ID\" TEXT ," + // 7: staticsId
                "\"AD_PIC\" TEXT ," + // 8: adPic
                "\"AD_URL\" TEXT ," + // 9: adUrl
                "\"MAX_VERSION\" TEXT ," + // 10: maxVersion
                "\"MIN_VERSION\" TEXT ," + // 11: minVersion
                "\"UPDATE_VERSION\" INTEGER NOT NULL ," + // 12: updateVersion
                "\"UPDATE_FLAG\" TEXT ," + // 13: updateFlag
                "\"CATEGORY\" INTEGER NOT NULL ," + // 14: category
                "\"NATIVE_POSITION\" INTEGER NOT NULL ," + // 15: nativePosition
                "\"TYPE\" INTEGER NOT NULL ," + // 16: type
                "\"TYPE_SORT\" INTEGER NOT NULL ," + // 17: typeSort
                "\"CATEGORY_SORT\" INTEGER NOT NULL ," + // 18: categorySort
                "\"SORT\" INTEGER NOT NULL ," + // 19: sort
                "\"FILTER\" INTEGER NOT NULL ," + // 20: filter
                "\"REAL_FILTER\" INTEGER NOT NULL ," + // 21: realFilter
                "\"AVAILABLE\" INTEGER NOT NULL ," + // 22: available
                "\"ACTIVE\" INTEGER NOT NULL ," + // 23: active
                "\"FLAG\" INTEGER NOT NULL ," + // 24: flag
                "\"PREFERRED\" INTEGER NOT NULL ," + // 25: preferred
                "\"IS_NEW\" INTEGER NOT NULL ," + // 26: isNew
                "\"FOLLOW_FACE_LIFT\" INTEGER NOT NULL ," + // 27: followFaceLift
                "\"USER_REAL_TIME_ALPHA\" INTEGER ," + // 28: userRealTimeAlpha
                "\"STATUS\" INTEGER NOT NULL );"); // 29: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Theme_Makeup_Material\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ThemeMakeupMaterial entity) {
        // A prepared statement keeps its bindings between executions, and the base class reuses
        // statements. Clearing resets every parameter to NULL; without it, a null string field
        // would keep the value bound for the previous entity.
        stmt.clearBindings();

        // The key goes to parameter 1, the _id column. Being a primitive, it is bound on every
        // write.
        stmt.bindLong(1, entity.getMaterialId());

        String code = entity.getCode();
        // A null string is skipped rather than bound, which leaves that parameter NULL after
        // clearBindings. Every String column below follows the same pattern.
        if (code != null) {
            stmt.bindString(2, code);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(4, thumbnail);
        }

        String realThumbnail = entity.getRealThumbnail();
        if (realThumbnail != null) {
            stmt.bindString(5, realThumbnail);
        }

        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(6, color);
        }

        String downUrl = entity.getDownUrl();
        if (downUrl != null) {
            stmt.bindString(7, downUrl);
        }

        String staticsId = entity.getStaticsId();
        if (staticsId != null) {
            stmt.bindString(8, staticsId);
        }

        String adPic = entity.getAdPic();
        if (adPic != null) {
            stmt.bindString(9, adPic);
        }

        String adUrl = entity.getAdUrl();
        if (adUrl != null) {
            stmt.bindString(10, adUrl);
        }

        String maxVersion = entity.getMaxVersion();
        if (maxVersion != null) {
            stmt.bindString(11, maxVersion);
        }

        String minVersion = entity.getMinVersion();
        if (minVersion != null) {
            stmt.bindString(12, minVersion);
        }

        // Parameter 13 is UPDATE_VERSION. This and the other primitives below are bound
        // unconditionally because their columns are NOT NULL.
        stmt.bindLong(13, entity.getUpdateVersion());

        String updateFlag = entity.getUpdateFlag();
        if (updateFlag != null) {
            stmt.bindString(14, updateFlag);
        }

        // The bind index, not the getter name, picks the column: getPartPosition fills 15
        // (CATEGORY), getSingleType 17 (TYPE), getSingleSort 18 (TYPE_SORT), getRealSort 19
        // (CATEGORY_SORT) and getInsertOrder 20 (SORT).
        stmt.bindLong(15, entity.getPartPosition());

        stmt.bindLong(16, entity.getNativePosition());

        stmt.bindLong(17, entity.getSingleType());

        stmt.bindLong(18, entity.getSingleSort());

        stmt.bindLong(19, entity.getRealSort());

        stmt.bindLong(20, entity.getInsertOrder());

        stmt.bindLong(21, entity.getFilter());

        stmt.bindLong(22, entity.getRealFilter());

        // Booleans are written as 1L or 0L. getNeedShow goes to AVAILABLE, getIsSelfie to ACTIVE,
        // getIsLocal to FLAG and getIsRecommend to PREFERRED, and readEntity restores them with
        // the same pairing.
        stmt.bindLong(23, entity.getNeedShow() ? 1L : 0L);

        stmt.bindLong(24, entity.getIsSelfie() ? 1L : 0L);

        stmt.bindLong(25, entity.getIsLocal() ? 1L : 0L);

        stmt.bindLong(26, entity.getIsRecommend() ? 1L : 0L);

        stmt.bindLong(27, entity.getIsNew() ? 1L : 0L);

        stmt.bindLong(28, entity.isFollowFaceLift() ? 1L : 0L);

        // The alpha is bound only when set, so a null Integer stays SQL NULL at parameter 29.
        Integer userRealTimeAlpha = entity.getUserRealTimeAlpha();
        if (userRealTimeAlpha != null) {
            stmt.bindLong(29, userRealTimeAlpha);
        }

        // getDownloadState fills the last parameter, 30, which is the STATUS column.
        stmt.bindLong(30, entity.getDownloadState());
    }

    /**
     * Same bindings as the DatabaseStatement overload, but against Android's SQLiteStatement. The
     * base class uses one or the other depending on the database it wraps, so both must stay
     * identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ThemeMakeupMaterial entity) {
        stmt.clearBindings();

        stmt.bindLong(1, entity.getMaterialId());

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(4, thumbnail);
        }

        String realThumbnail = entity.getRealThumbnail();
        if (realThumbnail != null) {
            stmt.bindString(5, realThumbnail);
        }

        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(6, color);
        }

        String downUrl = entity.getDownUrl();
        if (downUrl != null) {
            stmt.bindString(7, downUrl);
        }

        String staticsId = entity.getStaticsId();
        if (staticsId != null) {
            stmt.bindString(8, staticsId);
        }

        String adPic = entity.getAdPic();
        if (adPic != null) {
            stmt.bindString(9, adPic);
        }

        String adUrl = entity.getAdUrl();
        if (adUrl != null) {
            stmt.bindString(10, adUrl);
        }

        String maxVersion = entity.getMaxVersion();
        if (maxVersion != null) {
            stmt.bindString(11, maxVersion);
        }

        String minVersion = entity.getMinVersion();
        if (minVersion != null) {
            stmt.bindString(12, minVersion);
        }

        stmt.bindLong(13, entity.getUpdateVersion());

        String updateFlag = entity.getUpdateFlag();
        if (updateFlag != null) {
            stmt.bindString(14, updateFlag);
        }

        stmt.bindLong(15, entity.getPartPosition());

        stmt.bindLong(16, entity.getNativePosition());

        stmt.bindLong(17, entity.getSingleType());

        stmt.bindLong(18, entity.getSingleSort());

        stmt.bindLong(19, entity.getRealSort());

        stmt.bindLong(20, entity.getInsertOrder());

        stmt.bindLong(21, entity.getFilter());

        stmt.bindLong(22, entity.getRealFilter());

        stmt.bindLong(23, entity.getNeedShow() ? 1L : 0L);

        stmt.bindLong(24, entity.getIsSelfie() ? 1L : 0L);

        stmt.bindLong(25, entity.getIsLocal() ? 1L : 0L);

        stmt.bindLong(26, entity.getIsRecommend() ? 1L : 0L);

        stmt.bindLong(27, entity.getIsNew() ? 1L : 0L);

        stmt.bindLong(28, entity.isFollowFaceLift() ? 1L : 0L);

        Integer userRealTimeAlpha = entity.getUserRealTimeAlpha();
        if (userRealTimeAlpha != null) {
            stmt.bindLong(29, userRealTimeAlpha);
        }

        stmt.bindLong(30, entity.getDownloadState());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the entity's first column; it is read with no null check because _id is NOT
        // NULL.
        return cursor.getLong(offset + 0);
    }

    @Override
    public ThemeMakeupMaterial readEntity(Cursor cursor, int offset) {
        // Creates an empty entity and fills it through the three-argument readEntity, so both read
        // paths share one column mapping.
        ThemeMakeupMaterial entity = new ThemeMakeupMaterial();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ThemeMakeupMaterial entity, int offset) {
        // offset is the cursor index of this entity's first column, so offset + n reads ordinal n;
        // with offset 0, offset + 12 is UPDATE_VERSION. String columns check isNull first so that
        // NULL comes back as null.
        entity.setMaterialId(cursor.getLong(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setThumbnail(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRealThumbnail(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setColor(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDownUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStaticsId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAdPic(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAdUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMaxVersion(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMinVersion(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUpdateVersion(cursor.getInt(offset + 12));
        entity.setUpdateFlag(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // Reads pair the same way as writes: CATEGORY at offset + 14 goes into setPartPosition,
        // TYPE into setSingleType, TYPE_SORT into setSingleSort and CATEGORY_SORT into
        // setRealSort.
        entity.setPartPosition(cursor.getInt(offset + 14));
        entity.setNativePosition(cursor.getInt(offset + 15));
        entity.setSingleType(cursor.getInt(offset + 16));
        entity.setSingleSort(cursor.getInt(offset + 17));
        entity.setRealSort(cursor.getInt(offset + 18));
        // SORT is the one long counter column, so it is read with getLong into setInsertOrder to
        // keep the full 64-bit value.
        entity.setInsertOrder(cursor.getLong(offset + 19));
        entity.setFilter(cursor.getInt(offset + 20));
        entity.setRealFilter(cursor.getInt(offset + 21));
        // A stored 1 reads back as true and 0 as false; any nonzero value counts as true.
        entity.setNeedShow(cursor.getShort(offset + 22) != 0);
        entity.setIsSelfie(cursor.getShort(offset + 23) != 0);
        entity.setIsLocal(cursor.getShort(offset + 24) != 0);
        entity.setIsRecommend(cursor.getShort(offset + 25) != 0);
        entity.setIsNew(cursor.getShort(offset + 26) != 0);
        entity.setFollowFaceLift(cursor.getShort(offset + 27) != 0);
        entity.setUserRealTimeAlpha(cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28));
        entity.setDownloadState(cursor.getInt(offset + 29));
    }

    @Override
    protected final Long updateKeyAfterInsert(ThemeMakeupMaterial entity, long rowId) {
        // Because _id aliases the rowid, the row id from the insert is the new key. It is written
        // into the entity and returned.
        entity.setMaterialId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ThemeMakeupMaterial entity) {
        // A null entity yields a null key. Otherwise the primitive id is boxed, so a non-null
        // entity always has a key.
        if (entity != null) {
            return entity.getMaterialId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ThemeMakeupMaterial entity) {
        // Throws for every entity. Since the key is a primitive long, whether a key is present
        // cannot be told from its value.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class it may write into entity objects, for example to set
        // the key after an insert.
        return true;
    }

}
