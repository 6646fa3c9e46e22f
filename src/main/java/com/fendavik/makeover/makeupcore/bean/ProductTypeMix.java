/*
 * Join entity pairing a product id with a type id, plus a lazily loaded to-one link to Product.
 * attach must receive a session before getProduct is called, or getProduct throws DaoException.
 * The loaded Product is cached together with the key it was loaded for, so changing productId
 * makes the next getProduct reload it.
 */
package com.fendavik.makeover.makeupcore.bean;

import com.fendavik.makeover.makeupcore.bean.dao.DaoSession;
import com.fendavik.makeover.makeupcore.bean.dao.ProductDao;
import com.fendavik.makeover.makeupcore.bean.dao.ProductTypeMixDao;

import org.greenrobot.greendao.DaoException;

public class ProductTypeMix {
    private Long id;
    private Long productId;
    private Long typeId;

    private Product product;

    private transient DaoSession daoSession;

    private transient ProductTypeMixDao productTypeMixDao;

    /**
     * Records which productId the cached product belongs to; it stays null until the first load.
     */
    private transient Long resolvedProductId;

    public ProductTypeMix() {
    }

    public ProductTypeMix(Long id, Long productId, Long typeId) {
        this.id = id;
        this.productId = productId;
        this.typeId = typeId;
    }

    public Long getId() {
        return id;
    }

    public void attach(DaoSession daoSession) {
        this.daoSession = daoSession;
        this.productTypeMixDao = daoSession != null ? daoSession.getProductTypeMixDao() : null;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getProductId() {
        return productId;
    }

    public void setProductId(Long product_id) {
        this.productId = product_id;
    }

    public Long getTypeId() {
        return typeId;
    }

    public void setTypeId(Long type_id) {
        this.typeId = type_id;
    }

    /** To-one relationship, resolved on first access. */
    public Product getProduct() {
        Long __key = this.productId;
        // A mismatch triggers a reload. For example, if the product was loaded for 7 and
        // setProductId(9) is called, the next call loads 9. A null productId never matches,
        // because resolvedProductId stays null after loading it, so every call goes back to the
        // DAO.
        if (resolvedProductId == null || !resolvedProductId.equals(__key)) {
            final DaoSession __daoSession = this.daoSession;
            if (__daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProductDao targetDao = __daoSession.getProductDao();
            Product productNew = targetDao.load(__key);
            // The load happens outside the lock, so two threads can both load, but the product and
            // its key are always assigned together.
            synchronized (this) {
                product = productNew;
                resolvedProductId = __key;
            }
        }
        return product;
    }

}
