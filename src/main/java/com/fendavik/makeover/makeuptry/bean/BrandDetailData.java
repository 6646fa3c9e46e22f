/*
 * Holds the data part of the brand detail reply: the brand and its product categories, set through
 * the setters and read through the getters; either field stays null when it is not set.
 */
package com.fendavik.makeover.makeuptry.bean;

import com.fendavik.makeover.makeupcore.bean.BaseBean;
import com.fendavik.makeover.makeupcore.bean.Brand;
import com.fendavik.makeover.makeupcore.bean.BrandCategory;

import java.util.List;

/**
 * A brand and its product categories, each with its products.
 */
public class BrandDetailData extends BaseBean {
    private Brand brand;
    private List<BrandCategory> list;

    public Brand getBrand() {
        return brand;
    }

    public void setBrand(Brand brand) {
        this.brand = brand;
    }

    public List<BrandCategory> getList() {
        return list;
    }

    public void setList(List<BrandCategory> list) {
        this.list = list;
    }
}
