/*
 * Defines the database schema at version 44 for greenDAO. The static createAllTables and
 * dropAllTables run each entity DAO's CREATE or DROP statement. The constructor registers the same
 * 30 DAO classes, so the base class holds one DaoConfig per DAO in daoConfigMap. A DaoMaster wraps
 * one open database, and newSession hands that database and the config map to a DaoSession, which
 * clones the configs and builds the DAOs. The nested OpenHelper creates all tables when a database
 * file is first created; DevOpenHelper adds an upgrade path that drops every table and recreates
 * it, losing all stored rows.
 */
package com.fendavik.makeover.makeupcore.bean.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 44): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Given both to the open helper and to the base class. A database file opened at an older
     * version runs the helper's onUpgrade; for example, a file at version 43 opened here leads to
     * onUpgrade(db, 43, 44).
     */
    public static final int SCHEMA_VERSION = 44;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false, a table that already exists makes execSQL throw, and the tables
        // after it in this list are not created. With true, existing tables are kept as they are,
        // old columns included.
        BannerDao.createTable(db, ifNotExists);
        BrandDao.createTable(db, ifNotExists);
        BrandCategoryDao.createTable(db, ifNotExists);
        ChatDao.createTable(db, ifNotExists);
        ChatFiledDao.createTable(db, ifNotExists);
        CountryDao.createTable(db, ifNotExists);
        CustomMakeupConcreteDao.createTable(db, ifNotExists);
        EyeBrowDao.createTable(db, ifNotExists);
        MakeupFilterDao.createTable(db, ifNotExists);
        MaterialCourseAdDao.createTable(db, ifNotExists);
        MaterialErrorDao.createTable(db, ifNotExists);
        NativeOnlineBeanDao.createTable(db, ifNotExists);
        ProductDao.createTable(db, ifNotExists);
        ProductColorDao.createTable(db, ifNotExists);
        ProductShapeDao.createTable(db, ifNotExists);
        ProductTypeDao.createTable(db, ifNotExists);
        ProductTypeMixDao.createTable(db, ifNotExists);
        RecentMakeupConcreteDao.createTable(db, ifNotExists);
        SharePlatformBeanDao.createTable(db, ifNotExists);
        SubjectDao.createTable(db, ifNotExists);
        ThemeMakeupCategoryDao.createTable(db, ifNotExists);
        ThemeMakeupConcreteDao.createTable(db, ifNotExists);
        ThemeMakeupConcreteConfigDao.createTable(db, ifNotExists);
        ThemeMakeupMaterialDao.createTable(db, ifNotExists);
        ThemeMakeupWeightDao.createTable(db, ifNotExists);
        TryColorMaterialDao.createTable(db, ifNotExists);
        TryColorMaterialProductDao.createTable(db, ifNotExists);
        TryHomeCategoryBeanDao.createTable(db, ifNotExists);
        TryMakeupBannerDao.createTable(db, ifNotExists);
        UploadPicBeanDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists false, a missing table makes execSQL throw, so the tables later in this
        // list stay in place.
        BannerDao.dropTable(db, ifExists);
        BrandDao.dropTable(db, ifExists);
        BrandCategoryDao.dropTable(db, ifExists);
        ChatDao.dropTable(db, ifExists);
        ChatFiledDao.dropTable(db, ifExists);
        CountryDao.dropTable(db, ifExists);
        CustomMakeupConcreteDao.dropTable(db, ifExists);
        EyeBrowDao.dropTable(db, ifExists);
        MakeupFilterDao.dropTable(db, ifExists);
        MaterialCourseAdDao.dropTable(db, ifExists);
        MaterialErrorDao.dropTable(db, ifExists);
        NativeOnlineBeanDao.dropTable(db, ifExists);
        ProductDao.dropTable(db, ifExists);
        ProductColorDao.dropTable(db, ifExists);
        ProductShapeDao.dropTable(db, ifExists);
        ProductTypeDao.dropTable(db, ifExists);
        ProductTypeMixDao.dropTable(db, ifExists);
        RecentMakeupConcreteDao.dropTable(db, ifExists);
        SharePlatformBeanDao.dropTable(db, ifExists);
        SubjectDao.dropTable(db, ifExists);
        ThemeMakeupCategoryDao.dropTable(db, ifExists);
        ThemeMakeupConcreteDao.dropTable(db, ifExists);
        ThemeMakeupConcreteConfigDao.dropTable(db, ifExists);
        ThemeMakeupMaterialDao.dropTable(db, ifExists);
        ThemeMakeupWeightDao.dropTable(db, ifExists);
        TryColorMaterialDao.dropTable(db, ifExists);
        TryColorMaterialProductDao.dropTable(db, ifExists);
        TryHomeCategoryBeanDao.dropTable(db, ifExists);
        TryMakeupBannerDao.dropTable(db, ifExists);
        UploadPicBeanDao.dropTable(db, ifExists);
    }

    /**
     * Wraps the raw Android database in greenDAO's StandardDatabase so both constructors end in
     * the same Database-based setup.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // Stores the database and schema version before any registration, because each DaoConfig
        // built below is created against that database handle.
        super(db, SCHEMA_VERSION);
        // Each registration reads the DAO's Properties to build a DaoConfig and stores it in
        // daoConfigMap keyed by the DAO class. DaoSession looks up exactly these keys, so a DAO
        // left out here makes the session constructor throw on a null config.
        registerDaoClass(BannerDao.class);
        registerDaoClass(BrandDao.class);
        registerDaoClass(BrandCategoryDao.class);
        registerDaoClass(ChatDao.class);
        registerDaoClass(ChatFiledDao.class);
        registerDaoClass(CountryDao.class);
        registerDaoClass(CustomMakeupConcreteDao.class);
        registerDaoClass(EyeBrowDao.class);
        registerDaoClass(MakeupFilterDao.class);
        registerDaoClass(MaterialCourseAdDao.class);
        registerDaoClass(MaterialErrorDao.class);
        registerDaoClass(NativeOnlineBeanDao.class);
        registerDaoClass(ProductDao.class);
        registerDaoClass(ProductColorDao.class);
        registerDaoClass(ProductShapeDao.class);
        registerDaoClass(ProductTypeDao.class);
        registerDaoClass(ProductTypeMixDao.class);
        registerDaoClass(RecentMakeupConcreteDao.class);
        registerDaoClass(SharePlatformBeanDao.class);
        registerDaoClass(SubjectDao.class);
        registerDaoClass(ThemeMakeupCategoryDao.class);
        registerDaoClass(ThemeMakeupConcreteDao.class);
        registerDaoClass(ThemeMakeupConcreteConfigDao.class);
        registerDaoClass(ThemeMakeupMaterialDao.class);
        registerDaoClass(ThemeMakeupWeightDao.class);
        registerDaoClass(TryColorMaterialDao.class);
        registerDaoClass(TryColorMaterialProductDao.class);
        registerDaoClass(TryHomeCategoryBeanDao.class);
        registerDaoClass(TryMakeupBannerDao.class);
        registerDaoClass(UploadPicBeanDao.class);
    }

    /**
     * Uses IdentityScopeType.Session, so inside the returned session, loading the same key twice
     * yields the same object. Each call builds a new session with its own caches over the same
     * database.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * With IdentityScopeType.None, the session keeps no cache, and every load builds a new object.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        /**
         * The version is fixed to SCHEMA_VERSION, so a caller cannot open the file at another
         * version; subclasses still have to supply onUpgrade.
         */
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        /**
         * Same as above, with a caller-supplied CursorFactory for cursors opened through this
         * helper.
         */
        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // The helper calls onCreate only for a database that has no version yet, so the tables
            // are created without IF NOT EXISTS.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // The tag and message go to Android's log at info level; the text states that the
            // upgrade is done by dropping tables.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Drops with IF EXISTS, so a table absent from the old schema does not stop the drop
            // of the remaining tables.
            dropAllTables(db, true);
            // Rebuilds every table empty at the new version. All rows from before the upgrade are
            // gone, whatever oldVersion was.
            onCreate(db);
        }
    }

}
