/*
 * Maps ThemeMakeupConcrete objects to rows of the Theme_Makeup_Concrete table, keyed by a text
 * UNIQUE_KEY column taken from the entity's makeupId. createTable and dropTable manage the schema.
 * The two bindValues overloads write 30 columns in Properties order for inserts and updates, and
 * readEntity reads them back from a cursor at the same positions plus an offset. Because the key
 * is text, the SQLite rowid is never used as the key: updateKeyAfterInsert simply returns
 * makeupId. Loaded entities receive the DaoSession given to the two-argument constructor.
 */
package com.fendavik.makeover.makeupcore.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "Theme_Makeup_Concrete".
 */
public class ThemeMakeupConcreteDao extends AbstractDao<ThemeMakeupConcrete, String> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "Theme_Makeup_Concrete";

    /**
     * Properties of entity ThemeMakeupConcrete.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The primary key is a String at ordinal 0, so bind index 1 and cursor column offset plus
         * 0 carry it.
         */
        public final static Property UniqueKey = new Property(0, String.class, "uniqueKey", true, "UNIQUE_KEY");
        public final static Property CategoryId = new Property(1, long.class, "categoryId", false, "CATEGORY_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Cover = new Property(3, String.class, "cover", false, "COVER");
        public final static Property Thumbnail = new Property(4, String.class, "thumbnail", false, "THUMBNAIL");
        public final static Property Tips = new Property(5, String.class, "tips", false, "TIPS");
        public final static Property AdPic = new Property(6, String.class, "adPic", false, "AD_PIC");
        public final static Property AdUrl = new Property(7, String.class, "adUrl", false, "AD_URL");
        public final static Property AdType = new Property(8, int.class, "adType", false, "AD_TYPE");
        public final static Property MaxVersion = new Property(9, String.class, "maxVersion", false, "MAX_VERSION");
        public final static Property MinVersion = new Property(10, String.class, "minVersion", false, "MIN_VERSION");
        public final static Property UpdateVersion = new Property(11, int.class, "updateVersion", false, "UPDATE_VERSION");
        public final static Property Sort = new Property(12, long.class, "sort", false, "SORT");
        public final static Property Visible = new Property(13, boolean.class, "visible", false, "VISIBLE");
        public final static Property CustomSort = new Property(14, int.class, "customSort", false, "CUSTOM_SORT");
        public final static Property DefaultSort = new Property(15, int.class, "defaultSort", false, "DEFAULT_SORT");
        public final static Property Enabled = new Property(16, boolean.class, "enabled", false, "ENABLED");
        public final static Property EnabledSort = new Property(17, long.class, "enabledSort", false, "ENABLED_SORT");
        public final static Property Flag = new Property(18, boolean.class, "flag", false, "FLAG");
        public final static Property IsAR = new Property(19, boolean.class, "isAR", false, "IS_AR");
        public final static Property IsHalfFace = new Property(20, boolean.class, "isHalfFace", false, "IS_HALF_FACE");
        public final static Property IsNew = new Property(21, boolean.class, "isNew", false, "IS_NEW");
        public final static Property IsRecommend = new Property(22, boolean.class, "isRecommend", false, "IS_RECOMMEND");
        public final static Property IsSupportReal = new Property(23, boolean.class, "isSupportReal", false, "IS_SUPPORT_REAL");
        public final static Property DeleteFlag = new Property(24, boolean.class, "deleteFlag", false, "DELETE_FLAG");
        public final static Property MakeupAlpha = new Property(25, int.class, "makeupAlpha", false, "MAKEUP_ALPHA");
        public final static Property RealTimeAlpha = new Property(26, int.class, "realTimeAlpha", false, "REAL_TIME_ALPHA");
        /**
         * This is the only boxed numeric property here, and the matching column is the only
         * INTEGER column that allows NULL.
         */
        public final static Property UserRealTimeAlpha = new Property(27, Integer.class, "userRealTimeAlpha", false, "USER_REAL_TIME_ALPHA");
        public final static Property ManyFace = new Property(28, int.class, "manyFace", false, "MANY_FACE");
        public final static Property DownloadState = new Property(29, int.class, "downloadState", false, "DOWNLOAD_STATE");
    }

    /**
     * Set only by the two-argument constructor. With the one-argument constructor, attachEntity
     * hands the entity a null session.
     */
    private DaoSession daoSession;

    public ThemeMakeupConcreteDao(DaoConfig config) {
        super(config);
    }

    public ThemeMakeupConcreteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // UNIQUE_KEY is declared TEXT PRIMARY KEY NOT NULL, so SQLite rejects a row whose key is
        // NULL. Text columns and USER_REAL_TIME_ALPHA accept NULL, and all other columns are NOT
        // NULL integers, with booleans stored as 0 or 1.
        db.execSQL("CREATE TABLE " + constraint + "\"Theme_Makeup_Concrete\" (" + //
                "\"UNIQUE_KEY\" TEXT PRIMARY KEY NOT NULL ," + // 0: uniqueKey
                "\"CATEGORY_ID\" INTEGER NOT NULL ," + // 1: categoryId
                "\"NAME\" TEXT ," + // 2: name
                "\"COVER\" TEXT ," + // 3: cover
                "\"THUMBNAIL\" TEXT ," + // 4: thumbnail
                "\"TIPS\" TEXT ," + // 5: tips
                "\"AD_PIC\" TEXT ," + // 6: adPic
                "\"AD_URL\" TEXT ," + // 7: adUrl
                "\"AD_TYPE\" INTEGER NOT NULL ," + // 8: adType
                "\"MAX_VERSION\" TEXT ," + // 9: maxVersion
                "\"MIN_VERSION\" TEXT ," + // 10: minVersion
                "\"UPDATE_VERSION\" INTEGER NOT NULL ," + // 11: updateVersion
                "\"SORT\" INTEGER NOT NULL ," + // 12: sort
                "\"VISIBLE\" INTEGER NOT NULL ," + // 13: visible
                "\"CUSTOM_SORT\" INTEGER NOT NULL ," + // 14: customSort
                "\"DEFAULT_SORT\" INTEGER NOT NULL ," + // 15: defaultSort
                "\"ENABLED\" INTEGER NOT NULL ," + // 16: enabled
                "\"ENABLED_SORT\" INTEGER NOT NULL ," + // 17: enabledSort
                "\"FLAG\" INTEGER NOT NULL ," + // 18: flag
                "\"IS_AR\" INTEGER NOT NULL ," + // 19: isAR
                "\"IS_HALF_FACE\" INTEGER NOT NULL ," + // 20: isHalfFace
                "\"IS_NEW\" INTEGER NOT NULL ," + // 21: isNew
                "\"IS_RECOMMEND\" INTEGER NOT NULL ," + // 22: isRecommend
                "\"IS_SUPPORT_REAL\" INTEGER NOT NULL ," + // 23: isSupportReal
                "\"DELETE_FLAG\" INTEGER NOT NULL ," + // 24: deleteFlag
                "\"MAKEUP_ALPHA\" INTEGER NOT NULL ," + // 25: makeupAlpha
                "\"REAL_TIME_ALPHA\" INTEGER NOT NULL ," + // 26: realTimeAlpha
                "\"USER_REAL_TIME_ALPHA\" INTEGER ," + // 27: userRealTimeAlpha
                "\"MANY_FACE\" INTEGER NOT NULL ," + // 28: manyFace
                "\"DOWNLOAD_STATE\" INTEGER NOT NULL );"); // 29: downloadState
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Drops the table with all stored rows, and with ifExists false this throws if the table
        // is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Theme_Makeup_Concrete\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ThemeMakeupConcrete entity) {
        // Clearing first keeps a text value from the previous entity out of a parameter whose
        // current value is null.
        stmt.clearBindings();

        // makeupId fills UNIQUE_KEY. If it is null the parameter stays NULL, and the NOT NULL key
        // constraint makes the insert fail.
        String makeupId = entity.getMakeupId();
        if (makeupId != null) {
            stmt.bindString(1, makeupId);
        }

        // The category id is a primitive long and is always written, so an unset value is stored
        // as 0.
        stmt.bindLong(2, entity.getCategoryId());

        // The nullable text fields from here on follow the same pattern: a null value is skipped
        // and stored as NULL.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(4, cover);
        }

        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(5, thumbnail);
        }

        String tips = entity.getTips();
        if (tips != null) {
            stmt.bindString(6, tips);
        }

        String adPic = entity.getAdPic();
        if (adPic != null) {
            stmt.bindString(7, adPic);
        }

        String adUrl = entity.getAdUrl();
        if (adUrl != null) {
            stmt.bindString(8, adUrl);
        }

        stmt.bindLong(9, entity.getAdType());

        // MAX_VERSION and MIN_VERSION are kept as text, so SQL comparisons on them are string
        // comparisons, not numeric ones.
        String maxVersion = entity.getMaxVersion();
        if (maxVersion != null) {
            stmt.bindString(10, maxVersion);
        }

        String minVersion = entity.getMinVersion();
        if (minVersion != null) {
            stmt.bindString(11, minVersion);
        }

        // UPDATE_VERSION is an int stored in an INTEGER column.
        stmt.bindLong(12, entity.getUpdateVersion());

        // SORT holds getInsertOrder(). The column names do not always match the accessors.
        stmt.bindLong(13, entity.getInsertOrder());

        stmt.bindLong(14, entity.getVisible() ? 1L : 0L);

        stmt.bindLong(15, entity.getCustomSort());

        stmt.bindLong(16, entity.getDefaultSort());

        // ENABLED holds isFavorite as 1 or 0, and the next line puts favoriteTime into
        // ENABLED_SORT.
        stmt.bindLong(17, entity.getIsFavorite() ? 1L : 0L);

        stmt.bindLong(18, entity.getFavoriteTime());

        // FLAG holds isFromArCategory, separate from the IS_AR column bound next.
        stmt.bindLong(19, entity.getIsFromArCategory() ? 1L : 0L);

        stmt.bindLong(20, entity.getIsAR() ? 1L : 0L);

        stmt.bindLong(21, entity.getIsHalfFace() ? 1L : 0L);

        stmt.bindLong(22, entity.getIsNew() ? 1L : 0L);

        stmt.bindLong(23, entity.getIsRecommend() ? 1L : 0L);

        stmt.bindLong(24, entity.getIsSupportReal() ? 1L : 0L);

        stmt.bindLong(25, entity.getDeleteFlag() ? 1L : 0L);

        stmt.bindLong(26, entity.getMakeupAlpha());

        stmt.bindLong(27, entity.getRealTimeAlpha());

        // A null userRealTimeAlpha is left unbound, so the column stays NULL, and readEntity turns
        // it back into null instead of 0.
        Integer userRealTimeAlpha = entity.getUserRealTimeAlpha();
        if (userRealTimeAlpha != null) {
            stmt.bindLong(28, userRealTimeAlpha);
        }

        // MANY_FACE and DOWNLOAD_STATE are the last two columns, at bind indices 29 and 30,
        // matching ordinals 28 and 29.
        stmt.bindLong(29, entity.getManyFace());

        stmt.bindLong(30, entity.getDownloadState());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ThemeMakeupConcrete entity) {
        // This is the raw Android statement version. Any column change made in the
        // DatabaseStatement overload must be mirrored here at the same index.
        stmt.clearBindings();

        String makeupId = entity.getMakeupId();
        if (makeupId != null) {
            stmt.bindString(1, makeupId);
        }

        stmt.bindLong(2, entity.getCategoryId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(4, cover);
        }

        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(5, thumbnail);
        }

        String tips = entity.getTips();
        if (tips != null) {
            stmt.bindString(6, tips);
        }

        String adPic = entity.getAdPic();
        if (adPic != null) {
            stmt.bindString(7, adPic);
        }

        String adUrl = entity.getAdUrl();
        if (adUrl != null) {
            stmt.bindString(8, adUrl);
        }

        stmt.bindLong(9, entity.getAdType());

        String maxVersion = entity.getMaxVersion();
        if (maxVersion != null) {
            stmt.bindString(10, maxVersion);
        }

        String minVersion = entity.getMinVersion();
        if (minVersion != null) {
            stmt.bindString(11, minVersion);
        }

        stmt.bindLong(12, entity.getUpdateVersion());

        stmt.bindLong(13, entity.getInsertOrder());

        stmt.bindLong(14, entity.getVisible() ? 1L : 0L);

        stmt.bindLong(15, entity.getCustomSort());

        stmt.bindLong(16, entity.getDefaultSort());

        stmt.bindLong(17, entity.getIsFavorite() ? 1L : 0L);

        stmt.bindLong(18, entity.getFavoriteTime());

        stmt.bindLong(19, entity.getIsFromArCategory() ? 1L : 0L);

        stmt.bindLong(20, entity.getIsAR() ? 1L : 0L);

        stmt.bindLong(21, entity.getIsHalfFace() ? 1L : 0L);

        stmt.bindLong(22, entity.getIsNew() ? 1L : 0L);

        stmt.bindLong(23, entity.getIsRecommend() ? 1L : 0L);

        stmt.bindLong(24, entity.getIsSupportReal() ? 1L : 0L);

        stmt.bindLong(25, entity.getDeleteFlag() ? 1L : 0L);

        stmt.bindLong(26, entity.getMakeupAlpha());

        stmt.bindLong(27, entity.getRealTimeAlpha());

        Integer userRealTimeAlpha = entity.getUserRealTimeAlpha();
        if (userRealTimeAlpha != null) {
            stmt.bindLong(28, userRealTimeAlpha);
        }

        stmt.bindLong(29, entity.getManyFace());

        stmt.bindLong(30, entity.getDownloadState());
    }

    @Override
    protected final void attachEntity(ThemeMakeupConcrete entity) {
        // Runs the base-class attach before giving the entity the stored session, which may be
        // null.
        super.attachEntity(entity);
        entity.attach(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the text key at offset plus 0, returning null when the column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public ThemeMakeupConcrete readEntity(Cursor cursor, int offset) {
        // Creates an empty entity and fills it through the in-place overload, so there is one
        // place to keep in step with the column order.
        ThemeMakeupConcrete entity = new ThemeMakeupConcrete();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ThemeMakeupConcrete entity, int offset) {
        // With offset 0 the key comes from column 0 and DOWNLOAD_STATE from column 29. With offset
        // 10, as in a joined row, they come from columns 10 and 39.
        entity.setMakeupId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCategoryId(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCover(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setThumbnail(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTips(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAdPic(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAdUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAdType(cursor.getInt(offset + 8));
        entity.setMaxVersion(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMinVersion(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUpdateVersion(cursor.getInt(offset + 11));
        entity.setInsertOrder(cursor.getLong(offset + 12));
        entity.setVisible(cursor.getShort(offset + 13) != 0);
        entity.setCustomSort(cursor.getInt(offset + 14));
        entity.setDefaultSort(cursor.getInt(offset + 15));
        // Boolean columns are read with getShort and count as true when non-zero.
        entity.setIsFavorite(cursor.getShort(offset + 16) != 0);
        entity.setFavoriteTime(cursor.getLong(offset + 17));
        entity.setIsFromArCategory(cursor.getShort(offset + 18) != 0);
        entity.setIsAR(cursor.getShort(offset + 19) != 0);
        entity.setIsHalfFace(cursor.getShort(offset + 20) != 0);
        entity.setIsNew(cursor.getShort(offset + 21) != 0);
        entity.setIsRecommend(cursor.getShort(offset + 22) != 0);
        entity.setIsSupportReal(cursor.getShort(offset + 23) != 0);
        entity.setDeleteFlag(cursor.getShort(offset + 24) != 0);
        entity.setMakeupAlpha(cursor.getInt(offset + 25));
        entity.setRealTimeAlpha(cursor.getInt(offset + 26));
        // Keeps NULL as null instead of the 0 that getInt would return for a NULL column.
        entity.setUserRealTimeAlpha(cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27));
        entity.setManyFace(cursor.getInt(offset + 28));
        entity.setDownloadState(cursor.getInt(offset + 29));
    }

    @Override
    protected final String updateKeyAfterInsert(ThemeMakeupConcrete entity, long rowId) {
        // The rowid argument is ignored because the text key is already set on the entity before
        // the insert, and that key is returned unchanged.
        return entity.getMakeupId();
    }

    @Override
    public String getKey(ThemeMakeupConcrete entity) {
        // Returns null for a null entity, and otherwise returns makeupId, which may itself be
        // null.
        if (entity != null) {
            return entity.getMakeupId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ThemeMakeupConcrete entity) {
        // True only when makeupId is non-null. Passing a null entity would throw.
        return entity.getMakeupId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
