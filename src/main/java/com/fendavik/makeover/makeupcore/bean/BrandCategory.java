package com.fendavik.makeover.makeupcore.bean;

import java.util.List;

/**
 * A product category inside a brand page.
 */
public class BrandCategory {
    private Long id;
    /** Brand the category belongs to; queried as CategoryId. */
    private long brand_id;
    private long category_id;
    private String name;
    private List<Product> pro_list;

    public BrandCategory() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(long brand_id) {
        this.brand_id = brand_id;
    }

    public long getCategory_id() {
        return category_id;
    }

    public void setCategory_id(long category_id) {
        this.category_id = category_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Product> getPro_list() {
        return pro_list;
    }

    public void setPro_list(List<Product> pro_list) {
        this.pro_list = pro_list;
    }
}
