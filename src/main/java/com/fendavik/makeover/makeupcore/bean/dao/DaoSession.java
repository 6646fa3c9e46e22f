/*
 * Builds, for one session, one DAO per entity table over the database that DaoMaster opened. The
 * constructor takes DaoMaster's shared map of DaoConfig objects and clones each one, so this
 * session gets its own identity scope of the requested type. It then constructs each DAO with its
 * cloned config and a back reference to this session, and registers every DAO under its entity
 * class in the base class. Callers reach the DAOs through the getters, or through the base class's
 * entity-generic methods, which pick the DAO from the entity's class. clear empties every identity
 * scope of this session without touching the stored rows or replacing the DAOs.
 */
package com.fendavik.makeover.makeupcore.bean.dao;

import java.util.Map;

import com.fendavik.makeover.makeupcore.bean.Banner;
import com.fendavik.makeover.makeupcore.bean.Brand;
import com.fendavik.makeover.makeupcore.bean.BrandCategory;
import com.fendavik.makeover.makeupcore.bean.Chat;
import com.fendavik.makeover.makeupcore.bean.ChatFiled;
import com.fendavik.makeover.makeupcore.bean.Country;
import com.fendavik.makeover.makeupcore.bean.CustomMakeupConcrete;
import com.fendavik.makeover.makeupcore.bean.EyeBrow;
import com.fendavik.makeover.makeupcore.bean.MakeupFilter;
import com.fendavik.makeover.makeupcore.bean.MaterialCourseAd;
import com.fendavik.makeover.makeupcore.bean.MaterialError;
import com.fendavik.makeover.makeupcore.bean.NativeOnlineBean;
import com.fendavik.makeover.makeupcore.bean.Product;
import com.fendavik.makeover.makeupcore.bean.ProductColor;
import com.fendavik.makeover.makeupcore.bean.ProductShape;
import com.fendavik.makeover.makeupcore.bean.ProductType;
import com.fendavik.makeover.makeupcore.bean.ProductTypeMix;
import com.fendavik.makeover.makeupcore.bean.RecentMakeupConcrete;
import com.fendavik.makeover.makeupcore.bean.SharePlatformBean;
import com.fendavik.makeover.makeupcore.bean.Subject;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupCategory;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcreteConfig;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupMaterial;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupWeight;
import com.fendavik.makeover.makeupcore.bean.TryColorMaterial;
import com.fendavik.makeover.makeupcore.bean.TryColorMaterialProduct;
import com.fendavik.makeover.makeupcore.bean.TryHomeCategoryBean;
import com.fendavik.makeover.makeupcore.bean.TryMakeupBanner;
import com.fendavik.makeover.makeupcore.bean.UploadPicBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds one DAO per entity type for a session.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One config per entity table, each a private clone of the entry in DaoMaster's map. The clone
     * holds this session's identity scope for that table, so the object caches of two sessions
     * never mix, even though both read and write the same database.
     */
    private final DaoConfig bannerDaoConfig;
    private final DaoConfig brandDaoConfig;
    private final DaoConfig brandCategoryDaoConfig;
    private final DaoConfig chatDaoConfig;
    private final DaoConfig chatFiledDaoConfig;
    private final DaoConfig countryDaoConfig;
    private final DaoConfig customMakeupConcreteDaoConfig;
    private final DaoConfig eyeBrowDaoConfig;
    private final DaoConfig makeupFilterDaoConfig;
    private final DaoConfig materialCourseAdDaoConfig;
    private final DaoConfig materialErrorDaoConfig;
    private final DaoConfig nativeOnlineBeanDaoConfig;
    private final DaoConfig productDaoConfig;
    private final DaoConfig productColorDaoConfig;
    private final DaoConfig productShapeDaoConfig;
    private final DaoConfig productTypeDaoConfig;
    private final DaoConfig productTypeMixDaoConfig;
    private final DaoConfig recentMakeupConcreteDaoConfig;
    private final DaoConfig sharePlatformBeanDaoConfig;
    private final DaoConfig subjectDaoConfig;
    private final DaoConfig themeMakeupCategoryDaoConfig;
    private final DaoConfig themeMakeupConcreteDaoConfig;
    private final DaoConfig themeMakeupConcreteConfigDaoConfig;
    private final DaoConfig themeMakeupMaterialDaoConfig;
    private final DaoConfig themeMakeupWeightDaoConfig;
    private final DaoConfig tryColorMaterialDaoConfig;
    private final DaoConfig tryColorMaterialProductDaoConfig;
    private final DaoConfig tryHomeCategoryBeanDaoConfig;
    private final DaoConfig tryMakeupBannerDaoConfig;
    private final DaoConfig uploadPicBeanDaoConfig;

    /**
     * Final and set once in the constructor, so each getter returns the same DAO instance for the
     * whole life of the session.
     */
    private final BannerDao bannerDao;
    private final BrandDao brandDao;
    private final BrandCategoryDao brandCategoryDao;
    private final ChatDao chatDao;
    private final ChatFiledDao chatFiledDao;
    private final CountryDao countryDao;
    private final CustomMakeupConcreteDao customMakeupConcreteDao;
    private final EyeBrowDao eyeBrowDao;
    private final MakeupFilterDao makeupFilterDao;
    private final MaterialCourseAdDao materialCourseAdDao;
    private final MaterialErrorDao materialErrorDao;
    private final NativeOnlineBeanDao nativeOnlineBeanDao;
    private final ProductDao productDao;
    private final ProductColorDao productColorDao;
    private final ProductShapeDao productShapeDao;
    private final ProductTypeDao productTypeDao;
    private final ProductTypeMixDao productTypeMixDao;
    private final RecentMakeupConcreteDao recentMakeupConcreteDao;
    private final SharePlatformBeanDao sharePlatformBeanDao;
    private final SubjectDao subjectDao;
    private final ThemeMakeupCategoryDao themeMakeupCategoryDao;
    private final ThemeMakeupConcreteDao themeMakeupConcreteDao;
    private final ThemeMakeupConcreteConfigDao themeMakeupConcreteConfigDao;
    private final ThemeMakeupMaterialDao themeMakeupMaterialDao;
    private final ThemeMakeupWeightDao themeMakeupWeightDao;
    private final TryColorMaterialDao tryColorMaterialDao;
    private final TryColorMaterialProductDao tryColorMaterialProductDao;
    private final TryHomeCategoryBeanDao tryHomeCategoryBeanDao;
    private final TryMakeupBannerDao tryMakeupBannerDao;
    private final UploadPicBeanDao uploadPicBeanDao;

    /**
     * daoConfigMap must hold an entry for each of the 30 DAO classes used below, as DaoMaster's
     * constructor registers them. A missing entry makes get return null, and the clone call then
     * throws NullPointerException before any DAO exists. The type argument applies the same
     * identity scope kind to every table of this session.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Hands the database to the base class first; the base class uses it for its own calls,
        // while each DAO works through its config.
        super(db);

        // The clone is needed because initIdentityScope changes the config it is called on. On the
        // shared entry in DaoMaster's map, every new session would replace the scope of earlier
        // ones, and all sessions would end up on one cache.
        bannerDaoConfig = daoConfigMap.get(BannerDao.class).clone();
        // With IdentityScopeType.Session, loading the same key twice through this session returns
        // one object. For example, two loads of key 7 give the same instance until clear runs.
        // With None, no scope is set up, and each load builds a new object.
        bannerDaoConfig.initIdentityScope(type);

        brandDaoConfig = daoConfigMap.get(BrandDao.class).clone();
        brandDaoConfig.initIdentityScope(type);

        brandCategoryDaoConfig = daoConfigMap.get(BrandCategoryDao.class).clone();
        brandCategoryDaoConfig.initIdentityScope(type);

        chatDaoConfig = daoConfigMap.get(ChatDao.class).clone();
        chatDaoConfig.initIdentityScope(type);

        chatFiledDaoConfig = daoConfigMap.get(ChatFiledDao.class).clone();
        chatFiledDaoConfig.initIdentityScope(type);

        countryDaoConfig = daoConfigMap.get(CountryDao.class).clone();
        countryDaoConfig.initIdentityScope(type);

        customMakeupConcreteDaoConfig = daoConfigMap.get(CustomMakeupConcreteDao.class).clone();
        customMakeupConcreteDaoConfig.initIdentityScope(type);

        // EyeBrowDao's key is the Long rowId stored in _id, so this scope caches EyeBrow objects
        // by rowId, not by their ID column.
        eyeBrowDaoConfig = daoConfigMap.get(EyeBrowDao.class).clone();
        eyeBrowDaoConfig.initIdentityScope(type);

        makeupFilterDaoConfig = daoConfigMap.get(MakeupFilterDao.class).clone();
        makeupFilterDaoConfig.initIdentityScope(type);

        materialCourseAdDaoConfig = daoConfigMap.get(MaterialCourseAdDao.class).clone();
        materialCourseAdDaoConfig.initIdentityScope(type);

        materialErrorDaoConfig = daoConfigMap.get(MaterialErrorDao.class).clone();
        materialErrorDaoConfig.initIdentityScope(type);

        nativeOnlineBeanDaoConfig = daoConfigMap.get(NativeOnlineBeanDao.class).clone();
        nativeOnlineBeanDaoConfig.initIdentityScope(type);

        productDaoConfig = daoConfigMap.get(ProductDao.class).clone();
        productDaoConfig.initIdentityScope(type);

        productColorDaoConfig = daoConfigMap.get(ProductColorDao.class).clone();
        productColorDaoConfig.initIdentityScope(type);

        productShapeDaoConfig = daoConfigMap.get(ProductShapeDao.class).clone();
        productShapeDaoConfig.initIdentityScope(type);

        productTypeDaoConfig = daoConfigMap.get(ProductTypeDao.class).clone();
        productTypeDaoConfig.initIdentityScope(type);

        productTypeMixDaoConfig = daoConfigMap.get(ProductTypeMixDao.class).clone();
        productTypeMixDaoConfig.initIdentityScope(type);

        recentMakeupConcreteDaoConfig = daoConfigMap.get(RecentMakeupConcreteDao.class).clone();
        recentMakeupConcreteDaoConfig.initIdentityScope(type);

        sharePlatformBeanDaoConfig = daoConfigMap.get(SharePlatformBeanDao.class).clone();
        sharePlatformBeanDaoConfig.initIdentityScope(type);

        subjectDaoConfig = daoConfigMap.get(SubjectDao.class).clone();
        subjectDaoConfig.initIdentityScope(type);

        themeMakeupCategoryDaoConfig = daoConfigMap.get(ThemeMakeupCategoryDao.class).clone();
        themeMakeupCategoryDaoConfig.initIdentityScope(type);

        themeMakeupConcreteDaoConfig = daoConfigMap.get(ThemeMakeupConcreteDao.class).clone();
        themeMakeupConcreteDaoConfig.initIdentityScope(type);

        themeMakeupConcreteConfigDaoConfig = daoConfigMap.get(ThemeMakeupConcreteConfigDao.class).clone();
        themeMakeupConcreteConfigDaoConfig.initIdentityScope(type);

        themeMakeupMaterialDaoConfig = daoConfigMap.get(ThemeMakeupMaterialDao.class).clone();
        themeMakeupMaterialDaoConfig.initIdentityScope(type);

        themeMakeupWeightDaoConfig = daoConfigMap.get(ThemeMakeupWeightDao.class).clone();
        themeMakeupWeightDaoConfig.initIdentityScope(type);

        tryColorMaterialDaoConfig = daoConfigMap.get(TryColorMaterialDao.class).clone();
        tryColorMaterialDaoConfig.initIdentityScope(type);

        tryColorMaterialProductDaoConfig = daoConfigMap.get(TryColorMaterialProductDao.class).clone();
        tryColorMaterialProductDaoConfig.initIdentityScope(type);

        tryHomeCategoryBeanDaoConfig = daoConfigMap.get(TryHomeCategoryBeanDao.class).clone();
        tryHomeCategoryBeanDaoConfig.initIdentityScope(type);

        tryMakeupBannerDaoConfig = daoConfigMap.get(TryMakeupBannerDao.class).clone();
        tryMakeupBannerDaoConfig.initIdentityScope(type);

        // This is the last config. Every config is cloned and scoped before the first DAO below is
        // constructed.
        uploadPicBeanDaoConfig = daoConfigMap.get(UploadPicBeanDao.class).clone();
        uploadPicBeanDaoConfig.initIdentityScope(type);

        // The DAOs come only after all configs are ready, because AbstractDao takes its identity
        // scope from the config when it is constructed. A scope set up after this point would not
        // reach the DAO. Passing this gives each DAO a reference to its session.
        bannerDao = new BannerDao(bannerDaoConfig, this);
        brandDao = new BrandDao(brandDaoConfig, this);
        brandCategoryDao = new BrandCategoryDao(brandCategoryDaoConfig, this);
        chatDao = new ChatDao(chatDaoConfig, this);
        chatFiledDao = new ChatFiledDao(chatFiledDaoConfig, this);
        countryDao = new CountryDao(countryDaoConfig, this);
        customMakeupConcreteDao = new CustomMakeupConcreteDao(customMakeupConcreteDaoConfig, this);
        // Receives the cloned EyeBrow config and its scope. Operations through this DAO therefore
        // share the EyeBrow cache of this session only.
        eyeBrowDao = new EyeBrowDao(eyeBrowDaoConfig, this);
        makeupFilterDao = new MakeupFilterDao(makeupFilterDaoConfig, this);
        materialCourseAdDao = new MaterialCourseAdDao(materialCourseAdDaoConfig, this);
        materialErrorDao = new MaterialErrorDao(materialErrorDaoConfig, this);
        nativeOnlineBeanDao = new NativeOnlineBeanDao(nativeOnlineBeanDaoConfig, this);
        productDao = new ProductDao(productDaoConfig, this);
        productColorDao = new ProductColorDao(productColorDaoConfig, this);
        productShapeDao = new ProductShapeDao(productShapeDaoConfig, this);
        productTypeDao = new ProductTypeDao(productTypeDaoConfig, this);
        productTypeMixDao = new ProductTypeMixDao(productTypeMixDaoConfig, this);
        recentMakeupConcreteDao = new RecentMakeupConcreteDao(recentMakeupConcreteDaoConfig, this);
        sharePlatformBeanDao = new SharePlatformBeanDao(sharePlatformBeanDaoConfig, this);
        subjectDao = new SubjectDao(subjectDaoConfig, this);
        themeMakeupCategoryDao = new ThemeMakeupCategoryDao(themeMakeupCategoryDaoConfig, this);
        themeMakeupConcreteDao = new ThemeMakeupConcreteDao(themeMakeupConcreteDaoConfig, this);
        themeMakeupConcreteConfigDao = new ThemeMakeupConcreteConfigDao(themeMakeupConcreteConfigDaoConfig, this);
        themeMakeupMaterialDao = new ThemeMakeupMaterialDao(themeMakeupMaterialDaoConfig, this);
        themeMakeupWeightDao = new ThemeMakeupWeightDao(themeMakeupWeightDaoConfig, this);
        tryColorMaterialDao = new TryColorMaterialDao(tryColorMaterialDaoConfig, this);
        tryColorMaterialProductDao = new TryColorMaterialProductDao(tryColorMaterialProductDaoConfig, this);
        tryHomeCategoryBeanDao = new TryHomeCategoryBeanDao(tryHomeCategoryBeanDaoConfig, this);
        tryMakeupBannerDao = new TryMakeupBannerDao(tryMakeupBannerDaoConfig, this);
        uploadPicBeanDao = new UploadPicBeanDao(uploadPicBeanDaoConfig, this);

        // Maps each entity class to its DAO in the base class, so entity-generic calls such as
        // insert(entity) or load(Class, key) find the DAO from the entity's class. An entity class
        // not registered here has no DAO in that lookup. Each class appears once, so no mapping
        // replaces another.
        registerDao(Banner.class, bannerDao);
        registerDao(Brand.class, brandDao);
        registerDao(BrandCategory.class, brandCategoryDao);
        registerDao(Chat.class, chatDao);
        registerDao(ChatFiled.class, chatFiledDao);
        registerDao(Country.class, countryDao);
        registerDao(CustomMakeupConcrete.class, customMakeupConcreteDao);
        registerDao(EyeBrow.class, eyeBrowDao);
        registerDao(MakeupFilter.class, makeupFilterDao);
        registerDao(MaterialCourseAd.class, materialCourseAdDao);
        registerDao(MaterialError.class, materialErrorDao);
        registerDao(NativeOnlineBean.class, nativeOnlineBeanDao);
        registerDao(Product.class, productDao);
        registerDao(ProductColor.class, productColorDao);
        registerDao(ProductShape.class, productShapeDao);
        registerDao(ProductType.class, productTypeDao);
        registerDao(ProductTypeMix.class, productTypeMixDao);
        registerDao(RecentMakeupConcrete.class, recentMakeupConcreteDao);
        registerDao(SharePlatformBean.class, sharePlatformBeanDao);
        registerDao(Subject.class, subjectDao);
        registerDao(ThemeMakeupCategory.class, themeMakeupCategoryDao);
        registerDao(ThemeMakeupConcrete.class, themeMakeupConcreteDao);
        registerDao(ThemeMakeupConcreteConfig.class, themeMakeupConcreteConfigDao);
        registerDao(ThemeMakeupMaterial.class, themeMakeupMaterialDao);
        registerDao(ThemeMakeupWeight.class, themeMakeupWeightDao);
        registerDao(TryColorMaterial.class, tryColorMaterialDao);
        registerDao(TryColorMaterialProduct.class, tryColorMaterialProductDao);
        registerDao(TryHomeCategoryBean.class, tryHomeCategoryBeanDao);
        registerDao(TryMakeupBanner.class, tryMakeupBannerDao);
        // After this last registration, the session is complete. All 30 entity classes have a DAO
        // both through a getter and through the base class lookup.
        registerDao(UploadPicBean.class, uploadPicBeanDao);
    }

    /**
     * Empties the cache of each table's identity scope, so later loads read the rows again and
     * build new objects. Rows in the database are left unchanged. Objects handed out earlier keep
     * their field values but are no longer the cached instances. For example, EyeBrow rowId 7
     * loaded as object A, then clear, then loaded again, gives a new object B, and changes to A no
     * longer show up through B.
     */
    public void clear() {
        // The tables' caches are independent of one another, so the order of these calls has no
        // effect on the result.
        bannerDaoConfig.clearIdentityScope();
        brandDaoConfig.clearIdentityScope();
        brandCategoryDaoConfig.clearIdentityScope();
        chatDaoConfig.clearIdentityScope();
        chatFiledDaoConfig.clearIdentityScope();
        countryDaoConfig.clearIdentityScope();
        customMakeupConcreteDaoConfig.clearIdentityScope();
        eyeBrowDaoConfig.clearIdentityScope();
        makeupFilterDaoConfig.clearIdentityScope();
        materialCourseAdDaoConfig.clearIdentityScope();
        materialErrorDaoConfig.clearIdentityScope();
        nativeOnlineBeanDaoConfig.clearIdentityScope();
        productDaoConfig.clearIdentityScope();
        productColorDaoConfig.clearIdentityScope();
        productShapeDaoConfig.clearIdentityScope();
        productTypeDaoConfig.clearIdentityScope();
        productTypeMixDaoConfig.clearIdentityScope();
        recentMakeupConcreteDaoConfig.clearIdentityScope();
        sharePlatformBeanDaoConfig.clearIdentityScope();
        subjectDaoConfig.clearIdentityScope();
        themeMakeupCategoryDaoConfig.clearIdentityScope();
        themeMakeupConcreteDaoConfig.clearIdentityScope();
        themeMakeupConcreteConfigDaoConfig.clearIdentityScope();
        themeMakeupMaterialDaoConfig.clearIdentityScope();
        themeMakeupWeightDaoConfig.clearIdentityScope();
        tryColorMaterialDaoConfig.clearIdentityScope();
        tryColorMaterialProductDaoConfig.clearIdentityScope();
        tryHomeCategoryBeanDaoConfig.clearIdentityScope();
        tryMakeupBannerDaoConfig.clearIdentityScope();
        uploadPicBeanDaoConfig.clearIdentityScope();
    }

    /**
     * Like every getter below, this returns the non-null DAO built in the constructor, never a new
     * one. A DAO taken from another session is a different object with a different cache.
     */
    public BannerDao getBannerDao() {
        return bannerDao;
    }

    public BrandDao getBrandDao() {
        return brandDao;
    }

    public BrandCategoryDao getBrandCategoryDao() {
        return brandCategoryDao;
    }

    public ChatDao getChatDao() {
        return chatDao;
    }

    public ChatFiledDao getChatFiledDao() {
        return chatFiledDao;
    }

    public CountryDao getCountryDao() {
        return countryDao;
    }

    public CustomMakeupConcreteDao getCustomMakeupConcreteDao() {
        return customMakeupConcreteDao;
    }

    /**
     * EyeBrow rows read through this DAO are cached in this session by rowId, as set up for
     * eyeBrowDaoConfig.
     */
    public EyeBrowDao getEyeBrowDao() {
        return eyeBrowDao;
    }

    public MakeupFilterDao getMakeupFilterDao() {
        return makeupFilterDao;
    }

    public MaterialCourseAdDao getMaterialCourseAdDao() {
        return materialCourseAdDao;
    }

    public MaterialErrorDao getMaterialErrorDao() {
        return materialErrorDao;
    }

    public NativeOnlineBeanDao getNativeOnlineBeanDao() {
        return nativeOnlineBeanDao;
    }

    public ProductDao getProductDao() {
        return productDao;
    }

    public ProductColorDao getProductColorDao() {
        return productColorDao;
    }

    public ProductShapeDao getProductShapeDao() {
        return productShapeDao;
    }

    public ProductTypeDao getProductTypeDao() {
        return productTypeDao;
    }

    public ProductTypeMixDao getProductTypeMixDao() {
        return productTypeMixDao;
    }

    public RecentMakeupConcreteDao getRecentMakeupConcreteDao() {
        return recentMakeupConcreteDao;
    }

    public SharePlatformBeanDao getSharePlatformBeanDao() {
        return sharePlatformBeanDao;
    }

    public SubjectDao getSubjectDao() {
        return subjectDao;
    }

    public ThemeMakeupCategoryDao getThemeMakeupCategoryDao() {
        return themeMakeupCategoryDao;
    }

    public ThemeMakeupConcreteDao getThemeMakeupConcreteDao() {
        return themeMakeupConcreteDao;
    }

    public ThemeMakeupConcreteConfigDao getThemeMakeupConcreteConfigDao() {
        return themeMakeupConcreteConfigDao;
    }

    public ThemeMakeupMaterialDao getThemeMakeupMaterialDao() {
        return themeMakeupMaterialDao;
    }

    public ThemeMakeupWeightDao getThemeMakeupWeightDao() {
        return themeMakeupWeightDao;
    }

    public TryColorMaterialDao getTryColorMaterialDao() {
        return tryColorMaterialDao;
    }

    public TryColorMaterialProductDao getTryColorMaterialProductDao() {
        return tryColorMaterialProductDao;
    }

    public TryHomeCategoryBeanDao getTryHomeCategoryBeanDao() {
        return tryHomeCategoryBeanDao;
    }

    public TryMakeupBannerDao getTryMakeupBannerDao() {
        return tryMakeupBannerDao;
    }

    /**
     * This is the last getter; all 30 DAO fields have one, and each simply returns the stored
     * instance.
     */
    public UploadPicBeanDao getUploadPicBeanDao() {
        return uploadPicBeanDao;
    }

}
