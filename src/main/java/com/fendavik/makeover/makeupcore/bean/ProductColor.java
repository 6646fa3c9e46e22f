/*
 * Describes one color of a try-makeup product: display values, intensity and gloss settings, and a
 * list of eyebrow rows. That list is either set directly, for example after parsing, or fetched
 * from the session's EyeBrowDao the first time getEyebrow runs. The fetch needs attach to have
 * been called with a DaoSession beforehand. Once a list is held, getEyebrow returns it without
 * touching the database again.
 */
package com.fendavik.makeover.makeupcore.bean;

import com.fendavik.makeover.makeupcore.bean.dao.DaoSession;
import com.fendavik.makeover.makeupcore.bean.dao.EyeBrowDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * A color of a try-makeup product.
 */
public class ProductColor {
    /**
     * Also the key the eyebrow lookup matches on. Changing it after the list is cached does not
     * reload the eyebrows.
     */
    private long id;
    /** Queried as Properties.ProductId. */
    private long product_id;
    /** Queried as Properties.SortIndex. */
    private int sort;
    private String category_id;
    private String color_id;
    private String name;
    private String color;
    private String effect_color;
    /**
     * The setter stores the given list reference without copying it, so later changes by the
     * caller show through here.
     */
    private List<String> colors;
    private int default_intensity;
    private String lightColorRGBA;
    private int glossAlpha;
    private String thumbnail;
    private String pro_pic;
    private String url;
    /**
     * Null means not yet resolved. An empty query result is cached as well, so a color with no
     * eyebrow rows is queried only once.
     */
    private List<EyeBrow> eyebrow;

    /** Used to resolve relations. */
    private transient DaoSession daoSession;

    public ProductColor() {
    }

    /**
     * Binds this entity to a session so its relations can load; null detaches it.
     */
    public void attach(DaoSession daoSession) {
        // daoSession is transient, so a copy restored by Java serialization is detached until
        // attach runs again.
        this.daoSession = daoSession;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getProduct_id() {
        return product_id;
    }

    public void setProduct_id(long product_id) {
        this.product_id = product_id;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getColor_id() {
        return color_id;
    }

    public void setColor_id(String color_id) {
        this.color_id = color_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getEffect_color() {
        return effect_color;
    }

    public void setEffect_color(String effect_color) {
        this.effect_color = effect_color;
    }

    public List<String> getColors() {
        return colors;
    }

    public void setColors(List<String> colors) {
        this.colors = colors;
    }

    public int getDefault_intensity() {
        return default_intensity;
    }

    public void setDefault_intensity(int default_intensity) {
        this.default_intensity = default_intensity;
    }

    public String getLightColorRGBA() {
        return lightColorRGBA;
    }

    public void setLightColorRGBA(String lightColorRGBA) {
        this.lightColorRGBA = lightColorRGBA;
    }

    public int getGlossAlpha() {
        return glossAlpha;
    }

    public void setGlossAlpha(int glossAlpha) {
        this.glossAlpha = glossAlpha;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getPro_pic() {
        return pro_pic;
    }

    public void setPro_pic(String pro_pic) {
        this.pro_pic = pro_pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Setting a list bypasses the database lookup. Setting null makes the next getEyebrow call
     * query again.
     */
    public void setEyebrow(List<EyeBrow> eyebrow) {
        this.eyebrow = eyebrow;
    }

    /**
     * Eyebrow intensities of this color. Parsed with the color, or loaded once from the database
     * (rows whose product id is this color's id); throws DaoException when detached and not parsed.
     */
    public List<EyeBrow> getEyebrow() {
        if (eyebrow == null) {
            final DaoSession session = this.daoSession;
            if (session == null) {
                // Thrown only when nothing is cached yet; a list already held is still returned
                // after attach(null).
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock, so two threads can both query on first access. The
            // second null check inside the synchronized block keeps whichever list was stored
            // first.
            List<EyeBrow> list = session.getEyeBrowDao().queryBuilder()
                    .where(EyeBrowDao.Properties.ProductId.eq(id))
                    .list();
            synchronized (this) {
                if (eyebrow == null) {
                    eyebrow = list;
                }
            }
        }
        return eyebrow;
    }
}
