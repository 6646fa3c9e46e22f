/*
 * Describes a downloadable part material: its server text fields, version bounds, several position
 * and sort values and display flags. It also holds local state such as download state, progress
 * and a user-chosen alpha. Several fields are looked up under query property names that differ
 * from the field names, as given in their comments, so a query must use those names. Two derived
 * getters turn followFaceLift into a float and pick the alpha used for real-time makeup.
 */
package com.fendavik.makeover.makeupcore.bean;

import com.fendavik.makeover.makeupcore.bean.download.Downloadable;

/**
 * A part material (lipstick, eyebrow, ...).
 */
public class ThemeMakeupMaterial implements Downloadable {
    /** Queried as Properties.Id. */
    private long materialId;
    private String code;
    private String title;
    private String thumbnail;
    private String realThumbnail;
    private String color;
    private String downUrl;
    private String staticsId;
    private String adPic;
    private String adUrl;
    private String maxVersion;
    private String minVersion;
    /**
     * updateVersion is an int while the version bounds above are strings; nothing in this class
     * compares them.
     */
    private int updateVersion;
    private String updateFlag;
    /** Queried as Properties.Category. */
    private int partPosition;
    private int nativePosition;
    /** Queried as Properties.Type. */
    private int singleType;
    /** Queried as Properties.TypeSort. */
    private int singleSort;
    /** Queried as Properties.CategorySort. */
    private int realSort;
    /** Queried as Properties.Sort. */
    private long insertOrder;
    private int filter;
    /**
     * filter and realFilter are stored as given, with no range check. realFilter is also the
     * fallback alpha in getAlphaForRealTimeMakeup.
     */
    private int realFilter;
    /** Queried as Properties.Available. */
    private boolean needShow;
    /** Queried as Properties.Active. */
    private boolean isSelfie;
    /** Queried as Properties.Flag. */
    private boolean isLocal;
    /** Queried as Properties.Preferred. */
    private boolean isRecommend;
    /**
     * isNew and needClearNewSign are separate flags; setting one never changes the other.
     */
    private boolean isNew;
    private boolean followFaceLift;
    /** Alpha the user chose in the camera; null when never changed. */
    private Integer userRealTimeAlpha;
    /** Stored download state code, see DownloadStateHelper. Queried as Properties.Status. */
    private int downloadState;
    /** Download progress in percent; not stored. */
    private int downloadProgress;
    private boolean needClearNewSign;

    /**
     * The no-arg constructor leaves every number 0, every flag false and every reference null, so
     * userRealTimeAlpha starts unset.
     */
    public ThemeMakeupMaterial() {
    }

    /**
     * This is the value ThemeMakeupConcreteConfig stores as partMaterialId and passes to the DAO
     * load.
     */
    public long getMaterialId() {
        return materialId;
    }

    /**
     * Changing it does not update a ThemeMakeupConcreteConfig that already cached this object
     * under the old id.
     */
    public void setMaterialId(long materialId) {
        this.materialId = materialId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getRealThumbnail() {
        return realThumbnail;
    }

    public void setRealThumbnail(String realThumbnail) {
        this.realThumbnail = realThumbnail;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getStaticsId() {
        return staticsId;
    }

    public void setStaticsId(String staticsId) {
        this.staticsId = staticsId;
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

    public String getUpdateFlag() {
        return updateFlag;
    }

    public void setUpdateFlag(String updateFlag) {
        this.updateFlag = updateFlag;
    }

    public int getPartPosition() {
        return partPosition;
    }

    public void setPartPosition(int partPosition) {
        this.partPosition = partPosition;
    }

    public int getNativePosition() {
        return nativePosition;
    }

    public void setNativePosition(int nativePosition) {
        this.nativePosition = nativePosition;
    }

    public int getSingleType() {
        return singleType;
    }

    public void setSingleType(int singleType) {
        this.singleType = singleType;
    }

    public int getSingleSort() {
        return singleSort;
    }

    public void setSingleSort(int singleSort) {
        this.singleSort = singleSort;
    }

    public int getRealSort() {
        return realSort;
    }

    public void setRealSort(int realSort) {
        this.realSort = realSort;
    }

    public long getInsertOrder() {
        return insertOrder;
    }

    public void setInsertOrder(long insertOrder) {
        this.insertOrder = insertOrder;
    }

    public int getFilter() {
        return filter;
    }

    public void setFilter(int filter) {
        this.filter = filter;
    }

    public int getRealFilter() {
        return realFilter;
    }

    public void setRealFilter(int realFilter) {
        this.realFilter = realFilter;
    }

    public boolean getNeedShow() {
        return needShow;
    }

    public void setNeedShow(boolean needShow) {
        this.needShow = needShow;
    }

    public boolean getIsSelfie() {
        return isSelfie;
    }

    public void setIsSelfie(boolean isSelfie) {
        this.isSelfie = isSelfie;
    }

    public boolean getIsLocal() {
        return isLocal;
    }

    public void setIsLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    public boolean getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(boolean isRecommend) {
        this.isRecommend = isRecommend;
    }

    public boolean getIsNew() {
        return isNew;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    /**
     * Returns the raw flag; getFollowFaceLift below reads the same field and gives it as 1f or 0f.
     */
    public boolean isFollowFaceLift() {
        return followFaceLift;
    }

    public void setFollowFaceLift(boolean followFaceLift) {
        this.followFaceLift = followFaceLift;
    }

    /**
     * A null result is valid here. getAlphaForRealTimeMakeup handles it, while unboxing this
     * result directly into an int would throw NullPointerException.
     */
    public Integer getUserRealTimeAlpha() {
        return userRealTimeAlpha;
    }

    /**
     * Passing null makes getAlphaForRealTimeMakeup fall back to realFilter again.
     */
    public void setUserRealTimeAlpha(Integer userRealTimeAlpha) {
        this.userRealTimeAlpha = userRealTimeAlpha;
    }

    public int getDownloadState() {
        return downloadState;
    }

    /**
     * Takes any int with no check; the meaning of the code comes from DownloadStateHelper.
     */
    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    /**
     * Stored as given, with no clamp to the 0 to 100 range.
     */
    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public boolean isNeedClearNewSign() {
        return needClearNewSign;
    }

    public void setNeedClearNewSign(boolean needClearNewSign) {
        this.needClearNewSign = needClearNewSign;
    }

    /** Lighten strength for the plist data: 1 when the material follows face lift, else 0. */
    public float getFollowFaceLift() {
        // Example: followFaceLift true gives 1.0f and false gives 0.0f; no value in between is
        // possible.
        return followFaceLift ? 1f : 0f;
    }

    /** The user's alpha when set, otherwise the material's real filter value. */
    public int getAlphaForRealTimeMakeup() {
        // Example: realFilter 70 with no user alpha gives 70. After setUserRealTimeAlpha(40) it
        // gives 40, even though 40 is below realFilter. A user alpha of 0 is kept and not treated
        // as unset.
        return userRealTimeAlpha != null ? userRealTimeAlpha : realFilter;
    }
}
