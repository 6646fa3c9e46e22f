package com.fendavik.makeover.makeuptry.event;

/**
 * Posted when a product is deleted (off the shelf), so the lists showing it drop it.
 */
public class ProductDeleteEvent {
    private final long productId;

    public ProductDeleteEvent(long productId) {
        this.productId = productId;
    }

    public long getProductId() {
        return productId;
    }
}
