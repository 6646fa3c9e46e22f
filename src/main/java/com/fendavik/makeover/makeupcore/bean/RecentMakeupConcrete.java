package com.fendavik.makeover.makeupcore.bean;

import com.fendavik.makeover.makeupcore.bean.dao.DaoSession;
import com.fendavik.makeover.makeupcore.bean.dao.ThemeMakeupConcreteConfigDao;
import com.fendavik.makeover.makeupcore.bean.download.Downloadable;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * A makeup the user built in the editor, kept in the recent list.
 */
public class RecentMakeupConcrete implements Downloadable {
    /** Queried as Properties.Key. */
    private String concreteId;
    /** Queried as Properties.Time. */
    private long insertOrder;
    private String name;
    private String thumbnail;
    private boolean isHalfFace;
    /** Stored download state code, see DownloadStateHelper. */
    private int downloadState;
    /** Download progress in percent; not stored. */
    private int downloadProgress;
    private String showName;
    private List<ThemeMakeupConcreteConfig> configList;

    /** Used to resolve relations. */
    private transient DaoSession daoSession;

    public RecentMakeupConcrete() {
    }

    /**
     * Binds this entity to a session so its relations can load; null detaches it.
     */
    public void attach(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public String getConcreteId() {
        return concreteId;
    }

    public void setConcreteId(String concreteId) {
        this.concreteId = concreteId;
    }

    public long getInsertOrder() {
        return insertOrder;
    }

    public void setInsertOrder(long insertOrder) {
        this.insertOrder = insertOrder;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public boolean getIsHalfFace() {
        return isHalfFace;
    }

    public void setIsHalfFace(boolean isHalfFace) {
        this.isHalfFace = isHalfFace;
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

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    /**
     * Configs of this makeup. Loaded once on first access; throws DaoException when the entity is
     * detached.
     */
    public List<ThemeMakeupConcreteConfig> getConfigList() {
        if (configList == null) {
            final DaoSession session = this.daoSession;
            if (session == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<ThemeMakeupConcreteConfig> list = session.getThemeMakeupConcreteConfigDao().queryBuilder()
                    .where(ThemeMakeupConcreteConfigDao.Properties.ConcreteId.eq(getConcreteId()))
                    .list();
            synchronized (this) {
                if (configList == null) {
                    configList = list;
                }
            }
        }
        return configList;
    }
}
