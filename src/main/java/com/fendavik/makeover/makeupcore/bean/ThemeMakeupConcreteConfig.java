/*
 * Links one entry of a makeup config to a part material by partMaterialId, and carries its own
 * filter, real filter, mouth type and two flags. The material is fetched lazily through the
 * DaoSession given to attach. It is cached together with the key it was loaded for, so later reads
 * reload only when partMaterialId has moved. attach must come before the first
 * getThemeMakeupMaterial call, unless setThemeMakeupMaterial already filled the cache.
 */
package com.fendavik.makeover.makeupcore.bean;

import com.fendavik.makeover.makeupcore.bean.dao.DaoSession;
import com.fendavik.makeover.makeupcore.bean.dao.ThemeMakeupMaterialDao;

import org.greenrobot.greendao.DaoException;

/**
 * One part material of a makeup, with its filter values.
 */
public class ThemeMakeupConcreteConfig {
    private Long id;
    private String configId;
    private String concreteId;
    private long partMaterialId;
    private int filter;
    private int realFilter;
    private int mouthType;
    private boolean removeEyebrow;
    private boolean supportReal;
    private ThemeMakeupMaterial themeMakeupMaterial;
    /** Key the cached material was loaded for. */
    private Long resolvedMaterialId;

    /** Used to resolve relations. */
    private transient DaoSession daoSession;

    public ThemeMakeupConcreteConfig() {
    }

    /**
     * Binds this entity to a session so its relations can load; null detaches it.
     */
    public void attach(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getConfigId() {
        return configId;
    }

    public void setConfigId(String configId) {
        this.configId = configId;
    }

    public String getConcreteId() {
        return concreteId;
    }

    public void setConcreteId(String concreteId) {
        this.concreteId = concreteId;
    }

    public long getPartMaterialId() {
        return partMaterialId;
    }

    public void setPartMaterialId(long partMaterialId) {
        this.partMaterialId = partMaterialId;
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

    public int getMouthType() {
        return mouthType;
    }

    public void setMouthType(int mouthType) {
        this.mouthType = mouthType;
    }

    public boolean getRemoveEyebrow() {
        return removeEyebrow;
    }

    public void setRemoveEyebrow(boolean removeEyebrow) {
        this.removeEyebrow = removeEyebrow;
    }

    public boolean getSupportReal() {
        return supportReal;
    }

    public void setSupportReal(boolean supportReal) {
        this.supportReal = supportReal;
    }

    /** To-one relationship to the part material, loaded on first access and when partMaterialId changes. */
    public ThemeMakeupMaterial getThemeMakeupMaterial() {
        // Example: partMaterialId 5 loads row 5 and records 5; after setPartMaterialId(7) the next
        // call sees 5 != 7 and loads row 7. A null cache key always triggers a load. Comparing the
        // boxed Long with a long unboxes it, so this is a numeric test, not identity.
        long key = this.partMaterialId;
        if (resolvedMaterialId == null || resolvedMaterialId != key) {
            final DaoSession session = this.daoSession;
            // A detached entity throws only when a load is needed, so a cached material is still
            // returned after attach(null).
            if (session == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ThemeMakeupMaterialDao targetDao = session.getThemeMakeupMaterialDao();
            // load returns null when no row has this key. That null is cached with the key, so
            // repeated calls do not query again until the key changes.
            ThemeMakeupMaterial materialNew = targetDao.load(key);
            // The load runs outside the lock; the lock only makes sure the material and its key
            // are written together.
            synchronized (this) {
                themeMakeupMaterial = materialNew;
                resolvedMaterialId = key;
            }
        }
        return themeMakeupMaterial;
    }

    public void setThemeMakeupMaterial(ThemeMakeupMaterial themeMakeupMaterial) {
        synchronized (this) {
            this.themeMakeupMaterial = themeMakeupMaterial;
            // Setting null stores key 0 and marks 0 as resolved, so a later get returns null
            // without touching the session until partMaterialId changes.
            partMaterialId = themeMakeupMaterial == null ? 0 : themeMakeupMaterial.getMaterialId();
            resolvedMaterialId = partMaterialId;
        }
    }
}
