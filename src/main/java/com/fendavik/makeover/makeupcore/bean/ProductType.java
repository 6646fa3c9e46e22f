package com.fendavik.makeover.makeupcore.bean;

/**
 * Product list type; see ProductTypeMix for the product links.
 */
public class ProductType {
    private Long id;

    public ProductType() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
