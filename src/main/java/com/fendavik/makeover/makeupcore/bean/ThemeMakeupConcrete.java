/*
 * Describes one theme makeup: display and ad fields, version bounds, list ordering, favorite and
 * category flags, alpha settings and an int download state code. Its config rows are not held
 * until asked for. getThemeMakeupConcreteConfigList fetches them once from the session's
 * ThemeMakeupConcreteConfigDao, matching ConcreteId against makeupId, so attach must have been
 * called with a DaoSession first. getAlphaForRealTimeMakeup gives the alpha for real-time makeup
 * and prefers the user's choice over the default.
 */
package com.fendavik.makeover.makeupcore.bean;

import com.fendavik.makeover.makeupcore.bean.dao.DaoSession;
import com.fendavik.makeover.makeupcore.bean.dao.ThemeMakeupConcreteConfigDao;
import com.fendavik.makeover.makeupcore.bean.download.Downloadable;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * A theme makeup (a set of part materials). Its configs are stored with concreteId = makeupId.
 */
public class ThemeMakeupConcrete implements Downloadable {
    /** Queried as Properties.UniqueKey. */
    private String makeupId;
    /**
     * Links the makeup to ThemeMakeupCategory.categoryId; a category's database load selects
     * makeups by this value.
     */
    private long categoryId;
    private String name;
    private String cover;
    private String thumbnail;
    private String tips;
    private String adPic;
    private String adUrl;
    private int adType;
    /**
     * Version bounds are kept as raw strings; nothing in this class parses or compares them.
     */
    private String maxVersion;
    private String minVersion;
    private int updateVersion;
    /** Server order inside the category. Queried as Properties.Sort. */
    private long insertOrder;
    /** Listed in the hot category. */
    private boolean visible;
    /** Hot list order; when any row has a positive value, this order is used. */
    private int customSort;
    /** Hot list order otherwise, highest first. */
    private int defaultSort;
    /** Queried as Properties.Enabled. */
    private boolean isFavorite;
    /** Queried as Properties.EnabledSort. */
    private long favoriteTime;
    /** Queried as Properties.Flag. */
    private boolean isFromArCategory;
    private boolean isAR;
    private boolean isHalfFace;
    private boolean isNew;
    private boolean isRecommend;
    /**
     * Read by ThemeMakeupCategory.getConcreteList(true) to build its cached real-time list.
     * Changing this flag later does not update a list that is already built.
     */
    private boolean isSupportReal;
    private boolean deleteFlag;
    private int makeupAlpha;
    /**
     * Default alpha for real-time makeup, used whenever userRealTimeAlpha is null.
     */
    private int realTimeAlpha;
    /** Alpha the user chose in the camera; null when never changed. */
    private Integer userRealTimeAlpha;
    private int manyFace;
    /** Stored download state code, see DownloadStateHelper. */
    private int downloadState;
    /** Download progress in percent; not stored. */
    private int downloadProgress;
    /**
     * Null until first loaded. An empty query result is cached as well, so a makeup with no
     * configs is queried only once.
     */
    private List<ThemeMakeupConcreteConfig> themeMakeupConcreteConfigList;

    /** Used to resolve relations. */
    private transient DaoSession daoSession;

    public ThemeMakeupConcrete() {
    }

    /**
     * Binds this entity to a session so its relations can load; null detaches it.
     */
    public void attach(DaoSession daoSession) {
        // daoSession is transient, so a copy restored by Java serialization is detached again
        // until attach runs.
        this.daoSession = daoSession;
    }

    public String getMakeupId() {
        return makeupId;
    }

