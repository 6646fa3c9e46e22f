/*
 * Holds the try-on home index response as five lists: brands, hot products, categories, banners
 * and subjects. No field carries SerializedName, so a Gson parse matches each list by its field
 * name, and renaming a field changes the key it reads.
 */
package com.fendavik.makeover.makeuptry.tryhome.bean;

import com.fendavik.makeover.makeupcore.bean.BaseBean;
import com.fendavik.makeover.makeupcore.bean.Brand;
import com.fendavik.makeover.makeupcore.bean.Product;
import com.fendavik.makeover.makeupcore.bean.Subject;
import com.fendavik.makeover.makeupcore.bean.TryHomeCategoryBean;
import com.fendavik.makeover.makeupcore.bean.TryMakeupBanner;

import java.util.List;

public class TryMakeupMainBean extends BaseBean {
    /**
     * Each getter returns the stored list itself, so a key absent from the response leaves its
     * list null and callers need to check before use.
     */
    private List<Brand> brand;
    private List<Product> hot;
    private List<TryHomeCategoryBean> categories;
    private List<TryMakeupBanner> banner;
    private List<Subject> subject;


    public List<TryMakeupBanner> getBanner() {
        return banner;
    }

    public void setBanner(List<TryMakeupBanner> banner) {
        this.banner = banner;
    }


    public List<Brand> getBrand() {
        return brand;
    }

    public void setBrand(List<Brand> brand) {
        this.brand = brand;
    }

    public List<Product> getHot() {
        return hot;
    }

    public void setHot(List<Product> hot) {
        this.hot = hot;
    }

    public List<TryHomeCategoryBean> getCategories() {
        return categories;
    }

    public void setCategories(List<TryHomeCategoryBean> categories) {
        this.categories = categories;
    }


    public List<Subject> getSubject() {
        return subject;
    }

    public void setSubject(List<Subject> subject) {
        this.subject = subject;
    }

}
