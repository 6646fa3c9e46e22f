/*
 * Maps ThemeMakeupCategory objects to and from rows of the Theme_Makeup_Category table through the
 * greenDAO base class. The static createTable and dropTable methods manage the schema, and the
 * Properties ordinals fix the column order. The bindValues overloads write an entity's fields into
 * an insert or update statement in that order, while readEntity reads a cursor row back using the
 * same positions shifted by an offset. The key is a primitive long, so the id column is always
 * written and can never be absent.
 */
package com.fendavik.makeover.makeupcore.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.fendavik.makeover.makeupcore.bean.ThemeMakeupCategory;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "Theme_Makeup_Category".
 */
public class ThemeMakeupCategoryDao extends AbstractDao<ThemeMakeupCategory, Long> {

    /**
     * Table name that matches the quoted name used in createTable and dropTable, so a rename has
     * to change all three places.
     */
    public static final String TABLENAME = "Theme_Makeup_Category";

    /**
     * Properties of entity ThemeMakeupCategory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds its 0-based column ordinal, Java type, field name, whether it is the
         * primary key, and the SQL column name. The ordinal plus one gives the statement bind
         * index, and the ordinal plus the read offset gives the cursor column, so reordering these
         * entries breaks both directions.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Description = new Property(2, String.class, "description", false, "DESCRIPTION");
        public final static Property Cover = new Property(3, String.class, "cover", false, "COVER");
        public final static Property Logo = new Property(4, String.class, "logo", false, "LOGO");
        public final static Property Thumbnail = new Property(5, String.class, "thumbnail", false, "THUMBNAIL");
        /**
         * GROUP is an SQL keyword, and it only works as a column name because createTable puts
         * every identifier in double quotes.
         */
        public final static Property Group = new Property(6, int.class, "group", false, "GROUP");
        public final static Property GroupSort = new Property(7, int.class, "groupSort", false, "GROUP_SORT");
        public final static Property Top = new Property(8, boolean.class, "top", false, "TOP");
        public final static Property TopSort = new Property(9, int.class, "topSort", false, "TOP_SORT");
        public final static Property Sort = new Property(10, long.class, "sort", false, "SORT");
        public final static Property Featured = new Property(11, boolean.class, "featured", false, "FEATURED");
        public final static Property Active = new Property(12, boolean.class, "active", false, "ACTIVE");
        public final static Property ActiveSort = new Property(13, long.class, "activeSort", false, "ACTIVE_SORT");
        public final static Property Flag = new Property(14, boolean.class, "flag", false, "FLAG");
        public final static Property IsNew = new Property(15, boolean.class, "isNew", false, "IS_NEW");
        public final static Property IsUpdate = new Property(16, boolean.class, "isUpdate", false, "IS_UPDATE");
        public final static Property FinishAnimState = new Property(17, int.class, "finishAnimState", false, "FINISH_ANIM_STATE");
    }

    /**
     * Unlike the other DAOs in this package, this one keeps no session reference and does not
     * override attachEntity, so loaded categories are never handed a session.
     */
    public ThemeMakeupCategoryDao(DaoConfig config) {
        super(config);
    }

    public ThemeMakeupCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, calling this on a database that already has the table does nothing
        // instead of raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only the five text columns accept NULL, and every other column is declared NOT NULL.
        // Booleans are stored as INTEGER 0 or 1.
        db.execSQL("CREATE TABLE " + constraint + "\"Theme_Makeup_Category\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT ," + // 1: name
                "\"DESCRIPTION\" TEXT ," + // 2: description
                "\"COVER\" TEXT ," + // 3: cover
                "\"LOGO\" TEXT ," + // 4: logo
                "\"THUMBNAIL\" TEXT ," + // 5: thumbnail
                "\"GROUP\" INTEGER NOT NULL ," + // 6: group
                "\"GROUP_SORT\" INTEGER NOT NULL ," + // 7: groupSort
                "\"TOP\" INTEGER NOT NULL ," + // 8: top
                "\"TOP_SORT\" INTEGER NOT NULL ," + // 9: topSort
                "\"SORT\" INTEGER NOT NULL ," + // 10: sort
                "\"FEATURED\" INTEGER NOT NULL ," + // 11: featured
                "\"ACTIVE\" INTEGER NOT NULL ," + // 12: active
                "\"ACTIVE_SORT\" INTEGER NOT NULL ," + // 13: activeSort
                "\"FLAG\" INTEGER NOT NULL ," + // 14: flag
                "\"IS_NEW\" INTEGER NOT NULL ," + // 15: isNew
                "\"IS_UPDATE\" INTEGER NOT NULL ," + // 16: isUpdate
                "\"FINISH_ANIM_STATE\" INTEGER NOT NULL );"); // 17: finishAnimState
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Removes the table together with all of its rows, and with ifExists false it fails when
        // the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Theme_Makeup_Category\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ThemeMakeupCategory entity) {
        // Clearing first stops a reused statement from keeping a string value bound for the
        // previous entity when the current one has a null.
        stmt.clearBindings();

        // The category id fills the _id column at bind index 1. Because it is a primitive, a value
        // of 0 is written as the key 0 and is not replaced by an assigned rowid.
        stmt.bindLong(1, entity.getCategoryId());

        String name = entity.getName();
        // A null string is skipped, so after clearBindings that parameter stays NULL in the row.
        if (name != null) {
            stmt.bindString(2, name);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }

        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(4, cover);
        }

        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(5, logo);
        }

        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(6, thumbnail);
        }

        // The GROUP column holds getTabId(). The column names in this table do not match the
        // entity accessors one for one.
        stmt.bindLong(7, entity.getTabId());

        stmt.bindLong(8, entity.getGroupSort());

        // Booleans are written as 1L or 0L, and readEntity turns any non-zero value back into
        // true.
        stmt.bindLong(9, entity.isTop() ? 1L : 0L);

        stmt.bindLong(10, entity.getTopSort());

        // The SORT column holds getInsertOrder(). FEATURED, ACTIVE, ACTIVE_SORT and FLAG below
        // likewise hold isRecommend, isDownloaded, downloadTime and isArCategory.
        stmt.bindLong(11, entity.getInsertOrder());

        stmt.bindLong(12, entity.getIsRecommend() ? 1L : 0L);

        stmt.bindLong(13, entity.getIsDownloaded() ? 1L : 0L);

        stmt.bindLong(14, entity.getDownloadTime());

        stmt.bindLong(15, entity.getIsArCategory() ? 1L : 0L);

        stmt.bindLong(16, entity.getIsNew() ? 1L : 0L);

        stmt.bindLong(17, entity.getIsUpdate() ? 1L : 0L);

        stmt.bindLong(18, entity.getFinishAnimState());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ThemeMakeupCategory entity) {
        // This is the raw Android statement variant of the method above. Both must bind the same
        // values at the same indices, or rows will differ depending on which statement type the
        // base class uses.
        stmt.clearBindings();

        stmt.bindLong(1, entity.getCategoryId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }

        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(4, cover);
        }

        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(5, logo);
        }

        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(6, thumbnail);
        }

        stmt.bindLong(7, entity.getTabId());

        stmt.bindLong(8, entity.getGroupSort());

        stmt.bindLong(9, entity.isTop() ? 1L : 0L);

        stmt.bindLong(10, entity.getTopSort());

        stmt.bindLong(11, entity.getInsertOrder());

        stmt.bindLong(12, entity.getIsRecommend() ? 1L : 0L);

        stmt.bindLong(13, entity.getIsDownloaded() ? 1L : 0L);

        stmt.bindLong(14, entity.getDownloadTime());

        stmt.bindLong(15, entity.getIsArCategory() ? 1L : 0L);

        stmt.bindLong(16, entity.getIsNew() ? 1L : 0L);

        stmt.bindLong(17, entity.getIsUpdate() ? 1L : 0L);

        stmt.bindLong(18, entity.getFinishAnimState());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No null check is needed because _id is declared NOT NULL.
        return cursor.getLong(offset + 0);
    }

    @Override
    public ThemeMakeupCategory readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity and fills it through the in-place overload, so all column handling
        // lives in one method.
        ThemeMakeupCategory entity = new ThemeMakeupCategory();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ThemeMakeupCategory entity, int offset) {
        // The offset lets this entity's columns start partway through a wider row. For example,
        // with offset 5 the GROUP column, ordinal 6, is read from cursor column 11.
        entity.setCategoryId(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCover(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLogo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setThumbnail(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTabId(cursor.getInt(offset + 6));
        entity.setGroupSort(cursor.getInt(offset + 7));
        // Reading with getShort and testing for non-zero treats any stored integer other than 0 as
        // true.
        entity.setTop(cursor.getShort(offset + 8) != 0);
        entity.setTopSort(cursor.getInt(offset + 9));
        entity.setInsertOrder(cursor.getLong(offset + 10));
        entity.setIsRecommend(cursor.getShort(offset + 11) != 0);
        entity.setIsDownloaded(cursor.getShort(offset + 12) != 0);
        entity.setDownloadTime(cursor.getLong(offset + 13));
        entity.setIsArCategory(cursor.getShort(offset + 14) != 0);
        entity.setIsNew(cursor.getShort(offset + 15) != 0);
        entity.setIsUpdate(cursor.getShort(offset + 16) != 0);
        entity.setFinishAnimState(cursor.getInt(offset + 17));
    }

    @Override
    protected final Long updateKeyAfterInsert(ThemeMakeupCategory entity, long rowId) {
        // Copies the rowid SQLite reports back into the category id and also returns it as the
        // key.
        entity.setCategoryId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ThemeMakeupCategory entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getCategoryId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ThemeMakeupCategory entity) {
        // This always throws, so any base-class path that asks whether a category already has a
        // key fails. Callers have to choose insert or update explicitly.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
