/*
 * Models a theme makeup category together with its makeups, its display details and its download
 * status. The makeup list is filled either through setConcreteList or, on first read, by querying
 * MakeupDatabase's ThemeMakeupConcreteDao for rows with this categoryId, ordered by Sort. A second
 * list, holding only the makeups that support real-time makeup, is derived from it on demand and
 * cached. setConcreteList clears that derived list, so the two stay consistent as long as every
 * change goes through the setter. downloadState here is an in-memory enum, not an int code.
 */
package com.fendavik.makeover.makeupcore.bean;

import com.fendavik.makeover.makeupcore.bean.dao.ThemeMakeupConcreteDao;
import com.fendavik.makeover.makeupcore.bean.download.DownloadState;

import java.util.ArrayList;
import java.util.List;

/**
 * Theme makeup category, with its makeups attached in memory or, when none were attached, loaded
 * from the database on first access.
 */
public class ThemeMakeupCategory {
    /** Server category id; built-in categories use negative ids. Queried as Properties.Id. */
    private long categoryId;
    private String name;
    private String description;
    private String cover;
    private String logo;
    private String thumbnail;
    /** Material center tab the category belongs to. Queried as Properties.Group. */
    private int tabId;
    /** Order inside its tab. */
    private int groupSort;
    /** Shown among the top categories. */
    private boolean top;
    private int topSort;
    /** Server order, kept by increasing values. Queried as Properties.Sort. */
    private long insertOrder;
    /** Queried as Properties.Featured. */
    private boolean isRecommend;
    /** Queried as Properties.Active. */
    private boolean isDownloaded;
    /** Queried as Properties.ActiveSort. */
    private long downloadTime;
    /** True for the AR category list, false for the plain one. Queried as Properties.Flag. */
    private boolean isArCategory;
    private boolean isNew;
    private boolean isUpdate;
    /** Download finish animation: 0 none yet, 1 pending, other values already played. */
    private int finishAnimState;
    /**
     * Starts at INIT for every new instance rather than null, so callers can compare it without a
     * null check.
     */
    private DownloadState downloadState = DownloadState.INIT;
    /**
     * No range is enforced; whatever value is set is returned unchanged.
     */
    private int progress;
    /**
     * Null means not loaded. getConcreteList() queries only while it is null, so setting an empty
     * list stops any further queries.
     */
    private List<ThemeMakeupConcrete> concreteList;
    /** Cached sublist of concreteList that supports real-time makeup. */
    private List<ThemeMakeupConcrete> realConcreteList;
    /**
     * Set only from outside. Unlike concreteList, a null here is returned as is and never triggers
     * a query.
     */
    private List<RecentMakeupConcrete> recentConcreteList;
    private boolean iconViewType;
    private int iconRes;
    private int transparentIconRes;

    public ThemeMakeupCategory() {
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getTabId() {
        return tabId;
    }

    public void setTabId(int tabId) {
        this.tabId = tabId;
    }

    public int getGroupSort() {
        return groupSort;
    }

    public void setGroupSort(int groupSort) {
        this.groupSort = groupSort;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public int getTopSort() {
        return topSort;
    }

    public void setTopSort(int topSort) {
        this.topSort = topSort;
    }

    public long getInsertOrder() {
        return insertOrder;
    }

    public void setInsertOrder(long insertOrder) {
        this.insertOrder = insertOrder;
    }

    public boolean getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(boolean isRecommend) {
        this.isRecommend = isRecommend;
    }

    public boolean getIsDownloaded() {
        return isDownloaded;
    }

    public void setIsDownloaded(boolean isDownloaded) {
        this.isDownloaded = isDownloaded;
    }

    public long getDownloadTime() {
        return downloadTime;
    }

    public void setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
    }

    public boolean getIsArCategory() {
        return isArCategory;
    }

    public void setIsArCategory(boolean isArCategory) {
        this.isArCategory = isArCategory;
    }

    public boolean getIsNew() {
        return isNew;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    public boolean getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    public int getFinishAnimState() {
        return finishAnimState;
    }

    public void setFinishAnimState(int finishAnimState) {
        this.finishAnimState = finishAnimState;
    }

    public DownloadState getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(DownloadState downloadState) {
        this.downloadState = downloadState;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * Not synchronized itself, so two threads reading at once may both run the query. The write
     * still goes through the synchronized setConcreteList.
     */
    public List<ThemeMakeupConcrete> getConcreteList() {
        if (concreteList == null) {
            // Loading through setConcreteList also clears realConcreteList, so a filtered list
            // from an older load cannot outlive it. Example: a category with id 12 loads every
            // makeup whose CategoryId is 12, lowest Sort first.
            setConcreteList(MakeupDatabase.getThemeMakeupConcreteDao().queryBuilder()
                    .where(ThemeMakeupConcreteDao.Properties.CategoryId.eq(categoryId))
                    .orderAsc(ThemeMakeupConcreteDao.Properties.Sort).list());
        }
        return concreteList;
    }

    public List<RecentMakeupConcrete> getRecentConcreteList() {
        return recentConcreteList;
    }

    public void setRecentConcreteList(List<RecentMakeupConcrete> recentConcreteList) {
        this.recentConcreteList = recentConcreteList;
    }

    public boolean isIconViewType() {
        return iconViewType;
    }

    public void setIconViewType(boolean iconViewType) {
        this.iconViewType = iconViewType;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getTransparentIconRes() {
        return transparentIconRes;
    }

    public void setTransparentIconRes(int transparentIconRes) {
        this.transparentIconRes = transparentIconRes;
    }

    /**
     * Clearing realConcreteList here keeps the real-time list in step; any other assignment to
     * concreteList would leave a stale filtered list.
     */
    public synchronized void setConcreteList(List<ThemeMakeupConcrete> concreteList) {
        this.concreteList = concreteList;
        this.realConcreteList = null;
    }

    /**
     * With onlySupportReal, returns the makeups that support real-time makeup. That list is
     * cached, so changes made to it stay until setConcreteList is called again.
     */
    public synchronized List<ThemeMakeupConcrete> getConcreteList(boolean onlySupportReal) {
        // Called for its side effect of loading concreteList from the database when it is still
        // null.
        getConcreteList();
        if (!onlySupportReal) {
            return concreteList;
        }
        // Built once per concreteList. Later calls return the same ArrayList instance until
        // setConcreteList resets it.
        if (realConcreteList == null) {
            realConcreteList = new ArrayList<>();
            // If concreteList is null, the result is an empty list, cached like any other, never
            // null.
            if (concreteList != null) {
                for (ThemeMakeupConcrete concrete : concreteList) {
                    // Null entries are skipped and order follows concreteList. Example: A
                    // (supports real), null, B (does not) yields a list holding only A.
                    if (concrete != null && concrete.getIsSupportReal()) {
                        realConcreteList.add(concrete);
                    }
                }
            }
        }
        return realConcreteList;
    }
}