    /**
     * Configs already cached stay those of the old id, since nothing in this class clears that
     * list.
     */
    public void setMakeupId(String makeupId) {
        this.makeupId = makeupId;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getAdPic() {
        return adPic;
    }

    public void setAdPic(String adPic) {
        this.adPic = adPic;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public String getMaxVersion() {
        return maxVersion;
    }

    public void setMaxVersion(String maxVersion) {
        this.maxVersion = maxVersion;
    }

    public String getMinVersion() {
        return minVersion;
    }

    public void setMinVersion(String minVersion) {
        this.minVersion = minVersion;
    }

    public int getUpdateVersion() {
        return updateVersion;
    }

    public void setUpdateVersion(int updateVersion) {
        this.updateVersion = updateVersion;
    }

    public long getInsertOrder() {
        return insertOrder;
    }

    public void setInsertOrder(long insertOrder) {
        this.insertOrder = insertOrder;
    }

    public boolean getVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getCustomSort() {
        return customSort;
    }

    public void setCustomSort(int customSort) {
        this.customSort = customSort;
    }

    public int getDefaultSort() {
        return defaultSort;
    }

    public void setDefaultSort(int defaultSort) {
        this.defaultSort = defaultSort;
    }

    public boolean getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public long getFavoriteTime() {
        return favoriteTime;
    }

    public void setFavoriteTime(long favoriteTime) {
        this.favoriteTime = favoriteTime;
    }

    public boolean getIsFromArCategory() {
        return isFromArCategory;
    }

    public void setIsFromArCategory(boolean isFromArCategory) {
        this.isFromArCategory = isFromArCategory;
    }

    public boolean getIsAR() {
        return isAR;
    }

    public void setIsAR(boolean isAR) {
        this.isAR = isAR;
    }

    public boolean getIsHalfFace() {
        return isHalfFace;
    }

    public void setIsHalfFace(boolean isHalfFace) {
        this.isHalfFace = isHalfFace;
    }

    public boolean getIsNew() {
        return isNew;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    public boolean getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(boolean isRecommend) {
        this.isRecommend = isRecommend;
    }

    public boolean getIsSupportReal() {
        return isSupportReal;
    }

    public void setIsSupportReal(boolean isSupportReal) {
        this.isSupportReal = isSupportReal;
    }

    public boolean getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(boolean deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public int getMakeupAlpha() {
        return makeupAlpha;
    }

    public void setMakeupAlpha(int makeupAlpha) {
        this.makeupAlpha = makeupAlpha;
    }

    public int getRealTimeAlpha() {
        return realTimeAlpha;
    }

    public void setRealTimeAlpha(int realTimeAlpha) {
        this.realTimeAlpha = realTimeAlpha;
    }

    /**
     * Null means the user never changed the alpha. Unboxing it directly would throw, which
     * getAlphaForRealTimeMakeup avoids.
     */
    public Integer getUserRealTimeAlpha() {
        return userRealTimeAlpha;
    }

    /**
     * Passing null makes getAlphaForRealTimeMakeup fall back to realTimeAlpha again.
     */
    public void setUserRealTimeAlpha(Integer userRealTimeAlpha) {
        this.userRealTimeAlpha = userRealTimeAlpha;
    }

    public int getManyFace() {
        return manyFace;
    }

    public void setManyFace(int manyFace) {
        this.manyFace = manyFace;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    /** The user's alpha when set, otherwise the default real-time alpha. */
    public int getAlphaForRealTimeMakeup() {
        // Example: realTimeAlpha 70 with userRealTimeAlpha null gives 70. After
        // setUserRealTimeAlpha(40) it gives 40, and a user value of 0 still wins over the default.
        return userRealTimeAlpha != null ? userRealTimeAlpha : realTimeAlpha;
    }

    /**
     * Configs of this makeup. Loaded once on first access; throws DaoException when the entity is
     * detached.
     */
    public List<ThemeMakeupConcreteConfig> getThemeMakeupConcreteConfigList() {
        // The null check runs without the lock, so a first access from two threads can issue two
        // queries. Only the first result to reach the synchronized block is kept.
        if (themeMakeupConcreteConfigList == null) {
            final DaoSession session = this.daoSession;
            if (session == null) {
                // Thrown only when nothing is cached yet; a list already loaded is returned even
                // after attach(null).
                throw new DaoException("Entity is detached from DAO context");
            }
            // Uses the makeupId current at first load. Example: a makeup with id m1 loads every
            // config row whose ConcreteId is m1.
            List<ThemeMakeupConcreteConfig> list = session.getThemeMakeupConcreteConfigDao().queryBuilder()
                    .where(ThemeMakeupConcreteConfigDao.Properties.ConcreteId.eq(getMakeupId()))
                    .list();
            synchronized (this) {
                if (themeMakeupConcreteConfigList == null) {
                    themeMakeupConcreteConfigList = list;
                }
            }
        }
        return themeMakeupConcreteConfigList;
    }
}
