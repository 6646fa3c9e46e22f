/*
 * Checks how MakeupDatabase opens old "beautymakeup" files. Before each test the session already
 * opened by the application is closed, dropped from the static field and deleted with its file.
 * Each test then writes a raw SQLite file with a chosen user version and calls initDatabase. It
 * reads the outcome back through the query classes and through read-only connections that list
 * tables and the version. The cases cover an upgrade from version 43, a rebuild from version 19,
 * and the fallback of country names.
 */
package com.fendavik.makeover.makeupcore.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fendavik.makeover.makeup.AppTestCase;
import com.fendavik.makeover.makeupcore.bean.dao.DaoMaster;
import com.fendavik.makeover.makeupcore.bean.dao.DaoSession;
import com.fendavik.makeover.makeupeditor.query.ThemeMakeupCategoryQuery;

import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The "beautymakeup" database opens through MakeupDatabase, and a file left by an older app
 * version is upgraded on the next start.
 */
public class MakeupDatabaseTest extends AppTestCase {

    /**
     * The application context, set again before each test.
     */
    private Context context;

    /**
     * The Application has opened the database already; close it and forget the session, as a
     * new process would start without one.
     */
    @Before
    public void closeSession() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // daoSession is a private static field, so it is reached by reflection and read with a
        // null instance.
        Field field = MakeupDatabase.class.getDeclaredField("daoSession");
        field.setAccessible(true);
        DaoSession session = (DaoSession) field.get(null);
        // The underlying SQLite connection is closed so the file can be deleted and later reopened
        // without a stale handle.
        if (session != null) {
            ((StandardDatabase) session.getDatabase()).getSQLiteDatabase().close();
        }
        // Clearing the field makes the next initDatabase call find no session.
        field.set(null, null);
        // Every test starts with no database file.
        context.deleteDatabase("beautymakeup");
    }

    @Test
    public void version43FileKeepsRowsGainsColumnsAndLosesOldTables() {
        // Opened directly at the app's database path, with no open helper, so the file keeps
        // exactly the schema written here.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("beautymakeup"), null);
        // The category table as an older schema had it: the two last columns came later.
        old.execSQL("CREATE TABLE \"Theme_Makeup_Category\" (\"_id\" INTEGER PRIMARY KEY NOT NULL ,"
                + "\"NAME\" TEXT ,\"DESCRIPTION\" TEXT ,\"COVER\" TEXT ,\"LOGO\" TEXT ,\"THUMBNAIL\" TEXT ,"
                + "\"GROUP\" INTEGER NOT NULL ,\"GROUP_SORT\" INTEGER NOT NULL ,\"TOP\" INTEGER NOT NULL ,"
                + "\"TOP_SORT\" INTEGER NOT NULL ,\"SORT\" INTEGER NOT NULL ,\"FEATURED\" INTEGER NOT NULL ,"
                + "\"ACTIVE\" INTEGER NOT NULL ,\"ACTIVE_SORT\" INTEGER NOT NULL ,\"FLAG\" INTEGER NOT NULL ,"
                + "\"IS_NEW\" INTEGER NOT NULL)");
        // One row, id 1001, named "Daily", which must survive the upgrade.
        old.execSQL("INSERT INTO Theme_Makeup_Category VALUES (1001, 'Daily', 'Light looks', '', '', '', "
                + "0, 0, 0, 0, 7, 1, 1, 0, 0, 1)");
        // A table that the upgrade is expected to drop.
        old.execSQL("CREATE TABLE Miji (_id INTEGER PRIMARY KEY, TITLE TEXT)");
        // Sets SQLite's user_version, which Android's open helpers read as the schema version and
        // compare with the current one to choose an upgrade.
        old.setVersion(43);
        old.close();

        MakeupDatabase.initDatabase(context);

        // The row is read back through the app's own query class, so the migrated table must fit
        // the current entity.
        ThemeMakeupCategory category = ThemeMakeupCategoryQuery.findById(1001);
        assertEquals("Daily", category.getName());
        assertEquals("Light looks", category.getDescription());
        // Exactly one category, the migrated row, and no duplicates from the upgrade.
        assertEquals(1, ThemeMakeupCategoryQuery.listOrdered().size());
        List<String> tables = tables();
        assertFalse(tables.toString(), tables.contains("Miji"));
        // Tables the old file lacked are made.
        assertTrue(tables.toString(), tables.contains("Theme_Makeup_Concrete"));
        // The file's user version now equals the current schema version.
        assertEquals(DaoMaster.SCHEMA_VERSION, version());
    }

    @Test
    public void fileOlderThanVersion20IsRebuiltEmpty() {
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("beautymakeup"), null);
        // A country row that must not survive.
        old.execSQL("CREATE TABLE \"Country\" (\"_id\" INTEGER PRIMARY KEY, \"NAME\" TEXT)");
        old.execSQL("INSERT INTO Country VALUES (1, 'France')");
        // Version 19, below the version-20 threshold the test name gives.
        old.setVersion(19);
        old.close();

        MakeupDatabase.initDatabase(context);

        // An empty name is what a missing country returns, so the France row is gone.
        assertEquals("", MakeupDatabase.getCountryName("en", "FR"));
        assertTrue(MakeupDatabase.getCountries("en").isEmpty());
    }

    /**
     * Country names of a language without rows fall back to English, then to an empty name.
     */
    @Test
    public void countryNamesFallBackToEnglish() {
        // Opens on an empty file, because closeSession deleted it.
        MakeupDatabase.initDatabase(context);
        // Rows: en/FR, fr/FR and en/DE. There is no fr/DE row and no "de" rows at all.
        MakeupDatabase.insertCountries(Arrays.asList(country("en", "FR", "France"),
                country("fr", "FR", "France (fr)"), country("en", "DE", "Germany")));

        // A French row exists for FR, so it is used directly.
        assertEquals("France (fr)", MakeupDatabase.getCountryName("fr", "FR"));
        // There is no French DE row, so the English "Germany" is returned.
        assertEquals("Germany", MakeupDatabase.getCountryName("fr", "DE"));
        // XX has no row in either language, so the result is an empty string.
        assertEquals("", MakeupDatabase.getCountryName("fr", "XX"));
        // "de" has no rows, so the list falls back to the two English countries.
        assertEquals(2, MakeupDatabase.getCountries("de").size());
    }

    /**
     * Builds a Country in memory; nothing is saved until insertCountries.
     */
    private static Country country(String language, String code, String name) {
        Country country = new Country();
        country.setLanguage(language);
        country.setCode(code);
        country.setName(name);
        return country;
    }

    /**
     * A separate read-only connection lists every table name in sqlite_master, while the app's
     * session may still hold the file open.
     */
    private List<String> tables() {
        List<String> names = new ArrayList<>();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("beautymakeup").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
        while (c.moveToNext()) {
            names.add(c.getString(0));
        }
        c.close();
        db.close();
        return names;
    }

    /**
     * Reads the file's user version through its own read-only connection, so the app's session is
     * left alone.
     */
    private int version() {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("beautymakeup").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        int version = db.getVersion();
        db.close();
        return version;
    }
}
