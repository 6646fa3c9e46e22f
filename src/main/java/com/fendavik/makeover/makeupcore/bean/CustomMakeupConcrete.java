package com.fendavik.makeover.makeupcore.bean;

import com.fendavik.makeover.makeupcore.bean.dao.DaoSession;
import com.fendavik.makeover.makeupcore.bean.dao.ThemeMakeupConcreteConfigDao;
import com.fendavik.makeover.makeupcore.bean.download.Downloadable;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * A makeup the user put together in the camera.
 */
public class CustomMakeupConcrete implements Downloadable {
    /** Queried as Properties.ConcreteId. */
    private String concreteId;
    /** Queried as Properties.Time. */
    private long insertOrder;
    /** Queried as Properties.Key. */
    private String name;
    /** Stored download state code, see DownloadStateHelper. */
    private int downloadState;
    /** Download progress in percent; not stored. */
    private int downloadProgress;
    private boolean selected;
    private List<ThemeMakeupConcreteConfig> configList;

    /** Used to resolve relations. */
    private transient DaoSession daoSession;

    public CustomMakeupConcrete() {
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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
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
