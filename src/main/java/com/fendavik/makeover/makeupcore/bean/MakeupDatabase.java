/*
 * Static facade over one lazily created greenDAO DaoSession backed by the "beautymakeup" SQLite
 * database. Every accessor goes through getDaoSession, which opens the database on first use
 * through MakeupOpenHelper and so runs any create, upgrade or downgrade step first. Public getters
 * hand out raw DAOs, while the helper methods wrap common queries and replace operations. Some
 * entity groups serialize their writes on dedicated lock objects; the TryMakeupBanner methods use
 * the class monitor instead, which is the same monitor getDaoSession takes while initializing.
 * Country lookups fall back to English rows when the requested language has none.
 */
package com.fendavik.makeover.makeupcore.bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.fendavik.makeover.makeupcore.bean.dao.BannerDao;
import com.fendavik.makeover.makeupcore.bean.dao.BrandCategoryDao;
import com.fendavik.makeover.makeupcore.bean.dao.BrandDao;
import com.fendavik.makeover.makeupcore.bean.dao.ChatDao;
import com.fendavik.makeover.makeupcore.bean.dao.ChatFiledDao;
import com.fendavik.makeover.makeupcore.bean.dao.CountryDao;
import com.fendavik.makeover.makeupcore.bean.dao.CustomMakeupConcreteDao;
import com.fendavik.makeover.makeupcore.bean.dao.DaoMaster;
import com.fendavik.makeover.makeupcore.bean.dao.DaoSession;
import com.fendavik.makeover.makeupcore.bean.dao.EyeBrowDao;
import com.fendavik.makeover.makeupcore.bean.dao.MakeupFilterDao;
import com.fendavik.makeover.makeupcore.bean.dao.MaterialCourseAdDao;
import com.fendavik.makeover.makeupcore.bean.dao.MaterialErrorDao;
import com.fendavik.makeover.makeupcore.bean.dao.NativeOnlineBeanDao;
import com.fendavik.makeover.makeupcore.bean.dao.ProductColorDao;
import com.fendavik.makeover.makeupcore.bean.dao.ProductDao;
import com.fendavik.makeover.makeupcore.bean.dao.ProductShapeDao;
import com.fendavik.makeover.makeupcore.bean.dao.ProductTypeDao;
import com.fendavik.makeover.makeupcore.bean.dao.ProductTypeMixDao;
import com.fendavik.makeover.makeupcore.bean.dao.RecentMakeupConcreteDao;
import com.fendavik.makeover.makeupcore.bean.dao.SharePlatformBeanDao;
import com.fendavik.makeover.makeupcore.bean.dao.SubjectDao;
import com.fendavik.makeover.makeupcore.bean.dao.ThemeMakeupCategoryDao;
import com.fendavik.makeover.makeupcore.bean.dao.ThemeMakeupConcreteConfigDao;
import com.fendavik.makeover.makeupcore.bean.dao.ThemeMakeupConcreteDao;
import com.fendavik.makeover.makeupcore.bean.dao.ThemeMakeupMaterialDao;
import com.fendavik.makeover.makeupcore.bean.dao.ThemeMakeupWeightDao;
import com.fendavik.makeover.makeupcore.bean.dao.TryColorMaterialDao;
import com.fendavik.makeover.makeupcore.bean.dao.TryColorMaterialProductDao;
import com.fendavik.makeover.makeupcore.bean.dao.TryHomeCategoryBeanDao;
import com.fendavik.makeover.makeupcore.bean.dao.TryMakeupBannerDao;
import com.fendavik.makeover.makeupcore.bean.dao.UploadPicBeanDao;
import com.fendavik.makeover.makeupcore.util.MakeupUtils;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class MakeupDatabase {
    /**
     * volatile is what makes the double-checked locking in getDaoSession correct: without it
     * another thread could see a non-null reference to a session that is not yet fully built.
     */
    private static volatile DaoSession daoSession;

    /**
     * Each lock guards the writes of one entity group. Most readers, such as getChats and
     * getChatFiledsByKey, take no lock, so a read can run between the delete and insert halves of
     * a replace and see an empty or partial set.
     */
    private static final Object chatLock = new Object();
    private static final Object chatFiledLock = new Object();
    private static final Object uploadPicLock = new Object();

    private static final Object countryLock = new Object();
    private static final Object miscLock = new Object();

    private static final Object sharePlatformLock = new Object();

    /**
     * The first caller opens the writable database inside the class monitor, so concurrent first
     * callers wait rather than opening twice; later calls return the cached session without
     * locking. Any exception from opening or migrating propagates and leaves the field null, so
     * the next call tries again.
     */
    private static DaoSession getDaoSession() {
        if (daoSession == null) {
            synchronized (MakeupDatabase.class) {
                if (daoSession == null) {
                    // The context comes from BaseApplication, so the application object must
                    // already be set before the first database access.
                    Context context = BaseApplication.getApplication();
                    MakeupOpenHelper helper = new MakeupOpenHelper(context, "beautymakeup", null);

                    // getWritableDatabase is where SQLiteOpenHelper runs onCreate, onUpgrade or
                    // onDowngrade synchronously on the calling thread, so the first access can be
                    // slow.
                    SQLiteDatabase database = helper.getWritableDatabase();
                    DaoMaster daoMaster = new DaoMaster(database);
                    daoSession = daoMaster.newSession();
                }
            }
        }
        return daoSession;
    }

    /**
     * Public DAO getters like this one bypass the lock objects; writes made through them are not
     * serialized with the helper methods in this class.
     */
    public static NativeOnlineBeanDao getNativeOnlineBeanDao() {
        return getDaoSession().getNativeOnlineBeanDao();
    }

    private static SharePlatformBeanDao getSharePlatformBeanDao() {
        return getDaoSession().getSharePlatformBeanDao();
    }

    /**
     * Reads here also take sharePlatformLock, but each call holds it only for its own statement,
     * so a caller that runs clear and then insert leaves a window in which another thread reads an
     * empty list.
     */
    public static List<SharePlatformBean> getSharePlatformBeans() {
        synchronized (sharePlatformLock) {
            return getSharePlatformBeanDao().queryBuilder().list();
        }
    }

    public static void insertSharePlatformBeans(List<SharePlatformBean> sharePlatformBeanList) {
        synchronized (sharePlatformLock) {
            getSharePlatformBeanDao().insertInTx(sharePlatformBeanList);
        }
    }

    public static void clearSharePlatformBeans() {
        synchronized (sharePlatformLock) {
            getSharePlatformBeanDao().deleteAll();
        }
    }

    /**
     * Any exception from opening the session or fetching the DAO is logged and turned into null.
     * Every caller checks for it: clear returns, insert skips, the state query returns an empty
     * list and the count returns 0.
     */
    private static UploadPicBeanDao getUploadPicBeanDao() {
        UploadPicBeanDao uploadPicBeanDao = null;
        try {
            uploadPicBeanDao = getDaoSession().getUploadPicBeanDao();
        } catch (Exception e) {
            Debug.b(e);
        }
        return uploadPicBeanDao;
    }

    public static void clearUploadPicBeans() {
        UploadPicBeanDao uploadPicBeanDao = getUploadPicBeanDao();
        if (uploadPicBeanDao == null) {
            return;
        }

        // The delete runs as a single SQL statement without detaching entities from the session's
        // identity scope, so cached UploadPicBean objects can outlive their rows.
        uploadPicBeanDao.queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public static TryMakeupBannerDao getTryMakeupBannerDao(){
        return getDaoSession().getTryMakeupBannerDao();
    }

    /**
     * Results are ordered by Sort ascending. Being synchronized on the class, this read cannot
     * interleave with replaceTryMakeupBanners, unlike the lock-free readers elsewhere.
     */
    public static synchronized List<TryMakeupBanner> getTryMakeupBanners() {
        return getTryMakeupBannerDao().queryBuilder().orderAsc(TryMakeupBannerDao.Properties.Sort).list();
    }

    private static void dropTable(SQLiteDatabase db, String tableName) {
        // The name is wrapped in single quotes, and IF EXISTS turns dropping an absent table into
        // a no-op, so the upgrade path can drop tables that a given install never had.
        db.execSQL("DROP TABLE  IF EXISTS  '" + tableName + "'");
    }



    private static CountryDao getCountryDao(){
        return getDaoSession().getCountryDao();
    }

    /**
     * countryLock serializes inserts only; the lookup methods below read without it.
     */
    public static void insertCountries(List<Country> countryList) {
        synchronized (countryLock) {
            getCountryDao().insertInTx(countryList);
        }
    }

    /**
     * Tries the requested language first and then "en", and returns an empty string rather than
     * null when neither has a row. For example, ("fr", "JP") with no French row for JP returns the
     * English row's name.
     */
    public static String getCountryName(String language, String code) {
        Country country = findCountry(language, code);
        if (country == null) {
            country = findCountry("en", code);
        }
        return country == null ? "" : country.getName();
    }

    private static Country findCountry(String language, String code) {
        // limit(1) means that when several rows share a language and code, only the first one the
        // database returns is used.
        List<Country> list = getCountryDao().queryBuilder().where(CountryDao.Properties.Language.eq(language),
                CountryDao.Properties.Code.eq(code)).limit(1).list();
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public static List<Country> getCountries(String language) {
        QueryBuilder<Country> queryBuilder;
        // This takes two queries, a count and then a list. A language with zero rows falls back to
        // the full English list, and the result is empty if English has no rows either.
        if (hasCountry(language)) {
            queryBuilder = getCountryDao().queryBuilder().where(CountryDao.Properties.Language.eq(language));
        } else {
            queryBuilder = getCountryDao().queryBuilder().where(CountryDao.Properties.Language.eq("en"));
        }
        return queryBuilder.list();
    }

    public static boolean hasCountry(String language) {
        long count = getCountryDao().queryBuilder().where(CountryDao.Properties.Language.eq(language)).count();
        return  count > 0;
    }

    public static MakeupFilterDao getMakeupFilterDao() {
        return getDaoSession().getMakeupFilterDao();
    }

    public static MaterialErrorDao getMaterialErrorDao() {
        return getDaoSession().getMaterialErrorDao();
    }

    public static MaterialCourseAdDao getMaterialCourseAdDao() {
        return getDaoSession().getMaterialCourseAdDao();
    }

    public static SubjectDao getSubjectDao(){
        return getDaoSession().getSubjectDao();
    }

    public static List<Subject> getSubjects(int limit) {
        QueryBuilder<Subject> builder;
        // -1 means no limit; any other value is passed to limit as given. Both branches order by
        // Sort ascending.
        if (limit == -1) {
            builder = getSubjectDao().queryBuilder().orderAsc(SubjectDao.Properties.Sort);
        } else {
            builder = getSubjectDao().queryBuilder().orderAsc(SubjectDao.Properties.Sort).limit(limit);
        }

        return builder.list();
    }

    public static void replaceSubjects (List<Subject> subjects) {
        // The delete and insert are separate statements with no shared transaction and no lock, so
        // if insertInTx fails the table is left empty. A null or empty list simply clears the
        // table.
        getSubjectDao().deleteAll();
        if (subjects != null && !subjects.isEmpty()) {
            getSubjectDao().insertInTx(subjects);
        }
    }

    public static RecentMakeupConcreteDao getRecentMakeupConcreteDao(){
        return getDaoSession().getRecentMakeupConcreteDao();
    }

    public static ProductDao getProductDao(){
        return getDaoSession().getProductDao();
    }

    public static BrandDao getBrandDao(){
        return getDaoSession().getBrandDao();
    }

    public static CustomMakeupConcreteDao getCustomMakeupConcreteDao(){
        return getDaoSession().getCustomMakeupConcreteDao();
    }

    public static ProductColorDao getProductColorDao(){
        return getDaoSession().getProductColorDao();
    }

    public static ProductShapeDao getProductShapeDao() {
        return getDaoSession().getProductShapeDao();
    }

    public static EyeBrowDao getEyeBrowDao() {
        return getDaoSession().getEyeBrowDao();
    }

    public static ProductTypeDao getProductTypeDao(){
        return getDaoSession().getProductTypeDao();
    }

    public static ProductTypeMixDao getProductTypeMixDao(){
        return getDaoSession().getProductTypeMixDao();
    }

    public static BannerDao getBannerDao(){
        return getDaoSession().getBannerDao();
    }

    public static TryHomeCategoryBeanDao getTryHomeCategoryBeanDao(){
        return getDaoSession().getTryHomeCategoryBeanDao();
    }

    public static BrandCategoryDao getBrandCategoryDao(){
        return getDaoSession().getBrandCategoryDao();
    }

    public static ThemeMakeupCategoryDao getThemeMakeupCategoryDao(){
        return getDaoSession().getThemeMakeupCategoryDao();
    }

    public static ThemeMakeupConcreteDao getThemeMakeupConcreteDao(){
        return getDaoSession().getThemeMakeupConcreteDao();
    }

    public static ThemeMakeupMaterialDao getThemeMakeupMaterialDao(){
        return getDaoSession().getThemeMakeupMaterialDao();
    }

    public static ThemeMakeupConcreteConfigDao getThemeMakeupConcreteConfigDao(){
        return getDaoSession().getThemeMakeupConcreteConfigDao();
    }

    public static ThemeMakeupWeightDao getThemeMakeupWeightDao(){
        return getDaoSession().getThemeMakeupWeightDao();
    }

    public static TryColorMaterialDao getTryColorMaterialDao(){
        return getDaoSession().getTryColorMaterialDao();
    }

    public static TryColorMaterialProductDao getTryColorMaterialProductDao(){
        return getDaoSession().getTryColorMaterialProductDao();
    }

    /**
     * This method and the two below share the class monitor, which is reentrant, so
     * replaceTryMakeupBanners can call both while holding it. A clear followed by an insert
     * therefore looks atomic to the other synchronized banner methods.
     */
    public static synchronized void clearTryMakeupBanners() {
        TryMakeupBannerDao tryMakeupBannerDao = getTryMakeupBannerDao();
        tryMakeupBannerDao.deleteAll();
    }

    public static synchronized void insertTryMakeupBanners(List<TryMakeupBanner> banners) {
        // A null or empty list inserts nothing, so replacing with an empty list just clears the
        // banners.
        if (banners != null && !banners.isEmpty()) {
            getTryMakeupBannerDao().insertInTx(banners);
        }
    }

    public static synchronized void replaceTryMakeupBanners(List<TryMakeupBanner> banners) {
        clearTryMakeupBanners();
        insertTryMakeupBanners(banners);
    }

    public static List<Chat> getChats(String group) {
        // Newest first by descending Id; no lock is taken, so this can observe a replaceChats
        // halfway through.
        return getChatDao().queryBuilder()
                .where(ChatDao.Properties.Group.eq(group))
                .orderDesc(ChatDao.Properties.Id).list();
    }

    public static void deleteChats(String group) {
        synchronized (chatLock) {
            getChatDao().queryBuilder().where(ChatDao.Properties.Group.eq(group))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    private static ChatDao getChatDao() {
        return getDaoSession().getChatDao();
    }

    /**
     * chatLock is reentrant, so calling deleteChats while already holding it is allowed. Holding
     * it across both steps keeps other chat writers from slipping between the delete and the
     * insert.
     */
    public static void replaceChats(List<Chat> characters, String group) {
        synchronized (chatLock) {
            deleteChats(group);
            getChatDao().insertInTx(characters);
        }
    }

    public static void insertChat(Chat chat) {
        synchronized (chatLock) {
            getChatDao().insert(chat);
        }
    }

    /**
     * An empty key returns null, not an empty list, so callers must check for null. isA selects
     * the FirstKey column, otherwise SecondKey; rows come back in ascending Id order.
     */
    public static List<ChatFiled> getChatFiledsByKey(String key, boolean isA) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        Property property = ChatFiledDao.Properties.FirstKey;

        if (!isA) {
            property = ChatFiledDao.Properties.SecondKey;
        }

        return getChatFiledDao().queryBuilder().where(property.eq(key)).orderAsc(ChatFiledDao.Properties.Id).list();
    }

    private static ChatFiledDao getChatFiledDao() {
        return getDaoSession().getChatFiledDao();
    }

    /**
     * Removes every row with the same image path before inserting. When the image path is empty,
     * deleteChatFileds returns early, so this only inserts and earlier rows are kept.
     */
    public static void replaceChatFiled(ChatFiled chatFiled) {
        synchronized (chatFiledLock) {
            deleteChatFileds(chatFiled.getImagePath());
            insertChatFiled(chatFiled);
        }
    }

    public static void insertChatFiled(ChatFiled chatFiled) {
        synchronized (chatFiledLock) {
            getChatFiledDao().insert(chatFiled);
        }
    }

    public static void deleteChatFileds(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }

        synchronized (chatFiledLock) {
            getChatFiledDao().queryBuilder().where(ChatFiledDao.Properties.ImagePath.eq(imagePath))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * insertInTx receives the single bean through its varargs form. When the DAO is unavailable
     * the bean is silently dropped.
     */
    public static void insertUploadPicBean(UploadPicBean uploadPicBean) {
        synchronized (uploadPicLock) {
            UploadPicBeanDao dao = getUploadPicBeanDao();

            if (dao != null) {
                dao.insertInTx(uploadPicBean);
            }
        }
    }

    /**
     * Same lookup as getChatFiledsByKey with an extra equality on Type; it also returns null for
     * an empty key.
     */
    public static List<ChatFiled> getChatFiledsByKeyAndType(String key, boolean isA, int type) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        Property property = ChatFiledDao.Properties.FirstKey;
        if (!isA) {
            property = ChatFiledDao.Properties.SecondKey;
        }

        return getChatFiledDao().queryBuilder()
                .where(property.eq(key), ChatFiledDao.Properties.Type.eq(type))
                .orderAsc(ChatFiledDao.Properties.Id).list();
    }

    /**
     * The context argument is not used; the session takes its context from BaseApplication.getApplication().
     */
    public static void initDatabase(Context context) {
        // Calling this early moves opening and any schema migration to a moment the caller
        // chooses, instead of the first query.
        getDaoSession();
    }

    public static List<UploadPicBean> getUploadPicBeansByState(int state) {
        UploadPicBeanDao dao = getUploadPicBeanDao();

        if (dao == null) {
            return new ArrayList<>();
        }

        // The raw conditions select only rows whose SuccessFlag column is 0. Since state is an
        // int, concatenation always yields a numeric literal; for state 2 the second condition
        // reads the State column name followed by "=2".
        String successFlagCondition = UploadPicBeanDao.Properties.SuccessFlag.columnName +  "=0";

        String s = UploadPicBeanDao.Properties.State.columnName +  "=" + state;
        return dao.queryBuilder().where(
                new WhereCondition.StringCondition(successFlagCondition),
                new WhereCondition.StringCondition(s)).orderDesc(UploadPicBeanDao.Properties.Id).list();
    }


    /**
     * Counts by loading the same filtered and ordered list as getUploadPicBeansByState and
     * returning its size. It returns 0 when the DAO cannot be obtained.
     */
    public static int countUploadPicBeans(int state) {
        UploadPicBeanDao dao = getUploadPicBeanDao();

        if (dao == null) {
            return 0;
        }

        String successFlagCondition = UploadPicBeanDao.Properties.SuccessFlag.columnName +  "=0";

        String s = UploadPicBeanDao.Properties.State.columnName +  "=" + state;


        List<UploadPicBean> list = dao.queryBuilder().where(
                new WhereCondition.StringCondition(successFlagCondition),
                new WhereCondition.StringCondition(s)).orderDesc(UploadPicBeanDao.Properties.Id).list();

        if (list != null) {
            return list.size();
        }
        return 0;
    }

    /**
     * Extends the generated DevOpenHelper but overrides both version callbacks, so the behaviour
     * of this class decides what survives a version change.
     */
    private static class MakeupOpenHelper extends DaoMaster.DevOpenHelper {

        private Context context;

        public MakeupOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
            this.context = context;
        }

        @Override
        public void onDowngrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            // A downgrade drops and recreates every table, which loses all rows, and then sets
            // MakeupUtils' database-ready flag to false; that last step is why the context is
            // kept.
            DaoMaster.dropAllTables(new StandardDatabase(sqLiteDatabase), true);
            onCreate(sqLiteDatabase);

            MakeupUtils.setDatabaseReady(context, false);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            // Below version 20 everything is rebuilt. From 20 up to 43, legacy tables are dropped
            // and then the schema is migrated; from 44 on, only the migration runs. For example,
            // upgrading from 15 loses all data, while upgrading from 30 keeps the surviving
            // tables' rows.
            if (oldVersion < 20) {
                DaoMaster.dropAllTables(new StandardDatabase(db), true);
                onCreate(db);
            } else {
                if (oldVersion < 44) {
                    dropTable(db, "Miji_Page");
                    dropTable(db, "Miji");
                    dropTable(db, "Miji_Banner");
                    dropTable(db, "User");
                    dropTable(db, "External_Platform_User");
                    dropTable(db, "Try_Makeup_Package");
                    dropTable(db, "Try_Makeup_Effect");
                    dropTable(db, "Try_Makeup_Subject");
                    dropTable(db, "Try_Makeup_Color");
                    dropTable(db, "Banner");

                    dropTable(db, "Miji_Bean");
                    dropTable(db, "Miji_Label");
                    dropTable(db, "Liked_Miji");

                }
                // Creates any missing tables and adds any missing columns, keeping the existing
                // data.
                SchemaMigrator.migrate(new StandardDatabase(db));
            }
        }
    }
}
