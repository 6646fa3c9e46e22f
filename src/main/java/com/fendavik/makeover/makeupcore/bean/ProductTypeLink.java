/*
 * Deprecated entity that holds only a numeric id. attach stores a DaoSession and its
 * ProductTypeDao, or sets both to null when given null; nothing in this class reads either field.
 */
package com.fendavik.makeover.makeupcore.bean;

import com.fendavik.makeover.makeupcore.bean.dao.DaoSession;
import com.fendavik.makeover.makeupcore.bean.dao.ProductTypeDao;

@Deprecated
public class ProductTypeLink {

    private long id;

    /**
     * transient keeps the session references out of Java serialization.
     */
    private transient DaoSession daoSession;

    private transient ProductTypeDao productTypeDao;

    public ProductTypeLink() {
    }

    public ProductTypeLink(long id) {
        this.id = id;
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void attach(DaoSession daoSession) {
        this.daoSession = daoSession;
        this.productTypeDao = daoSession != null ? daoSession.getProductTypeDao() : null;
    }
}
