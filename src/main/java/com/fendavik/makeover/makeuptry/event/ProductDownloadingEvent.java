package com.fendavik.makeover.makeuptry.event;

import com.fendavik.makeover.makeupcore.bean.Product;

/**
 * Posted when a product's download state or progress changes.
 */
public class ProductDownloadingEvent {
    private final Product product;

    public ProductDownloadingEvent(Product product) {
        this.product = product;
    }

    public Product getProduct() {
        return product;
    }
}
