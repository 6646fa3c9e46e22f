/*
 * Holds one try-makeup product as a mix of server fields and local bookkeeping. syncFromServer
 * refreshes the server fields, while id, insertOrder, downloadState and hasProductColor belong to
 * the local copy and survive a refresh. Download status is read back by mapping the stored code
 * through DownloadStateHelper in getDownloaded. downloadProgress lives only in memory. To update a
 * cached product, load it and then call syncFromServer with the server copy, so the local fields
 * are not lost.
 */
package com.fendavik.makeover.makeupcore.bean;

import com.fendavik.makeover.makeupcore.bean.download.DownloadState;
import com.fendavik.makeover.makeupcore.bean.download.DownloadStateHelper;
import com.fendavik.makeover.makeupcore.bean.download.Downloadable;

/**
 * A try-makeup product, as sent by the server and cached.
 */
public class Product implements Downloadable {
    /**
     * Primitive long, so an unset id reads as 0 rather than null.
     */
    private long id;
    /** Brand the product belongs to; queried as CategoryId. */
    private String brand_id;
    /** Product category (lipstick, eyebrow, ...); queried as ProductId. */
    private String category_id;
    private String product_id;
    /**
     * Local position of the row. syncFromServer leaves it untouched, so a refreshed product keeps
     * its place.
     */
    private int insertOrder;
    private String name;
    private String brand_name;
    private String brand_logo;
    private String default_pic;
    private String hot_title;
    private String is_hot;
    /**
     * Checksum string as sent by the server. It is copied on every sync and not checked anywhere
     * in this class.
     */
    private String md5;
    private String taobao_id;
    private String price;
    private String coin;
    /**
     * Archive address of the product, refreshed on sync like the other server fields.
     */
    private String zipurl;
    /** True once the product detail (colors, shapes) is cached. */
    private Boolean hasProductColor;
    /** Stored download state code, see DownloadStateHelper. */
    private int downloadState;
    /** Download progress in percent; not stored. */
    private int downloadProgress;

    public Product() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public int getInsertOrder() {
        return insertOrder;
    }

    public void setInsertOrder(int insertOrder) {
        this.insertOrder = insertOrder;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getBrand_logo() {
        return brand_logo;
    }

    public void setBrand_logo(String brand_logo) {
        this.brand_logo = brand_logo;
    }

    public String getDefault_pic() {
        return default_pic;
    }

    public void setDefault_pic(String default_pic) {
        this.default_pic = default_pic;
    }

    public String getHot_title() {
        return hot_title;
    }

    public void setHot_title(String hot_title) {
        this.hot_title = hot_title;
    }

    public String getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(String is_hot) {
        this.is_hot = is_hot;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getTaobao_id() {
        return taobao_id;
    }

    public void setTaobao_id(String taobao_id) {
        this.taobao_id = taobao_id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getZipurl() {
        return zipurl;
    }

    public void setZipurl(String zipurl) {
        this.zipurl = zipurl;
    }

    /**
     * Boxed, so null means the flag was never set, which is not the same as false. Assigning the
     * result to a boolean unboxes it and throws a NullPointerException when it is null.
     */
    public Boolean getHasProductColor() {
        return hasProductColor;
    }

    public void setHasProductColor(Boolean hasProductColor) {
        this.hasProductColor = hasProductColor;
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

    /**
     * Maps the stored code through DownloadStateHelper.getState and is true only when that yields
     * FINISH. Every other state, including one still in progress, reads as not downloaded.
     */
    public boolean getDownloaded() {
        return DownloadStateHelper.getState(this) == DownloadState.FINISH;
    }

    /** Copies the server fields; id, insert order, download state and hasProductColor stay local. */
    public void syncFromServer(Product server) {
        // A null server copy leaves every local field as it was instead of clearing them.
        if (server == null) {
            return;
        }
        // Plain reference copies: a null server field overwrites the local value with null, so a
        // partial server reply can blank out cached data.
        brand_id = server.brand_id;
        category_id = server.category_id;
        product_id = server.product_id;
        name = server.name;
        brand_name = server.brand_name;
        brand_logo = server.brand_logo;
        default_pic = server.default_pic;
        hot_title = server.hot_title;
        is_hot = server.is_hot;
        md5 = server.md5;
        taobao_id = server.taobao_id;
        price = server.price;
        coin = server.coin;
        zipurl = server.zipurl;
    }
}
