package com.fendavik.makeover.makeuptry.event;

import com.fendavik.makeover.makeupcore.bean.Product;

/**
 * Posted when a product's data changed (e.g. a detail page sent newer data).
 */
public class ProductUpdateEvent {
    private final Product product;

    public ProductUpdateEvent(Product product) {
        this.product = product;
    }

    public Product getProduct() {
        return product;
    }
}
